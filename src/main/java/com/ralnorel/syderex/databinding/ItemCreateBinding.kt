package com.ralnorel.syderex.databinding

import adapter.BindingAdapter
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Sound
import recycler.BaseAdapter

/** A sound to choose (a tap) or to mark a favourite (the box). */
class ItemCreateBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root),
    BindingAdapter.ItemBinding<Sound> {
    val name: TextView = ViewCompat.requireViewById(root, R.id.name)
    val favorite: CheckBox = ViewCompat.requireViewById(root, R.id.favorite)

    override fun bind(item: Sound, listener: BaseAdapter.AdapterListener?) {
        name.text = item.name
        favorite.setOnCheckedChangeListener(null)
        favorite.isChecked = item.isFavorite
        favorite.setOnCheckedChangeListener { _, checked -> listener?.onSoundPreview(item.copy(isFavorite = checked)) }
        root.setOnClickListener { listener?.onSoundSelected(item) }
    }
}
