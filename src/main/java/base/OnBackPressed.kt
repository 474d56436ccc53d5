package base

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Back leaves the screen for the one before it. */
class OnBackPressed(private val fragment: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.parentFragmentManager.popBackStack()
    }
}
