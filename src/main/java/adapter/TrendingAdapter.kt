package adapter

import android.view.LayoutInflater
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.TrendingVideo
import com.ralnorel.syderex.databinding.ItemTrendingBinding
import recycler.BaseAdapter

class TrendingAdapter(inflater: LayoutInflater) :
    BaseAdapter<TrendingVideo, ItemTrendingBinding>(inflater, R.layout.item_trending, TrendingVideo) {
    var listener: AdapterListener? = null

    override fun bind(binding: ItemTrendingBinding, item: TrendingVideo) {
        binding.name.text = item.name
        binding.root.setOnClickListener { listener?.onVideoClick(item) }
    }
}
