/*
 * Completion step for setResolution after a save: on the UI thread it calls saveVideoDone with
 * path, then dismisses the render dialog.
 */
package g3.videoeditor.activity

internal class SaveVideoDoneResolution(private val activity: MainEditorActivity, private val path: String) : () -> Unit {
  override fun invoke() {
    activity.runOnUiThread {
      activity.saveVideoDone(path)
      activity.dismissDialogRender()
    }
  }
}
