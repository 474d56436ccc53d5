/* Stand-in for AppLovin's revenue listener (not served). */
package com.applovin.mediation

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
