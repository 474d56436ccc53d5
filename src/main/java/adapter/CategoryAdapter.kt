package adapter

import android.view.LayoutInflater
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.databinding.ItemCategoryBinding
import listener.CategoryListener
import recycler.BaseAdapter

class CategoryAdapter(inflater: LayoutInflater) :
    BaseAdapter<SoundCategory, ItemCategoryBinding>(inflater, R.layout.item_category, SoundCategory) {
    var listener: CategoryListener? = null

    override fun bind(binding: ItemCategoryBinding, item: SoundCategory) {
        binding.name.text = item.name
        binding.root.setOnClickListener { listener?.onCategoryClicked(item) }
    }
}
