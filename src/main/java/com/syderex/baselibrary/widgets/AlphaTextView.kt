/*
 * Text view that dims to half opacity while touched and returns to full opacity on release or
 * cancel. On release it calls a listener set through setOnAlphaTextListener.
 */
package com.syderex.baselibrary.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class AlphaTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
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
                    clickListener?.onClick(this@AlphaTextView)
                }
                MotionEvent.ACTION_CANCEL -> alpha = 1f
                else -> alpha = 0.5f
            }
        }
        // Consuming every event keeps ACTION_UP arriving, even when the finger lifts outside the
        // view.
        return true
    }

    fun setOnAlphaTextListener(onClickView: OnClickListener) {
        this.clickListener = onClickView
    }
}
