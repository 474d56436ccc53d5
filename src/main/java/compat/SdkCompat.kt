/*
 * Answers whether the device's API level is at least the given one.
 */
package compat

import android.os.Build

object SdkCompat {
    fun isAtLeast(sdk: Int) = Build.VERSION.SDK_INT >= sdk
}
