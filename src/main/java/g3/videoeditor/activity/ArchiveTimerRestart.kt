/*
 * A two-second countdown ticking about every half second that moves the archive popup's bar from
 * 90 toward 99, then closes the popup and the editor.
 */
package g3.videoeditor.activity

import android.os.CountDownTimer

/** After ArchiveCountDownTimer: moves the archive progress on from 90 to 99, then closes the popup and leaves the editor. */
class ArchiveTimerRestart(private val activity: MainEditorActivity) : CountDownTimer(2000, 500) {
    override fun onTick(millisUntilFinished: Long) {
        // The elapsed fraction times 9, truncated, plus 90: with 1500 ms left, 0.25 × 9 = 2.25, so
        // the bar shows 92.
        activity.mPopupArchiveProject?.updateProgress((((2000f - millisUntilFinished) / 2000f) * 9).toInt() + 90)
    }

    override fun onFinish() {
        activity.mPopupArchiveProject?.updateProgress(99)
        activity.mPopupArchiveProject?.dismiss()
        activity.finish()
    }
}
