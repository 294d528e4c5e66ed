/*
 * Hosts a full-screen startup overlay that runs a splash loading bar while ads are checked, then a
 * six-page tutorial, and then fades itself away. Construction inflates the layout, wires the
 * buttons, builds the pages and starts the splash timer. When the host is a UiHomeActivity, the
 * timer's ticks and finish hand control to its home listener; otherwise the finish goes straight
 * to showIntro. Each page selection starts a short page timer that fills the tutorial bar and then
 * unlocks the next button, whose taps advance the pager. Leaving the tutorial goes through
 * hideSlide, which cancels the splash timer, caches true and calls IntroListener.onNext.
 */
package g3.videov2.module.uihome.view

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.github.florent37.viewanimator.ViewAnimator
import com.shortcutuninstall.ShortcutGlobal

import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.activity.UiHomeActivity
import g3.videov2.module.uihome.fragment.intro.IntroAddFrameFragment
import g3.videov2.module.uihome.fragment.intro.IntroAddTextStickerFragment
import g3.videov2.module.uihome.fragment.intro.IntroBoomerangFragment
import g3.videov2.module.uihome.fragment.intro.IntroChooseFragment
import g3.videov2.module.uihome.fragment.intro.IntroEditTimeFragment
import g3.videov2.module.uihome.fragment.intro.IntroSaveGifFragment
import g3.videov2.module.uihome.template.cache.HawkUtils

/**
 * Needs XML inflation, since attrs is non-null; the host context is cast to FragmentActivity
 * during construction, so any other context makes construction throw ClassCastException.
 */
