/*
 * Runs a block each time the fragment's view reaches STARTED.
 */
package extensions

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import util.LifecycleHelper

fun Fragment.lifecycleScopeWhenStarted(block: suspend (CoroutineScope) -> Unit) = LifecycleHelper.observeWhenStarted(this, block)
