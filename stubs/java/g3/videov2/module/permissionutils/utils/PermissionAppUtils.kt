// Stand-in for the maker's private module g3.videov2.module.permissionutils (not served): the dialogs that explain a refused permission (ask again / open settings, or cancel).
package g3.videov2.module.permissionutils.utils

import android.app.Activity
import android.app.AlertDialog
import taldatia.gifeditor.gifmaker.R

class PermissionAppUtils {
    companion object {
        private fun show(activity: Activity, message: Int, positive: Int, onPositive: () -> Unit, onCancel: () -> Unit) {
            if (activity.isFinishing) return
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive) { _, _ -> onPositive() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
                .show()
        }

        @JvmStatic
        fun showDialogAllow(activity: Activity, onAllow: () -> Unit, onCancel: () -> Unit) =
            show(activity, R.string.permission_utils_rationale, R.string.permission_utils_allow, onAllow, onCancel)

        @JvmStatic
        fun showDialogDenied(activity: Activity, onOpenSetting: () -> Unit, onCancel: () -> Unit) =
            show(activity, R.string.permission_utils_denied, R.string.permission_utils_settings, onOpenSetting, onCancel)

        @JvmName("showDialogAllowOf")
        fun Activity.showDialogAllow(onAllow: () -> Unit, onCancel: () -> Unit) = showDialogAllow(this, onAllow, onCancel)

        @JvmName("showDialogDeniedOf")
        fun Activity.showDialogDenied(onOpenSetting: () -> Unit, onCancel: () -> Unit) = showDialogDenied(this, onOpenSetting, onCancel)
    }
}
