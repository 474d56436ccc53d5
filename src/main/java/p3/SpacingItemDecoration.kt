/*
 * Gives each RecyclerView item half the spacing on every side.
 */
package p3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps [spacing] pixels around each item. */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The two halves on either side of a gap add up to the spacing; integer division makes an
        // odd 9 give 4 per side, so 8 between items.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
