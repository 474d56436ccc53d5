/* Stand-in for AppLovin's ad (not served): what a revenue report carries. */
package com.applovin.mediation

interface MaxAd {
    val revenue: Double
    val adUnitId: String
}
