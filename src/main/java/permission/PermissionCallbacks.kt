package permission

import android.widget.Toast
import androidx.fragment.app.Fragment
import base.PermissionRequest
import com.ralnorel.syderex.R

/** Once the permissions are granted, the request goes on. */
class PermissionCallback(private val request: PermissionRequest) : () -> Unit {
    override fun invoke() = request.run()
}

/** A refusal shows why the permissions are needed, or that what needs them cannot go on. */
class PermissionDeniedCallback(private val fragment: Fragment, private val rationale: String?) : () -> Unit {
    override fun invoke() =
        Toast.makeText(fragment.requireContext(), rationale ?: fragment.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
}
