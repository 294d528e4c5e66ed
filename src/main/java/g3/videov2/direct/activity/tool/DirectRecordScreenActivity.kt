/*
 * Calls setClassHome after the parent's setup, passing the app's start screen by its fully
 * qualified class name as a string.
 */
package g3.videov2.direct.activity.tool

import android.os.Bundle
import g3.bip.screenrecordermodule.ui.ScreenRecorderActivity

/** The video app's screen recorder: a finished recording comes back through the app's start screen. */
class DirectRecordScreenActivity : ScreenRecorderActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setClassHome("g3.videov2.direct.activity.DirectSplashActivity")
    }
}
