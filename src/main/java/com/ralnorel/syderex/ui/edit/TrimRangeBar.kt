package com.ralnorel.syderex.ui.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ralnorel.syderex.R

/**
 * The trim range over an audio's duration, in seconds: a drag moves the nearer end and reports
 * the range it asks for; [setRange] shows the range in force.
 */
class TrimRangeBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun interface OnProgressChanged {
        fun onProgressChanged(start: Float, end: Float)
    }

    private var listener: OnProgressChanged? = null
    private val track = Paint().apply { color = context.getColor(R.color.track) }
    private val range = Paint().apply { color = context.getColor(R.color.sound) }
    var max = 0f
        private set
    var start = 0f
        private set
    var end = 0f
        private set

    fun setOnProgressChanged(listener: OnProgressChanged) {
        this.listener = listener
    }

    fun setRange(max: Float, start: Float, end: Float) {
        this.max = max
        this.start = start
        this.end = end
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (max <= 0f || width == 0) return false
        val value = (event.x / width).coerceIn(0f, 1f) * max
        if (Math.abs(value - start) <= Math.abs(value - end)) {
            listener?.onProgressChanged(value, end)
        } else {
            listener?.onProgressChanged(start, value)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, height / 3f, width.toFloat(), height * 2 / 3f, track)
        if (max > 0f) canvas.drawRect(width * start / max, 0f, width * minOf(end, max) / max, height.toFloat(), range)
    }
}
