/* Stand-in for the app's ad manager: there is no ad service here, so no ad shows and each call
 * goes on to its completion callback at once. */
package ads

import android.app.Activity

object AdManager {
    interface OnAdDismissedListener {
        fun onDismissed()
    }

    interface Callback {
        fun onComplete()
    }

    fun showInterstitial(activity: Activity, listener: OnAdDismissedListener) = listener.onDismissed()

    fun showInterstitialAd(activity: Activity, callback: Callback) = callback.onComplete()

    fun show(activity: Activity, callback: Callback) = callback.onComplete()

    fun show(activity: Activity, onComplete: () -> Unit) = onComplete()
}
