/*
 * Leads from the splash screen to DirectUiHomeActivity, showing an app-open ad on the way when
 * asked. The listener installed in onCreate sends onNextActivity straight to startActivity or
 * through nextActivityWithAds, and onRateNow always goes through nextActivityWithAds. That method
 * passes next to the ad manager as the callback when online. next waits 200 ms, then startActivity
 * forwards any screen-recording path extra and finishes the splash.
 */
package g3.videov2.direct.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import g3.moduleadsmanager.AppOpenManager
import g3.videov2.module.uihome.activity.SplashActivityV2
import g3.videov2.module.uihome.appinterface.OnSplashListener
import mylibsutil.util.UtilLib

class DirectSplashActivity : SplashActivityV2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mOnSplashListener = object : OnSplashListener {
            override fun onNextActivity(isShowOpenAds: Boolean) {
                if (isShowOpenAds) {
                    nextActivityWithAds()
                } else {
                    startActivity()
                }
            }

            override fun onRateNow() {
                UtilLib.getInstance().showDetailApp(this@DirectSplashActivity, packageName)
                nextActivityWithAds()
            }
        }
    }


    fun nextActivityWithAds() {
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            next()
        } else {
            // Online with no ad ready yet: the show attempt is retried after 5000 ms, with next
            // passed as the ad callback.
            if (AppOpenManager.getInstance() != null && !AppOpenManager.getInstance()!!.isAdAvailable()) {
                Handler(Looper.myLooper()!!).postDelayed({
                    // Both delayed blocks check isDestroyed so a closed splash does not launch the
                    // home screen.
                    if (!isDestroyed) {
                        AppOpenManager.getInstance()?.showAdIfAvailable { next() }
                    }
                }, 5000)
            } else if (AppOpenManager.getInstance() != null) {
                AppOpenManager.getInstance()?.showAdIfAvailable() { next() }
            } else {
                next()
            }
        }
    }

    fun next() {
        Handler(Looper.myLooper()!!).postDelayed({
            if (!isDestroyed) {
                startActivity()
            }
        }, 200)
    }

    fun startActivity() {
        val intent = Intent(this, DirectUiHomeActivity::class.java)
        val i = intent
        // Only the screen-recording path extra is carried over to the home screen.
        if (getIntent() != null && getIntent().hasExtra(
                "SCREEN_RECORDING_CONST_KEY_PATH"
            )
        ) {
            i.putExtra(
                "SCREEN_RECORDING_CONST_KEY_PATH",
                getIntent().getStringExtra("SCREEN_RECORDING_CONST_KEY_PATH")
            )
        }
        startActivity(intent)
        finish()
    }
}
