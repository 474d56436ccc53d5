/* Stand-in for the app's ad manager: there is no ad service here, so no ad shows and each call
 * goes on to its completion callback at once. */
package ads

import android.app.Activity
import android.view.View

object AdManager {
    interface OnAdDismissedListener {
        fun onDismissed()
    }

    interface Callback {
        fun onComplete()
    }

    interface AdCallback {
        fun onAdDismissed()
    }

    fun showInterstitial(activity: Activity, listener: OnAdDismissedListener) = listener.onDismissed()

    fun showInterstitialAd(activity: Activity, callback: Callback) = callback.onComplete()

    fun show(activity: Activity, callback: Callback) = callback.onComplete()

    fun show(activity: Activity, onComplete: () -> Unit) = onComplete()

    fun showAd(activity: Activity, callback: AdCallback) = callback.onAdDismissed()

    fun showBanner(activity: Activity, banner: View) {
        banner.visibility = View.GONE
    }

    fun loadBanner(activity: Activity, banner: View) = showBanner(activity, banner)
}
