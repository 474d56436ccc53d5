package com.ralnorel.syderex.data.model

import androidx.recyclerview.widget.DiffUtil

/** A trending video of the sounds server. */
data class TrendingVideo(val name: String = "", val image: String = "", val source: String = "") {
    companion object : DiffUtil.ItemCallback<TrendingVideo>() {
        override fun areItemsTheSame(oldItem: TrendingVideo, newItem: TrendingVideo) = oldItem.source == newItem.source

        override fun areContentsTheSame(oldItem: TrendingVideo, newItem: TrendingVideo) = oldItem == newItem
    }
}
