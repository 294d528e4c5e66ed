/*
 * Sets the window's fullscreen flag on an activity, hiding the status bar.
 */
package g3.videoeditor.util

import android.app.Activity
import android.view.WindowManager

object UtilActivity {
    fun requestFullScreen(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
