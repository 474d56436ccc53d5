/* Stand-in for the ripple view library (not served): draws rings that grow from the centre and
 * fade while the animation runs. */
package ripple

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ralnorel.syderex.R

class RippleBackground(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Colour, duration and ring count are fixed in this stub, unlike the library's view, which
     * reads them from its XML attributes.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.ripple) }
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { invalidate() }
    }

    val isRippleAnimationRunning get() = animator.isRunning

    fun startRippleAnimation() = animator.start()

    fun stopRippleAnimation() {
        animator.cancel()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!animator.isRunning) return
        val radius = minOf(width, height) / 2f
        for (ring in 0 until RINGS) {
            val phase = (animator.animatedValue as Float + ring.toFloat() / RINGS) % 1f
            paint.alpha = ((1f - phase) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, radius * phase, paint)
        }
    }

    private companion object {
        const val RINGS = 3
    }
}
