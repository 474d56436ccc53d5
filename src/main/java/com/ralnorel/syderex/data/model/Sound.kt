package com.ralnorel.syderex.data.model

import androidx.recyclerview.widget.DiffUtil

/**
 * One row of the sounds table; name is its key.
 */
data class Sound(
    var image: String = "",
    var source: String = "",
    var isPremium: Boolean = false,
    var name: String = "",
    var idCategory: String = "",
    var category: String = "",
    var iconCategory: String = "",
    var isFavorite: Boolean = false,
    var isUnlocked: Boolean = false
) {
    companion object : DiffUtil.ItemCallback<Sound>() {
        override fun areItemsTheSame(oldItem: Sound, newItem: Sound) = oldItem.name == newItem.name

        override fun areContentsTheSame(oldItem: Sound, newItem: Sound) = oldItem == newItem
    }
}
