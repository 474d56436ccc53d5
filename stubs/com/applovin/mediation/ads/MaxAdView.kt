/* Stand-in for AppLovin's banner view (not served): there is no ad service here, so no ad loads
 * and no revenue is reported. */
package com.applovin.mediation.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdRevenueListener

class MaxAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var revenueListener: MaxAdRevenueListener? = null

    fun loadAd() {
        visibility = GONE
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }
}
