/* Stand-in for the app's header and banner ad view: there is no ad service here, so it stays empty. */
package ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setup(width: Int, height: Int, visible: Boolean, adUnitId: String) {
        visibility = GONE
    }
}
