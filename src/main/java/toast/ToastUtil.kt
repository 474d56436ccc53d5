package toast

import android.content.Context
import android.widget.Toast

/** Shows messages, each in place of the last one shown. */
object ToastUtil {
    var toast: Toast? = null

    fun show(context: Context, message: String) {
        toast?.cancel()
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
    }

    fun show(messageId: Int, context: Context) = show(context, context.getString(messageId))
}
