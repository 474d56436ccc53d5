package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.data.model.TrendingVideo

/**
 * A list of items, each bound to a binding of [layoutId].
 */
abstract class BaseAdapter<T : Any, B : ViewDataBinding>(
    private val inflater: LayoutInflater,
    private val layoutId: Int,
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, BaseAdapter.Holder<B>>(diffCallback) {
    class Holder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    /** Told of a tap on a sound. */
    interface Listener {
        fun onSoundClick(sound: Sound)
    }

    /** Told of the taps on a list's items; each screen hears those of its own items. */
    interface AdapterListener {
        fun onVideoClick(video: TrendingVideo) {}
        fun onSoundSelected(sound: Sound) {}
        fun onSoundPreview(sound: Sound) {}
        fun selectCategory(category: SoundCategory) {}
    }

    interface OnItemClickListener {
        fun onPlaybackStarted()
        fun onPlaybackStopped()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder<B>(DataBindingUtil.inflate(inflater, layoutId, parent, false))

    override fun onBindViewHolder(holder: Holder<B>, position: Int) = bind(holder.binding, getItem(position))

    abstract fun bind(binding: B, item: T)
}
