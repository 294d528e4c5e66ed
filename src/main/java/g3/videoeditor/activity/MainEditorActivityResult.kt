/*
 * Activity result handler that ignores every request code, result code and intent.
 */
package g3.videoeditor.activity

import android.content.Intent

internal object MainEditorActivityResult : (Int, Int, Intent?) -> Unit {
  override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
  }
}
