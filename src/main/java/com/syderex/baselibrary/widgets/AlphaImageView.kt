/*
 * Image view that dims to half opacity while touched and restores full opacity on up or cancel. On
 * up it also calls the listener set by setOnAlphaImageListener.
 */
package com.syderex.baselibrary.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

class AlphaImageView(context: Context, attributeSet: AttributeSet?) : AppCompatImageView(context, attributeSet) {

    private var listener : OnClickListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_CANCEL -> {
                    alpha = 1.0f
                }
                MotionEvent.ACTION_UP -> {
                    alpha = 1.0f
                    listener?.onClick(this)
                }
                else -> {
                    alpha = 0.5f
                }
            }
        }
        // Consuming every event keeps the rest of the gesture here. The listener fires on any
        // ACTION_UP, even one outside the view's bounds.
        return true
    }

    fun setOnAlphaImageListener(onClickView: OnClickListener) {
        this.listener = onClickView
    }
}