public class ManagerIntroStart @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The six tutorial pages in display order, created once; the adapter hands out these same
     * instances and countTime scales its timings by the list size.
     */
    private val listFragment = ArrayList<Fragment>()
    /**
     * Splash loading timer; showSplash cancels the old one before starting a new one, and
     * hideSlide cancels it so its finish cannot reopen the intro.
     */
    var countTimeOpenAds: CountDownTimer? = null

    /** Value present progress load ads */
    var progressOpenAds: Int = 0
    /**
     * Gates the next button: cleared on every page selection, set again when the page timer
     * finishes, or set at once in interstitial mode.
     */
    private var isClickStart = false

    /** Value present progress bar tutorial*/
    private var progressTutorial: Int = 0

    /**
     * Counts page timers that have finished; when it equals the page count the tutorial bar is
     * forced to 100.
     */
    private var indexFrame = 0
    private var introListener: IntroListener? = null

    /**
     * Set by showIntro; when true, pages skip the timer and the next button unlocks immediately.
     */
    var isInter = false
    /**
     * Set by showIntro; when true, the intro appears 500 ms late, page timers keep the 500 ms
     * length, and leaving goes straight to hideSlide instead of the interstitial check.
     */
    var isOpenAds = false
    private val folderCacheTutorial = "FOLDER_CACHE_INTRO"

    /**
     * Receives true in hideSlide once the tutorial is left.
     */
    private var hawkUtils = HawkUtils<Boolean>(folderCacheTutorial)

    /**
     * Splash duration used during construction; it is declared above the init block, so it already
     * holds 10000 when checkViewTutorial reads it.
     */
    var maxTimeIsEmpty: Long = 10000
    /**
     * Default duration for later showSplash calls.
     */
    var maxTimeCheckOpenApp: Long = 10000

    /**
     * Run from hideSlide; does nothing unless the host assigns it.
     */
    var reloadNative: () -> Unit = {}

    var pagerAdapter: FrameViewPagerAdapter? = null

    /**
     * Order matters: views must be inflated before listener and initViewPager look them up, and
     * the fragment list must be filled before the adapter receives it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_manager_intro, this, true)
        listener()
        initFragment()
        initViewPager()
        checkViewTutorial()
    }

    /**
     * Base page timer length in milliseconds; countTime reads it before resetting it to 500, so a
     * 1000 left by the previous page feeds into that page's total.
     */
    private var totalMax = 500


    /**
     * Turns false only after the fade started by hideSlide has ended.
     */
    fun isShowView(): Boolean {
        return findViewById<RelativeLayout>(R.id.rootViewTutorial).isVisible
    }

    /**
     * Starts every instance in splash mode: all sections hidden, then only the loading section
     * shown for maxTimeIsEmpty.
     */
    private fun checkViewTutorial() {
        findViewById<RelativeLayout>(R.id.llViewIntro).isVisible = false
        findViewById<LinearLayout>(R.id.llViewSlide).isVisible = false
        findViewById<RelativeLayout>(R.id.llViewLoading).isVisible = false
        findViewById<LinearLayout>(R.id.llViewRateSplash).isVisible = false
        showSplash(maxTimeIsEmpty, true)

    }

    /**
     * Switches from the loading section to the tutorial section; the cast requires the host to be
     * an Activity.
     */
    private fun showViewIntro() {
        Log.d("LOC_VP_ADSS", "showViewIntro")
        findViewById<RelativeLayout>(R.id.llViewLoading).isVisible = false
        findViewById<RelativeLayout>(R.id.llViewIntro).isVisible = true
        findViewById<LinearLayout>(R.id.llViewSlide).isVisible = true
        ShortcutGlobal.handleShortcutAction(context as Activity)
    }

    /**
     * With open ads, the 500 ms delay uses Handler() bound to the calling thread's looper.
     */
    fun showIntro(isInter: Boolean, isOpenAds: Boolean) {
        this.isInter = isInter
        this.isOpenAds = isOpenAds
        if (isOpenAds) {
            Handler().postDelayed({
                showViewIntro()
            }, 500)
        } else {
            showViewIntro()
        }
    }

    /**
     * Hides the tutorial slide and shows the loading bar; cancelling first keeps only one splash
     * timer ticking.
     */
    fun showSplash(time: Long = maxTimeCheckOpenApp, isFirstTime: Boolean = false, isShowRate: Boolean = false) {
        findViewById<LinearLayout>(R.id.llViewSlide).isVisible = false
        findViewById<RelativeLayout>(R.id.llViewLoading).isVisible = true

        countTimeOpenAds?.cancel()
        reloadTimeOpenAds(time, isFirstTime)
    }

    /**
     * Loads a small native ad into the page ad box; called on each selection of page 3 or 5.
     */
    fun loadAds() {
        InstanceConnectLibWithAds.loadAdsNative(
            findViewById(R.id.llViewAdsIntro),
            adsKey = InstanceConnectLibWithAds.nativeSmall,
            isFacebookIsGoogle = 1,
            false
        )
    }


    /**
     * Outside a UiHomeActivity (the splash) there is no home listener: the intro just ends.
     */
    private fun checkAdsTutorial() {
        (context as? UiHomeActivity)?.mOnHomeListener?.onCheckInterstitialAds() ?: hideSlide()
    }


    /**
     * Ticks every 100 ms for maxTime and spreads 100 percent over those ticks with integer
     * division. For 10000 ms there are 100 ticks of step 1; for 3000 ms there are 30 ticks of step
     * 3, so the ticks reach about 90 and onFinish sets 100.
     */
    private fun reloadTimeOpenAds(maxTime: Long, isFirstTime: Boolean) {
        progressOpenAds = 0
        val one = 100L
        val time = maxTime / one
        // progress step per 100 ms tick so that the bar reaches 100 at maxTime
        val total = one / time

        countTimeOpenAds = object : CountDownTimer(maxTime, one) {
            // Each tick reports the remaining time to the home listener with a false flag, so it
            // can react while the bar runs.
            override fun onTick(millisUntilFinished: Long) {
                progressOpenAds += total.toInt()
                findViewById<ProgressBar>(R.id.loadingSplash).setPercentage(progressOpenAds.toFloat())
                (context as? UiHomeActivity)?.mOnHomeListener?.checkLoadOpenAdsAndInter(
                    false, millisUntilFinished
                )
            }

            // Forces the bar to 100 before the final check; without a home listener, the tutorial
            // is shown with both ad flags false.
            override fun onFinish() {
                findViewById<ProgressBar>(R.id.loadingSplash).setPercentage(100f)
                (context as? UiHomeActivity)?.mOnHomeListener?.checkLoadOpenAdsAndInter(true, 0) ?: showIntro(false, false)
            }
        }
        countTimeOpenAds?.start()
    }


    /**
     * The state changes and onNext run at once, while the fade starts after 300 ms and lasts 400
     * ms, so the overlay stays on screen for up to about 700 ms after onNext.
     */
    public fun hideSlide() {
        findViewById<ProgressBar>(R.id.loadingSplash).setPercentage(100f)
        Handler(Looper.getMainLooper()).postDelayed({
            // A call made after the overlay is already gone skips the animation.
            if (findViewById<RelativeLayout>(R.id.rootViewTutorial).isVisible) {
                ViewAnimator.animate(findViewById<RelativeLayout>(R.id.rootViewTutorial)).alpha(1f, 0f).duration(400)
                    .start()
                    .onStop {
                        findViewById<RelativeLayout>(R.id.rootViewTutorial).isGone = true
                    }
            }
        }, 300)
        countTimeOpenAds?.cancel()
        hawkUtils.addCacheItem(true)
        reloadNative.invoke()
        introListener?.onNext()
    }

    /**
     * This order fixes which title changeTitlePage shows per position and makes pages 3 and 5 the
     * ad pages.
     */
    private fun initFragment() {
        listFragment.add(IntroChooseFragment())
        listFragment.add(IntroBoomerangFragment())
        listFragment.add(IntroEditTimeFragment())
        listFragment.add(IntroAddTextStickerFragment())
        listFragment.add(IntroAddFrameFragment())
        listFragment.add(IntroSaveGifFragment())
    }

    /**
     * Swiping is disabled, so pages change only through the next button's setCurrentItem.
     */
    private fun initViewPager() {
        pagerAdapter = FrameViewPagerAdapter((context as FragmentActivity).supportFragmentManager, listFragment)
        findViewById<ViewPager2>(R.id.viewPagerIntro).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPagerIntro).adapter = pagerAdapter
        findViewById<ViewPager2>(R.id.viewPagerIntro).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Each selection relocks the next button, sets the title and starts the page timer. It
            // shows the native ad box only on pages 3 and 5, loading a fresh ad each time.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                isClickStart = false
                changeTitlePage(position)
                countTime()
                if (position == 3 || position == 5) {
                    loadAds()
                    findViewById<LinearLayout>(R.id.llViewAdsIntro).isVisible = true
                } else {
                    findViewById<LinearLayout>(R.id.llViewAdsIntro).isVisible = false
                }

            }
        })

    }

    /**
     * Item ids come from the fragments' hashCode, and containsItem checks against the same values,
     * so ids stay stable for the fixed list.
     */
    public inner class FrameViewPagerAdapter(fragmentManager: FragmentManager, var fragments: List<Fragment>) :
        FragmentStateAdapter(fragmentManager, (context as FragmentActivity).lifecycle) {
        override fun getItemCount(): Int {
            return fragments.size

        }

        /**
         * Returns the prebuilt instance rather than a new fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        fun getItem(position: Int): Fragment {
            return fragments[position]
        }


        override fun getItemId(position: Int): Long {
            return fragments[position].hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return fragments.find { it.hashCode().toLong() == itemId } != null
        }

    }

    /**
     * Fills the tutorial bar for the current page; with six pages and totalMax 500, total is 3000
     * and one is 30. In interstitial mode the step is 100 / 6 = 16 and the bar jumps to 16 × page
     * + 1, which is 33 for page 2, with no timer. Otherwise a timer of totalMax ms adds 1 every
     * one ms. With neither flag, totalMax becomes 1000 and one becomes 1000 × 6 / 100 = 60.
     */
    private fun countTime() {

        val total = totalMax * listFragment.size
        totalMax = 500


        var one = total / 100f
        var progress = 1

        Log.d("LOC_VP_TIME", "isInter=$isInter")
        val isIntervalAds = isInter
        if (isIntervalAds) {
            progress = 100 / listFragment.size
            progressTutorial = progress * findViewById<ViewPager2>(R.id.viewPagerIntro).currentItem + 1
            findViewById<android.widget.ProgressBar>(R.id.squareProgressBar1).progress = progressTutorial
            findViewById<LinearLayout>(R.id.viewNextIntro).setBackgroundResource(R.drawable.bg_get_started)
            isClickStart = true
        } else {
            if (!isIntervalAds && !isOpenAds) {
                totalMax = 1000
                one = 1000 * listFragment.size / 100f
            }
            // progressTutorial is not reset between pages, so this path keeps adding to the value
            // carried over from earlier pages.
            object : CountDownTimer(totalMax.toLong(), one.toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                    progressTutorial += progress

                    findViewById<android.widget.ProgressBar>(R.id.squareProgressBar1).progress = progressTutorial

                }

                override fun onFinish() {
                    indexFrame += 1
                    isClickStart = true
                    findViewById<LinearLayout>(R.id.viewNextIntro).setBackgroundResource(R.drawable.bg_get_started)
                    // indexFrame counts finished timers rather than the page index, so the bar
                    // hits 100 on the sixth finish.
                    if (indexFrame == listFragment.size) {
                        progressTutorial = 100
                        findViewById<android.widget.ProgressBar>(R.id.squareProgressBar1).progress = progressTutorial
                    }
                }
            }.start()
        }

    }

    /**
     * Dims the next button until the page timer restores the active background; page 1's title is
     * a format string filled with the app name.
     */
    private fun changeTitlePage(position: Int) {
        findViewById<LinearLayout>(R.id.viewNextIntro).setBackgroundResource(R.drawable.bg_get_started_unselect)
        when (position) {
            0 -> findViewById<TextView>(R.id.txtTitleInTro).text =
                context.resources.getString(R.string.title_intro_choose)
            1 -> {
                val string = context.resources.getString(R.string.title_intro_boomerang)
                val formattedText = String.format(string, context.resources.getString(R.string.main_name_app))
                findViewById<TextView>(R.id.txtTitleInTro).text = formattedText
            }
            2 -> findViewById<TextView>(R.id.txtTitleInTro).text =
                context.resources.getString(R.string.title_intro_edit)
            3 -> findViewById<TextView>(R.id.txtTitleInTro).text =
                context.resources.getString(R.string.title_intro_addtext)
            4 -> findViewById<TextView>(R.id.txtTitleInTro).text =
                context.resources.getString(R.string.title_intro_frame)
            5 -> findViewById<TextView>(R.id.txtTitleInTro).text =
                context.resources.getString(R.string.title_intro_save_gif)
        }
    }

    /**
     * Registering click listeners makes the slide, loading and rate sections clickable, so taps on
     * them are consumed instead of reaching views below. The handlers only print false to standard
     * output.
     */
    private fun listener() {
        findViewById<LinearLayout>(R.id.llViewSlide).setOnClickListener {
            print(false)
        }
        findViewById<RelativeLayout>(R.id.llViewLoading).setOnClickListener {
            print(false)
        }
        findViewById<LinearLayout>(R.id.llViewRateSplash).setOnClickListener {
            print(false)
        }

        // Reveals the tutorial slide and hides the get-started section.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnGetStarted),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    findViewById<LinearLayout>(R.id.llViewSlide).isVisible = true
                    findViewById<LinearLayout>(R.id.llViewGetStated).isVisible = false
                }
            })


        // Leaves at once: through hideSlide with open ads, otherwise through the interstitial
        // check.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnLater),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    if (isOpenAds) {
                        hideSlide()
                    } else {
                        checkAdsTutorial()
                    }
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnRateNow),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    (context as? UiHomeActivity)?.mOnHomeListener?.onClickBtnRateUs()

                }
            })

        // Works only once isClickStart is set; index is the page after the current one. Below the
        // page count it scrolls there; at the count, meaning the last page was showing, the intro
        // ends the same way btnLater ends it. On page 4, index 5 advances to page 5 without
        // ending; on page 5, index 6 ends it.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.viewNextIntro),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    if (isClickStart) {
                        var index = findViewById<ViewPager2>(R.id.viewPagerIntro).currentItem + 1
                        if (index <= listFragment.size - 1) {
                            findViewById<ViewPager2>(R.id.viewPagerIntro).setCurrentItem(
                                findViewById<ViewPager2>(
                                    R.id.viewPagerIntro,
                                ).currentItem + 1, true
                            )
                        }
                        if (findViewById<ViewPager2>(R.id.viewPagerIntro).currentItem >= 3 && index > listFragment.size - 1) {
                            if (isOpenAds) {
                                hideSlide()
                            } else {
                                checkAdsTutorial()
                            }
                        }

                    }
                }
            })
    }

    /**
     * A later call replaces the earlier listener.
     */
    public fun setIntroListener(callBack: IntroListener) {
        introListener = callBack
    }


    /**
     * onNext fires after hideSlide has cancelled the splash timer and cached the result, before
     * the fade finishes.
     */
    public interface IntroListener {
        fun onNext()
    }

}
