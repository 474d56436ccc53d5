/*
 * Image view that applies the RippleEffectHost ripple to its current background each time a click
 * listener is set, then registers the listener.
 */
package com.syderex.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ui.RippleEffectHost

class RippleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), RippleEffectHost {

    override fun setOnClickListener(listener: OnClickListener?) {
        applyRippleEffect(context, this, background)
        super.setOnClickListener(listener)
    }
}
