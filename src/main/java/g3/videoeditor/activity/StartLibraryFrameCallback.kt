/*
 * A () -> Unit that starts LibraryFrameActivity through the given launcher, so the result goes
 * back to whoever registered that launcher.
 */
package g3.videoeditor.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** Opens the frame library for a result. */
class StartLibraryFrameCallback(private val activity: Activity, private val resultActivity: ActivityResultLauncher<Intent>) : () -> Unit {
    override fun invoke() {
        resultActivity.launch(Intent(activity, LibraryFrameActivity::class.java))
    }
}
