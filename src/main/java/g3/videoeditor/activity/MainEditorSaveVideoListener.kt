/*
 * Routes save-video events to MainEditorActivity. Progress goes to the render dialog on the UI
 * thread. On completion it waits one second, restores resolutionWhenDoneOrCancel and then runs
 * SaveVideoDoneResolution. On cancel it clears the cancel flag, dismisses the dialog and restores
 * the resolution with a no-op follow-up. Start, fail, crop and message events are ignored.
 */
package g3.videoeditor.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import g3.videoeditor.R
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.myinterface.SaveVideoListener

class MainEditorSaveVideoListener internal constructor(private val activity: MainEditorActivity) : SaveVideoListener {

  override fun onStart() {
  }

  override fun onDone(path: String) {
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({
      // run resolution in main thread
      activity.runOnUiThread {
        activity.setResolution(activity.resolutionWhenDoneOrCancel, SaveVideoDoneResolution(activity, path))
      }
    }, 1000)
  }

  override fun onCancel() {
    activity.findViewById<CustomViewMain>(R.id.customViewMain).setCancelSaveVideo(false)
    activity.dismissDialogRender()
    activity.setResolution(activity.resolutionWhenDoneOrCancel, CancelResolutionDone)
  }

  override fun onFail() {
  }

  override fun onPercent(percent: Float) {
    activity.runOnUiThread {
      Log.d(activity.tag, "onPercent float $percent")
      // toInt truncates, so 99.9 shows as 99; onUpdate100 sets 100 explicitly.
      activity.mDialogRender?.setProgress(percent.toInt())
    }
  }

  override fun onCropVideo() {
  }

  override fun onSendMessage(message: String) {
  }

  override fun onUpdate100() {
    activity.runOnUiThread { activity.mDialogRender?.setProgress(100) }
  }
}
