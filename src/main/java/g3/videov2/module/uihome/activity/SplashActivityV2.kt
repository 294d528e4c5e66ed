/*
 * Opens either the intro pages or, once the intro flag is stored in Hawk, a delayed logo
 * animation. After the animation, a rate panel is shown only if the rate step has not been
 * recorded; otherwise the screen moves on directly. Every way forward goes through
 * mOnSplashListener, which the host sets. If it is null, calls on it do nothing and the screen
 * stays.
 */
package g3.videov2.module.uihome.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AndroidRuntimeException
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.github.florent37.viewanimator.ViewAnimator
import com.orhanobut.hawk.Hawk

import g3.bip.liblanguage.BaseLanguageActivity
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.appinterface.OnSplashListener
import g3.videov2.module.uihome.utils.UiHomeAppUtils
import g3.videov2.module.uihome.view.ManagerIntroStart

import kotlinx.android.synthetic.main.ui_home_splash_activity.*

open class SplashActivityV2 : BaseLanguageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView. It throws AndroidRuntimeException
        // once content exists; that exception is caught and logged so the screen still opens.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } catch (e: AndroidRuntimeException) {
            e.printStackTrace()
        }
        setContentView(R.layout.ui_home_splash_activity)
        // The icon side is 42 percent of the screen width. For example, 1080 px gives 453 px,
        // since 453.6 is truncated.
        widthIconSplash = UiHomeAppUtils().getScreenWidth(this@SplashActivityV2).times(0.42).toInt()
        heightIconSplashMake = UiHomeAppUtils().getScreenHeight(this).times(0.452).toInt()
        UiHomeAppUtils().resizeViewByPixel(uiHomeImgAppSplash, widthIconSplash, widthIconSplash)

        // Hawk has to be initialised before the reads below and the writes in the click handlers.
        Hawk.init(this).build()
        // The default is false, so the intro is shown when no value has been stored.
        val isShowOnBoarding = Hawk.get("FOLDER_CACHE_INTRO", false)
        if (isShowOnBoarding) {
            managerIntroStart.visibility = View.GONE
            startAnimationSplash()
        } else {
            managerIntroStart.visibility = View.VISIBLE
        }
        listener()
    }

    var mOnSplashListener: OnSplashListener? = null
    private fun listener() {
        managerIntroStart.setIntroListener(object : ManagerIntroStart.IntroListener {
            // Leaving the intro waits for the interstitial's callback before asking to move on,
            // and passes false. The other paths pass true.
            override fun onNext() {
                InstanceConnectLibWithAds.showInterstitial {
                    mOnSplashListener?.onNextActivity(false)
                }
            }
        })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(
            btnRateNow,
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    // onRateNow opens the store page and goes on to the home itself.
                    mOnSplashListener?.onRateNow()
                    // Storing this flag keeps the rate panel from showing after later animations.
                    Hawk.put("FOLDER_CACHE_INTRO_RATE", true)
                }
            }
        )

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(
            btnLater,
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    // Choosing later stores no flag, so the rate panel can appear again on the
                    // next launch.
                    InstanceConnectLibWithAds.showInterstitial {
                        mOnSplashListener?.onNextActivity(true)
                    }
                }
            }
        )
    }

    private var widthIconSplash: Int = 0
    private var heightIconSplashMake: Int = 0
    private fun startAnimationSplash() {
        // After a 2 second delay, the logo shrinks to 65 percent over 1.5 seconds. The next step
        // therefore begins about 3.5 seconds after this call.
        Handler(Looper.getMainLooper()).postDelayed({
            ViewAnimator.animate(uiHomeLayoutLogo)
                .scaleX(1f, 0.65f)
                .scaleY(1f, 0.65f)
                .duration(1500)
                .onStop {
                    uiHomeTvTitleApp?.visibility = View.VISIBLE
                    // Both flags are read again when the animation stops. The panel appears only
                    // if the intro was seen and rating is not yet recorded.
                    val isShowOnBoarding = Hawk.get("FOLDER_CACHE_INTRO", false)
                    if (isShowOnBoarding && !Hawk.get("FOLDER_CACHE_INTRO_RATE", false)) {
                        llViewRateSplash.visibility = View.VISIBLE
                    } else {
                        mOnSplashListener?.onNextActivity(true)
                    }
                }
                .start()
        }, 2000)
    }
}
