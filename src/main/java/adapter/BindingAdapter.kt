package adapter

import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import recycler.BaseAdapter

/**
 * A list whose item layout's binding shows an item and hands its taps to [listener].
 */
class BindingAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>, inflater: LayoutInflater, layoutId: Int) :
    BaseAdapter<T, ViewDataBinding>(inflater, layoutId, diffCallback) {
    var listener: AdapterListener? = null

    /** The binding of an item layout. */
    interface ItemBinding<T> {
        fun bind(item: T, listener: AdapterListener?)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bind(binding: ViewDataBinding, item: T) = (binding as ItemBinding<T>).bind(item, listener)
}
