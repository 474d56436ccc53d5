/*
 * Draws a symmetric bar waveform: one center bar sized from the first amplitude, then mirrored
 * pairs of bars stepping outward to the left edge. Each outer pair is sized from the next
 * amplitude times a random factor. Bar width, spacing, color and height limits are read from XML
 * attributes in init. onSizeChanged must run before drawing, because it sets the bounds, resolves
 * the default maximum height and computes barCount. Callers fill the public amplitudes list, and
 * indices past its end count as amplitude 1.
 */
package com.dalvoza.wavespeech.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.dalvoza.wavespeech.R

import java.util.Random

open class WaveSpeechView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    /**
     * The amplitude that maps to a full-height bar, used as the divisor in both height formulas.
     */
    private var maxAmplitude = 20f
    /**
     * -1 means use the view height; onSizeChanged replaces it once, so later size changes keep the
     * first height.
     */
    private var maxBarHeight = 0f
    private var barWidth : Float = 0f
    private var barSpacing : Float = 0f
    /**
     * Index 0 sizes the center bar, and index i sizes the i-th pair out from it.
     */
    val amplitudes = ArrayList<Float>()
    var barCount = 0
        private set
    private val random = Random()
    var lastUpdateTime = 0L
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bounds = RectF()

    init {
        amplitudes.clear()
        // Without attributes, the defaults below apply.
        attributeSet.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.WaveSpeechView)
            maxAmplitude = typedArray.getFloat(R.styleable.WaveSpeechView_wave_max_amplitude, 20f)
            barWidth = typedArray.getDimension(R.styleable.WaveSpeechView_wave_width, resources.displayMetrics.density * 1f)
            barSpacing = typedArray.getDimension(R.styleable.WaveSpeechView_wave_spacing, barWidth / 2f)
            maxBarHeight = typedArray.getDimension(R.styleable.WaveSpeechView_wave_height_max, -1f)
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.color = typedArray.getColor(R.styleable.WaveSpeechView_wave_color, Color.BLACK)
            paint.strokeCap = Paint.Cap.ROUND
            // Round caps add half the stroke width at each end, which is why the heights below
            // subtract strokeWidth.
            paint.strokeWidth = barWidth
            typedArray.recycle()
        }
    }

    final override fun onDraw(canvas: Canvas) {
        val amp = if(amplitudes.isEmpty()) 1f else amplitudes[0]
        val centerX = bounds.centerX()
        // For amp 10, maxAmplitude 20, maxBarHeight 100 and stroke 2, the line is 48 px long plus
        // 2 px of caps, so 50 px in all.
        val barHeight = amp / maxAmplitude * maxBarHeight - paint.strokeWidth
        canvas.drawLine(centerX, bounds.centerY() - barHeight / 2f,
                centerX, bounds.centerY() + barHeight / 2f, paint)
        var left = centerX - (barWidth + barSpacing)
        var index = 1
        // Bars are drawn symmetrically outwards from the center with a random height factor
        while (left >= bounds.left) {
            val right = bounds.centerX() + (bounds.centerX() - left)
            val curAmp = (if (index >= amplitudes.size) 1f else amplitudes[index]).let {
                // nextInt(9) yields 0 to 8, so the factor is 0.1 to 0.9 and changes on every draw;
                // the center bar is not scaled.
                val ran = (1 + random.nextInt(9)).toFloat() / 10f
                (it * ran)
            }
            val curBarHeight = curAmp / maxAmplitude * maxBarHeight - paint.strokeWidth
            canvas.drawLine(left, bounds.centerY() - curBarHeight / 2f, left,
                    bounds.centerY() + curBarHeight / 2f, paint)
            canvas.drawLine(right, bounds.centerY() - curBarHeight / 2f, right,
                    bounds.centerY() + curBarHeight / 2f, paint)
            left -= (barWidth + barSpacing)
            index++
        }
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (maxBarHeight == -1f) {
            maxBarHeight = height.toFloat()
        }
        // For width 300 and a step of 4.5 px, 300 / 4.5 = 66.7, which truncates to 66.
        barCount = (width * 1f / (barWidth + barSpacing)).toInt()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
    }
}
