package adapters

import android.view.LayoutInflater
import callbacks.CategorySelectionListener
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Meme
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.databinding.ItemMemeBinding
import recycler.BaseAdapter

/** The memes; a tap chooses the category a meme stands for. */
class MemeAdapter(inflater: LayoutInflater) : BaseAdapter<Meme, ItemMemeBinding>(inflater, R.layout.item_meme, Meme) {
    var listener: CategorySelectionListener? = null

    override fun bind(binding: ItemMemeBinding, item: Meme) {
        binding.name.text = item.name
        binding.root.setOnClickListener { listener?.onCategorySelected(SoundCategory(item.idCategory, item.category, item.image)) }
    }
}
