/*
 * Text view that applies the RippleEffectHost ripple to its current background each time a click
 * listener is set, then registers the listener.
 */
package com.syderex.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ui.RippleEffectHost

class RippleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs), RippleEffectHost {
    override fun setOnClickListener(listener: OnClickListener?) {
        applyRippleEffect(context, this, background)
        super.setOnClickListener(listener)
    }
}
