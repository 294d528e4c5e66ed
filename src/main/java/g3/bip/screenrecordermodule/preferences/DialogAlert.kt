package g3.bip.screenrecordermodule.preferences

import android.app.Activity
import android.app.AlertDialog

import g3.bip.screenrecordermodule.R

/**
 * A message with an OK button, e.g. why the recording can't start.
 */
class DialogAlert(private val mActivity: Activity) {

    private var title = ""
    private var message = ""

    fun setTitleDialog(title: String) {
        this.title = title
    }

    fun setMessageDialog(message: String) {
        this.message = message
    }

    fun showDialog() {
        AlertDialog.Builder(mActivity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
