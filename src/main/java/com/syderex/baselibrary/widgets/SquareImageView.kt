/*
 * Image view that makes its height equal to its measured width, so it stays square at whatever
 * width the layout gives it.
 */
package com.syderex.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // Both sides use measuredWidth, so the parent's height spec is dropped after the first
        // measure.
        val height = measuredWidth
        setMeasuredDimension(width,height)
    }
}
