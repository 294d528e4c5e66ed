/*
 * Advances the archive popup's progress from 80 toward 90 over two seconds, ticking every 500 ms,
 * then hands off to an ArchiveTimerRestart. When it finishes, for non-premium users it moves the
 * first ad view out of layoutAds into the popup. It then cancels the activity's mTimerArchive and
 * replaces it with the new timer.
 */
package g3.videoeditor.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import g3.moduleadsmanager.AdsManager
import g3.videoeditor.R

class ArchiveCountDownTimer internal constructor(private val activity: MainEditorActivity) : CountDownTimer(2000, 500) {

  override fun onTick(millisUntilFinished: Long) {
    // At 1000 ms left, (2000 - 1000) / 2000 * 10 = 5, so the popup shows 85; the value stays
    // between 80 and 90.
    val progress = ((2000f - millisUntilFinished) / 2000f) * 10
    activity.mPopupArchiveProject?.updateProgress(progress.toInt() + 80)
  }

  override fun onFinish() {
    activity.runOnUiThread {
      if (activity.findViewById<View>(R.id.layoutAds) != null) { // show ads if need
        if (!AdsManager.instance.isPremium && activity.findViewById<LinearLayout>(R.id.layoutAds).childCount > 0) {
          val adView = activity.findViewById<LinearLayout>(R.id.layoutAds).getChildAt(0)
          // Clearing the container detaches adView, so it no longer has a parent when it is passed
          // to the popup.
          activity.findViewById<LinearLayout>(R.id.layoutAds).removeAllViews()
          activity.mPopupArchiveProject?.setAds(adView)
          activity.mPopupArchiveProject?.showAdsView()
        }
      }
      activity.mTimerArchive?.cancel()
      activity.mTimerArchive = ArchiveTimerRestart(activity)
      activity.mTimerArchive?.start()
    }
  }
}
