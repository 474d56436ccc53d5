/*
 * ConstraintLayout that dims to half opacity while touched and returns to full opacity on release
 * or cancel. On release it calls a listener set through setOnAlphaLayoutListener.
 */
package com.syderex.baselibrary.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class AlphaConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * setOnClickListener listeners are not called on touch, because super.onTouchEvent is never
     * invoked.
     */
    private var clickListener: OnClickListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            when (action) {
                MotionEvent.ACTION_UP -> {
                    alpha = 1f
                    clickListener?.onClick(this@AlphaConstraintLayout)
                }
                MotionEvent.ACTION_CANCEL -> alpha = 1f
                else -> alpha = 0.5f
            }
        }
        // Consuming every event keeps the gesture arriving through ACTION_UP. An ACTION_UP outside
        // the view's bounds still triggers the click.
        return true
    }

    fun setOnAlphaLayoutListener(onClickView: OnClickListener) {
        this.clickListener = onClickView
    }
}
