/*
 * Launches the motion editor for one path in full screen without a title bar, then loads a small
 * native ad into the layoutAdsMotion container.
 */
package taldatia.gifeditor.gifmaker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import g3.module.motion.activity.MotionActivity
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import taldatia.gifeditor.gifmaker.R

class MainMotionActivity : MotionActivity() {

    companion object {
        @JvmStatic
        fun startActivityIntent(activity: Activity, path: String) {
            val intent = Intent(activity, MainMotionActivity::class.java)
            intent.putExtra("KEY_MOTION_INTENT", path)
            // The path goes under "KEY_MOTION_INTENT", and request code 1996 identifies the
            // result.
            activity.startActivityForResult(intent, 1996)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before any content view is set, so these window
        // calls come before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)

        // Looked up after super.onCreate, once the base layout is in place.
        val nativeAd = findViewById<LinearLayout>(R.id.layoutAdsMotion)
        InstanceConnectLibWithAds.loadAdsNative(nativeAd, InstanceConnectLibWithAds.nativeSmall)
    }
}
