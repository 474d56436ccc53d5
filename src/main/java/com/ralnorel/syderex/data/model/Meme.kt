package com.ralnorel.syderex.data.model

import androidx.recyclerview.widget.DiffUtil

/** A meme of the sounds server, standing for the category of sounds it opens. */
data class Meme(val name: String = "", val image: String = "", val idCategory: String = "", val category: String = "") {
    companion object : DiffUtil.ItemCallback<Meme>() {
        override fun areItemsTheSame(oldItem: Meme, newItem: Meme) = oldItem.name == newItem.name

        override fun areContentsTheSame(oldItem: Meme, newItem: Meme) = oldItem == newItem
    }
}
