package com.ralnorel.syderex.data.model

import androidx.recyclerview.widget.DiffUtil

/**
 * One category of the sounds, as the sounds name it.
 */
data class SoundCategory(val id: String = "", val name: String = "", val icon: String = "") {
    companion object : DiffUtil.ItemCallback<SoundCategory>() {
        override fun areItemsTheSame(oldItem: SoundCategory, newItem: SoundCategory) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: SoundCategory, newItem: SoundCategory) = oldItem == newItem

        /** The categories of the given sounds, in the order they first appear. */
        fun of(sounds: List<Sound>) =
            sounds.distinctBy { it.category }.map { SoundCategory(it.idCategory, it.category, it.iconCategory) }
    }
}
