/* Stand-in for Firebase Analytics (not served): each event is written to Logcat, nothing is sent. */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    object Param {
        const val VALUE = "value"
        const val AD_UNIT_NAME = "ad_unit_name"
        const val CURRENCY = "currency"
        const val AD_PLATFORM = "ad_platform"
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "$name ${params?.keySet()?.associateWith { params.get(it) }.orEmpty()}")
    }

    companion object {
        const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
