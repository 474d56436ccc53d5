/*
 * Robolectric tests drive the library's custom views, the wave speech view, VastTimeOffset and the
 * library's data-binding mapper. Each test creates its objects on the shared application context
 * and calls them directly. Views get synthetic touch events or measure and layout calls, the wave
 * view draws into a recording Canvas, and the offset makes a round trip through a Parcel. The
 * mapper receives views carrying different tags. The tests share no state except that context.
 */
package com.syderex.baselibrary

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dalvoza.wavespeech.R as WaveR
import com.dalvoza.wavespeech.views.WaveSpeechView
import com.quarilin.ads.video.parser.offset.VastTimeOffset
import com.syderex.baselibrary.widgets.AlphaConstraintLayout
import com.syderex.baselibrary.widgets.AlphaImageView
import com.syderex.baselibrary.widgets.AlphaLinearLayout
import com.syderex.baselibrary.widgets.AlphaTextView
import com.syderex.baselibrary.widgets.RippleImageView
import com.syderex.baselibrary.widgets.RippleTextView
import com.syderex.baselibrary.widgets.SquareImageView
import basebinding.ItemDefaultBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds an event at (1, 1) with down and event time 0 and no meta state, and returns whether
     * the view consumed it. The event is never recycled.
     */
    private fun touch(view: View, action: Int) = view.onTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    @Test
    fun alphaViewsDimWhilePressedAndClickOnRelease() {
        var clicks = 0
        val listener = View.OnClickListener { clicks++ }
        // Each alpha view takes its listener through its own setter, and the loop shows that these
        // listeners fire on release.
        val views = listOf(
            AlphaImageView(context, null).apply { setOnAlphaImageListener(listener) },
            AlphaLinearLayout(context, null).apply { setOnAlphaLayoutListener(listener) },
            AlphaTextView(context, null).apply { setOnAlphaTextListener(listener) },
            AlphaConstraintLayout(context, null).apply { setOnAlphaLayoutListener(listener) }
        )
        for (view in views) {
            // A snapshot of the count before each view is touched, so that every view's click is
            // checked on its own.
            val before = clicks
            // Press must be consumed and must halve the alpha to 0.5. Cancel must then restore 1
            // without firing a click.
            assertTrue(touch(view, MotionEvent.ACTION_DOWN))
            assertEquals(0.5f, view.alpha)
            touch(view, MotionEvent.ACTION_CANCEL)
            assertEquals(1f, view.alpha)
            assertEquals(before, clicks)
            // A full down and up must restore alpha 1 and add exactly one click.
            touch(view, MotionEvent.ACTION_DOWN)
            touch(view, MotionEvent.ACTION_UP)
            assertEquals(1f, view.alpha)
            assertEquals(before + 1, clicks)
        }
    }

    @Test
    fun rippleViewsWrapTheirBackgroundWhenAListenerIsSet() {
        // Setting a click listener must replace the background with a RippleDrawable whose layer 0
        // is the original drawable, and must still register the listener.
        for (view in listOf(RippleImageView(context, null), RippleTextView(context, null))) {
            val background = ColorDrawable(Color.RED)
            view.background = background
            view.setOnClickListener {}
            val ripple = view.background as RippleDrawable
            assertSame(background, ripple.getDrawable(0))
            assertTrue(view.hasOnClickListeners())
        }
    }

    @Test
    fun squareImageViewIsAsTallAsItIsWide() {
        val view = SquareImageView(context, null)
        // Width is EXACTLY 120 and height is AT_MOST 40. The square view must ignore the 40 limit
        // and report 120 for both sides.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST))
        assertEquals(120, view.measuredWidth)
        assertEquals(120, view.measuredHeight)
    }

    @Test
    fun waveSpeechViewDrawsBarsFromItsAmplitudesAndAttributes() {
        // #FF0000FF is ARGB for opaque blue. Bars are 4 px wide with 6 px gaps, so each step is 10
        // px.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(WaveR.attr.wave_color, "#FF0000FF")
            .addAttribute(WaveR.attr.wave_height_max, "100px")
            .addAttribute(WaveR.attr.wave_max_amplitude, "10")
            .addAttribute(WaveR.attr.wave_spacing, "6px")
            .addAttribute(WaveR.attr.wave_width, "4px")
            .build()
        val view = WaveSpeechView(context, attrs)
        view.layout(0, 0, 100, 100)
        // 100 px width / (4 + 6) px per step gives 10 bars.
        assertEquals(10, view.barCount)
        view.amplitudes.addAll(listOf(5f, 10f))
        val lines = mutableListOf<FloatArray>()
        val colors = mutableSetOf<Int>()
        // Records the coordinates and paint colour of every drawLine call. Any other draw call
        // goes to a plain Canvas with no bitmap.
        val canvas = object : Canvas() {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                lines.add(floatArrayOf(startX, startY, stopX, stopY))
                colors.add(paint.color)
            }
        }
        view.draw(canvas)
        // A set holding only blue proves that every line used the wave_color attribute.
        assertEquals(setOf(Color.BLUE), colors)
        // The centre bar: 5 of 10 of 100 px, less the 4 px stroke.
        assertEquals(listOf(50f, 27f, 50f, 73f), lines[0].toList())
        // Bars step out by width plus spacing, mirrored, and stay within the amplitude.
        assertEquals(40f, lines[1][0])
        assertEquals(60f, lines[2][0])
        // 96 px is the 100 px maximum height less the 4 px stroke, and no side bar may exceed it.
        assertTrue(lines.drop(1).all { it[3] - it[1] <= 96f })
        // With 10 bars reported, 11 lines are expected. The plain view below shows the same
        // pattern with 20 bars and 21 lines.
        assertEquals(11, lines.size)
        // Made from code with no attributes, bars are 1 px wide and 0.5 px apart, and drawing ends.
        val plain = WaveSpeechView(context, null)
        plain.layout(0, 0, 30, 30)
        // 30 px / (1 + 0.5) px per step gives 20 bars.
        assertEquals(20, plain.barCount)
        lines.clear()
        plain.draw(canvas)
        assertEquals(21, lines.size)
    }

    @Test
    fun vastTimeOffsetSurvivesAParcel() {
        // A null type is included so that an absent offset type must also come back as null.
        for (type in listOf(VastTimeOffset.OffsetType.PERCENTS, null)) {
            val parcel = Parcel.obtain()
            VastTimeOffset(type, 12.5f).writeToParcel(parcel, 0)
            // Rewinds the parcel, because reading starts at the current position, which is the end
            // after writing.
            parcel.setDataPosition(0)
            val read = VastTimeOffset.CREATOR.createFromParcel(parcel)
            assertEquals(type, read.offsetType)
            assertEquals(12.5f, read.offset)
            parcel.recycle()
        }
    }

    @Test
    fun libraryMapperBindsItemDefaultAndRefusesOtherTags() {
        val mapper = DataBinderMapperImpl()
        // The mapper accepts a root only when its tag is this layout's tag string.
        val view = FrameLayout(context).apply { tag = "layout/item_default_0" }
        val binding = mapper.getDataBinder(null, view, R.layout.item_default)
        assertTrue(binding is ItemDefaultBinding)
        // The binding must wrap the exact view it was given, not a copy or a newly inflated view.
        assertSame(view, binding!!.root)
        view.tag = "layout/item_sound_0"
        // A tag that names a different layout must fail with IllegalArgumentException, and a
        // missing tag must fail with RuntimeException.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.item_default) }
        view.tag = null
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.item_default) }
        // With layout id 0, no mapper claims the layout, so the result is null instead of an
        // exception.
        assertEquals(null, mapper.getDataBinder(null, view, 0))
    }
}
