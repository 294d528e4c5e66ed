package g3.bip.screenrecordermodule.preferences

import android.app.Activity
import android.app.AlertDialog
import android.widget.SeekBar

import com.orhanobut.hawk.Hawk

import g3.bip.screenrecordermodule.R

/**
 * Size of the floating control in dp (MIN_SIZE to MAX_SIZE), saved on OK.
 */
class SeekBarPreference(private val mActivity: Activity) {

    companion object {
        const val MIN_SIZE = 30
        const val MAX_SIZE = 100
        const val DEFAULT_SIZE = 60
    }

    fun show() {
        val key = mActivity.getString(R.string.preference_floating_control_size_key)
        val seekBar = SeekBar(mActivity)
        seekBar.max = MAX_SIZE - MIN_SIZE
        seekBar.progress = Hawk.get(key, DEFAULT_SIZE) - MIN_SIZE
        AlertDialog.Builder(mActivity)
            .setTitle(R.string.txt_record_floating_control_size)
            .setView(seekBar)
            .setNegativeButton(R.string.txt_record_cancel, null)
            .setPositiveButton(R.string.ok) { _, _ -> Hawk.put(key, seekBar.progress + MIN_SIZE) }
            .show()
    }
}
