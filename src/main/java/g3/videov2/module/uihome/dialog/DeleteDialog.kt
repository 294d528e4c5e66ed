/*
 * Builds a new confirm dialog on each show(). Cancel only closes it, and each positive tap runs
 * onDelete once.
 */
package g3.videov2.module.uihome.dialog

import android.app.Activity
import android.app.AlertDialog
import g3.videov2.module.uihome.R

/** Asks before deleting; onDelete runs on confirmation. */
class DeleteDialog(private val activity: Activity, private val onDelete: () -> Unit) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.ui_home_delete_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.ui_home_delete) { _, _ -> onDelete() }
            .show()
    }
}
