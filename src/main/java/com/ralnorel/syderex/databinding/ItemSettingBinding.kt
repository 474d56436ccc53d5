package com.ralnorel.syderex.databinding

import adapter.BindingAdapter
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ralnorel.syderex.data.model.SoundCategory
import recycler.BaseAdapter

/** A category chip to select. */
class ItemSettingBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root),
    BindingAdapter.ItemBinding<SoundCategory> {
    val name = root as TextView

    override fun bind(item: SoundCategory, listener: BaseAdapter.AdapterListener?) {
        name.text = item.name
        root.setOnClickListener { listener?.selectCategory(item) }
    }
}
