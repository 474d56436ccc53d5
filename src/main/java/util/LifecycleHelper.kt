package util

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object LifecycleHelper {
    /** Runs [block] each time the fragment's view starts, cancelling it as the view stops. */
    fun observeWhenStarted(fragment: Fragment, block: suspend (CoroutineScope) -> Unit) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { block(this) }
        }
    }

    /** Hands the back press to [callback] while the fragment's view lives. */
    fun register(fragment: Fragment, callback: OnBackPressedCallback) =
        fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner, callback)
}
