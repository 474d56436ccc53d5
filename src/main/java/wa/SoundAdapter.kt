/*
 * Lists sounds by name and hands the tapped row's Sound to the listener.
 */
package wa

import android.view.LayoutInflater
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.databinding.ItemSoundBinding
import recycler.BaseAdapter

/**
 * Passing Sound means its companion object serves as the DiffUtil.ItemCallback<Sound>.
 */
class SoundAdapter(inflater: LayoutInflater) : BaseAdapter<Sound, ItemSoundBinding>(inflater, R.layout.item_sound, Sound) {
    var listener: Listener? = null

    override fun bind(binding: ItemSoundBinding, item: Sound) {
        binding.name.text = item.name
        binding.root.setOnClickListener { listener?.onSoundClick(item) }
    }
}
