package ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View

/**
 * Views that show a ripple over their background when touched.
 */
interface RippleEffectHost {
    fun applyRippleEffect(context: Context, view: View, background: Drawable?) {
        view.background = RippleDrawable(ColorStateList.valueOf(Color.argb(64, 0, 0, 0)), background, null)
    }
}
