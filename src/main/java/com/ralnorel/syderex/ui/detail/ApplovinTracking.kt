package com.ralnorel.syderex.ui.detail

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs an ad's revenue as the paid_ad_impression event. */
object ApplovinTracking {
    fun logAdRevenue(context: Context, ad: MaxAd) {
        FirebaseAnalytics.getInstance(context).logEvent("paid_ad_impression", Bundle().also { bundle ->
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, ad.revenue)
            bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.adUnitId)
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "AppLovin")
        })
    }
}
