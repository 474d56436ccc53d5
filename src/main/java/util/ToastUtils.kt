package util

import android.widget.Toast

/** The last toast shown, so that the next message can reuse it. */
object ToastUtils {
    var toast: Toast? = null
}
