/*
 * Runs the app's home screen, where a bottom tab bar shows one of three root layouts at a time:
 * the tool menu, the template list or the file gallery. Taps on tools, projects and gallery items
 * are passed to mOnHomeListener and mOnGalleryInterface, which a subclass sets. onCreate inflates
 * the layout, starts Hawk storage and shows the home menu, then wires the click handlers. The
 * gallery loads lazily: the first visit after each onResume scans the folders in the background,
 * fills the four mList fields, then builds or refreshes the four pager fragments.
 * setListKeyProject supplies projects, and the home strip shows at most ten of them plus a blank
 * item that opens the full project view.
 */
package g3.videov2.module.uihome.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.android.material.tabs.TabLayout
import com.notification.AppAlarmManager
import com.orhanobut.hawk.Hawk

import g3.bip.liblanguage.BaseLanguageActivity
import g3.libpermission.MyPermission
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.permissionutils.utils.PermissionAppUtils
import g3.videov2.module.permissionutils.utils.PermissionConstants
import g3.videov2.module.permissionutils.utils.PermissionResultListener
import g3.videov2.module.permissionutils.utils.RequestPermissionListener
import g3.videov2.module.permissionutils.utils.handleOnRequestPermissionResult
import g3.videov2.module.permissionutils.utils.requestPermissionsActivity
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.adapter.GalleryViewPagerAdapter
import g3.videov2.module.uihome.adapter.HomeProjectAdapter
import g3.videov2.module.uihome.adapter.TopAppAdapter
import g3.videov2.module.uihome.appinterface.OnGalleryInterface
import g3.videov2.module.uihome.appinterface.OnHomeListener
import g3.videov2.module.uihome.dialog.DeleteDialog
import g3.videov2.module.uihome.entities.GifModel
import g3.videov2.module.uihome.entities.HomeProject
import g3.videov2.module.uihome.entities.MusicModel
import g3.videov2.module.uihome.entities.TemplateModel
import g3.videov2.module.uihome.entities.TopAppDataModel
import g3.videov2.module.uihome.entities.TopAppResponseModel
import g3.videov2.module.uihome.entities.VideoModel
import g3.videov2.module.uihome.fragment.GalleryGifFragment
import g3.videov2.module.uihome.fragment.GalleryMp3Fragment
import g3.videov2.module.uihome.fragment.GalleryPhotoFragment
import g3.videov2.module.uihome.fragment.GalleryVideoFragment
import g3.videov2.module.uihome.retrofit.remote.TopAppDataFactory
import g3.videov2.module.uihome.template.cache.HawkUtils
import g3.videov2.module.uihome.utils.BaseRx
import g3.videov2.module.uihome.utils.Constant
import g3.videov2.module.uihome.utils.FileUtils
import g3.videov2.module.uihome.utils.KeyboardView
import g3.videov2.module.uihome.utils.UiHomeAppUtils
import g3.videov2.module.uihome.view.AllProjectView
import g3.videov2.module.uihome.view.ManagerIntroStart

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.net.URL
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lib.mylibutils.UtilLibKotlin
import taldatia.gifeditor.gifmaker.RemoteSettings

/**
 * Abstract: a subclass must implement the ads hooks, removeProject and setStringUrlAndPath. It
 * should also assign mOnHomeListener and mOnGalleryInterface. Every click handler reaches those
 * listeners through a safe call, so a tap does nothing while they are null.
 */
abstract class UiHomeActivity : BaseLanguageActivity() {
    /**
     * Assigned in onCreate right after setContentView. Reading any of these three before onCreate
     * has run throws, because they are lateinit.
     */
    lateinit var mUiHomeLayoutAds: LinearLayout
    lateinit var mUiHomeLayoutAds2: LinearLayout
    lateinit var mGalleryLayoutAds: LinearLayout

    /**
     * Set the first time showUiHomeMenu runs, so the one-time resizing of the tool tiles and the
     * top-app fetch happen once for each activity instance.
     */
    private var mCalledHomeMenu = false
    /**
     * Guard for getDataFromPath. setReloadGallery clears it on every onResume, so the first
     * gallery visit after a resume rescans the folders. Later visits within the same resume reuse
     * the last scan.
     */
    private var mCalledGallery = false
    /**
     * Width of one gallery tab: the tab layout width divided by the tab count. For example, 1080
     * px across 4 tabs gives 270 px. It is computed once after layout and again on every page
     * scroll.
     */
    private var mIndicatorWidth: Int? = null
    /**
     * Left margin of the gallery indicator, (position + positionOffset) * mIndicatorWidth. For
     * example, halfway from page 1 to page 2 with 270 px tabs gives 1.5 * 270 = 405 px.
     */
    private var mTranslationOffset: Float? = null
    private var homeProjectAdapter: HomeProjectAdapter? = null
    /**
     * listHomeProject holds the home strip: at most ten projects plus a blank sentinel.
     * listAllProject holds every project for AllProjectView. Both are created in onCreate. They
     * are cleared and refilled in place because the adapter and the view keep references to these
     * same instances.
     */
    private var listHomeProject: ArrayList<HomeProject>? = null
    private var listAllProject: ArrayList<HomeProject>? = null

    /**
     * The adapter and all four fragments are created together in the else branch of initViewPager.
     * The refresh branch there runs only when all four fragments are non-null.
     */
    private var mAdapterPager: GalleryViewPagerAdapter? = null
    private var mGalleryVideoFragment: GalleryVideoFragment? = null
    private var mGalleryGifFragment: GalleryGifFragment? = null
    private var mGalleryMp3Fragment: GalleryMp3Fragment? = null
    private var mGalleryPhotoFragment: GalleryPhotoFragment? = null
    /**
     * Receivers of user actions on the home screen and in the gallery. Both start null, and the
     * gallery fragments receive mOnGalleryInterface when they are created.
     */
    var mOnHomeListener: OnHomeListener? = null
    var mOnGalleryInterface: OnGalleryInterface? = null

    /**
     * Cached in initView from UiHomeAppUtils. Every proportional size and translation in this
     * class is derived from mWidthScreen.
     */
    private var mWidthScreen = 0
    private var mHeightScreen = 0
    private var mWidthTextViewCreateNow = 0
    private var mWidthTextViewRateApp = 0
    private var mBottomView = 0
    private var mTopView = 0
    /**
     * Called from the mTabSelect setter with the new tab name. The default lambda does nothing.
     */
    var onTabSelectedListener: ((String) -> Unit) = {}
    /**
     * Holds "TAB_HOME", "TAB_TEMPLATE" or "TAB_GALLERY", and starts as "". initView shows the home
     * menu without setting it, so the first selectTabHome call still runs because "" differs from
     * "TAB_HOME". The setter notifies onTabSelectedListener on every assignment.
     */
    var mTabSelect = ""
    set(value) {
        field = value
        onTabSelectedListener.invoke(value)
    }
    private var mCanAnimationCreateNow = true
    /**
     * Set by checkLanguageEn. It picks which of the two ratio sets resizeUiHomeBgSelect uses for
     * the highlight behind the selected tab.
     */
    var isLanguageEn = true
    /**
     * Created in onCreate after Hawk.init. It records the tutorial key when the tutorial overlay
     * is touched.
     */
    private var hawkUtilsTutorial: HawkUtils<String>? = null
    /**
     * Ad containers stored by loadAdsUi and passed to the GIF and video fragments. They stay null
     * until loadAdsUi runs, and loadAdsUi always sets both together.
     */
    private var viewAds1: LinearLayout? = null
    private var viewAds2: LinearLayout? = null
    private var viewAdsStoryTmp: LinearLayout? = null

    /**
     * Folders scanned by getDataFromPath for video, photo and music files. Each defaults to the
     * same fixed subfolder of external DCIM. They are public vars, so they can be reassigned
     * before a scan; GIFs are read from a different folder.
     */
    var mPathGalleryVideo =
        "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_DCIM}${File.separator}Test"
    var mPathGalleryPhoto =
        "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_DCIM}${File.separator}Test"
    var mPathGalleryMusic =
        "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_DCIM}${File.separator}Test"

    /**
     * Replaced, not appended, by each gallery scan on the background thread. initViewPager then
     * hands them to the fragments.
     */
    var mListVideo = ArrayList<VideoModel>()
    var mListMusic = ArrayList<MusicModel>()
    var mListGif = ArrayList<GifModel>()
    var mListPhoto = ArrayList<GifModel>()

    /**
     * callAdsInGallery is called each time a gallery scan starts. checkShowAdsPayPremium runs when
     * the tutorial view fires reloadNative. removeProject is called once per selected key, inside
     * a coroutine, with isCreateNew set to false.
     */
    abstract fun callAdsInGallery()
    abstract fun callAdsInTemplate()
    abstract fun checkShowAdsPayPremium()
    abstract fun removeProject(key: String, isCreateNew: Boolean)

    /**
     * Order matters here. The full-screen request comes before super.onCreate, and setContentView
     * must precede every findViewById. Hawk must be initialised before initView, because its first
     * showUiHomeMenu reads cached data through Hawk.get.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        UiHomeAppUtils().requestFullScreen(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_home_activity_main)

        // Created before anything can call setListKeyProject, which dereferences listAllProject
        // with !!.
        listHomeProject = arrayListOf()
        listAllProject = arrayListOf()
        // Gives AllProjectView a reference back to this activity.
        findViewById<AllProjectView>(R.id.allProjectView).mUiHomeActivity = this
        mUiHomeLayoutAds = findViewById(R.id.uiHomeLayoutAds)
        mUiHomeLayoutAds2 = findViewById(R.id.uiHomeLayoutAds2)
        mGalleryLayoutAds = findViewById(R.id.galleryLayoutAds)
        Hawk.init(this).build()
        hawkUtilsTutorial = HawkUtils("CACHE_VIDEO_TUTORIAL")
        initView()
        onClick()
        initListenerKey()

        // Whenever the tutorial view asks for its native content to reload, the subclass decides
        // through checkShowAdsPayPremium.
        findViewById<ManagerIntroStart>(R.id.manageTutorial).reloadNative = {
            checkShowAdsPayPremium()
        }
    }

    /**
     * Asks the tutorial view whether it is currently showing. isShowTutorial makes the same query.
     */
    fun isShowTutorialView(): Boolean {
        return findViewById<ManagerIntroStart>(R.id.manageTutorial).isShowView()
    }

    /**
     * The notification permission is requested only after the intro slide is hidden, so the system
     * prompt does not appear over the intro.
     */
    fun hideIntro() {
        findViewById<ManagerIntroStart>(R.id.manageTutorial).hideSlide()

        requestNotificationPermission()
    }

    /**
     * Matched in onRequestPermissionsResult to tell the notification request apart from the
     * storage request, which uses 2001.
     */
    private val REQUEST_CODE_POST_NOTIFICATIONS = 101010

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On those versions
     * the alarm is scheduled at once if already granted; otherwise it is requested and scheduled
     * in onRequestPermissionsResult when the user grants it. Older versions schedule directly.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (UtilLibKotlin.isPermissionAllow(this, Manifest.permission.POST_NOTIFICATIONS)) {
                AppAlarmManager.scheduleRepeatingLockscreenWidget(this@UiHomeActivity)
            } else
                UtilLibKotlin.requestPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                    REQUEST_CODE_POST_NOTIFICATIONS
                )
        } else {
            AppAlarmManager.scheduleRepeatingLockscreenWidget(this@UiHomeActivity)
        }
    }

    fun isShowTutorial(): Boolean {
        return findViewById<ManagerIntroStart>(R.id.manageTutorial).isShowView()
    }

    fun showSplash() {
        findViewById<ManagerIntroStart>(R.id.manageTutorial).showSplash()
    }

    fun showIntro(canLoadAds: Boolean, showAdsFull: Boolean) {
        findViewById<ManagerIntroStart>(R.id.manageTutorial).showIntro(canLoadAds, showAdsFull)
    }

    /**
     * Does nothing when the tutorial view has no running countTimeOpenAds timer.
     */
    fun cancelTimeOpenIntro() {
        findViewById<ManagerIntroStart>(R.id.manageTutorial).countTimeOpenAds?.cancel()
    }

    fun hideSplash() {

    }

    /**
     * Stores both containers and passes them to the video and GIF fragments if those already
     * exist. Fragments created later get them through newInstance in initViewPager. The photo and
     * music fragments never receive them.
     */
    fun loadAdsUi(viewAds1: LinearLayout, viewAds2: LinearLayout) {
        this.viewAds1 = viewAds1
        this.viewAds2 = viewAds2

        mGalleryVideoFragment?.setViewAds(
            this.viewAds1!!,
            this.viewAds2!!
        )
        mGalleryGifFragment?.setViewAds(
            this.viewAds1!!,
            this.viewAds2!!
        )
    }

    private fun initListenerKey() {
        KeyboardView(this,
            object : KeyboardView.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {

                }
            })
    }

    /**
     * Clearing the gallery guard makes the next gallery visit rescan, so files added while the
     * activity was in the background appear. setStringUrlAndPath runs here only when every
     * read/write permission is granted; otherwise it waits for onPermissionGranted in the
     * permission flow.
     */
    override fun onResume() {
        super.onResume()
        setReloadGallery()
        if (MyPermission.isAllPermissionAllowed(this, MyPermission.READ_WRITE_VIDEOS_PHOTOS_PERMISSIONS)) {
            setStringUrlAndPath()
        }
    }

    abstract fun setStringUrlAndPath()

    /**
     * Shows the tutorial overlay. The touch listener set in onClick hides it on the first touch.
     */
    fun checkTutorial() {
        findViewById<LinearLayout>(R.id.llTutorialStory).visibility = View.VISIBLE
    }

    /**
     * The screen size must be cached and the language checked before the other two calls. The tab
     * highlight and the tile sizes are computed from mWidthScreen, and the highlight ratios depend
     * on isLanguageEn.
     */
    private fun initView() {
        mWidthScreen = UiHomeAppUtils().getScreenWidth(this)
        mHeightScreen = UiHomeAppUtils().getScreenHeight(this)
        checkLanguageEn()
        setTranXImageBottomWithHome()
        showUiHomeMenu()
    }

    /**
     * Rebuilds both project lists from listProject. For example, 13 projects give listAllProject
     * 13 entries and listHomeProject the first 10 plus a blank sentinel, 11 items in all. Ten or
     * fewer are copied whole with no sentinel. An empty list hides the strip and the view-all
     * button and shows the create-now layout.
     */
    fun setListKeyProject(listProject: ArrayList<HomeProject>) {
        listHomeProject?.clear()
        listAllProject?.clear()
        // The empty case still passes the now-empty list to AllProjectView and notifies the
        // adapter, so projects from an earlier call disappear from both.
        if (listProject.isEmpty()) {
            findViewById<AllProjectView>(R.id.allProjectView).setListProject(listAllProject!!)
            findViewById<LinearLayout>(R.id.llViewProject).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcViewProjectHome).visibility = View.GONE
            findViewById<TextView>(R.id.btnViewAllProject).visibility = View.GONE
            findViewById<LinearLayout>(R.id.uiHomeLayoutCreateNow).visibility = View.VISIBLE
            homeProjectAdapter?.notifyDataSetChanged()
            return
        }
        // AllProjectView always gets the full list; only the home strip is trimmed below.
        listAllProject?.addAll(listProject)
        if (listProject.size > 10) {
            for (i in listProject.indices) {
                // Copies only indices 0 to 9.
                if (i < 10) {
                    listHomeProject?.add(listProject[i])
                }
            }

            // The sentinel has every field empty. The click handler in initAdapterProject
            // recognises it by its empty key and path and opens AllProjectView instead of a
            // project.
            listHomeProject?.add(HomeProject("", "", "", "", ""))
        } else {
            listHomeProject?.addAll(listProject)
        }

        findViewById<LinearLayout>(R.id.llViewProject).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnViewAllProject).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcViewProjectHome).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.uiHomeLayoutCreateNow).visibility = View.GONE

        findViewById<AllProjectView>(R.id.allProjectView).setListProject(listAllProject!!)

        // The adapter is built once. Later calls only notify it, which is enough because it holds
        // the same listHomeProject instance that was just refilled.
        if (homeProjectAdapter != null) {
            homeProjectAdapter?.notifyDataSetChanged()
            return
        }
        initAdapterProject()
    }

    /**
     * Creates the horizontal strip adapter over listHomeProject, with items sized from
     * mWidthScreen. Taps on real projects go to mOnHomeListener, and a tap on the sentinel opens
     * the full project view.
     */
    private fun initAdapterProject() {
        homeProjectAdapter =
            HomeProjectAdapter(listHomeProject!!, mWidthScreen) { homeProject ->
                if (homeProject.key.isEmpty() && homeProject.path.isEmpty()) {
                    findViewById<AllProjectView>(R.id.allProjectView).show(true)
                } else {
                    mOnHomeListener?.onClickItemProject(homeProject)
                }
            }
        findViewById<RecyclerView>(R.id.rcViewProjectHome)?.adapter = homeProjectAdapter
        findViewById<RecyclerView>(R.id.rcViewProjectHome)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Wires the fixed buttons in the toolbar, the project strip and the bottom bar. Apart from the
     * two tab layouts and the tutorial overlay, each one forwards to mOnHomeListener or to a local
     * delete action.
     */
    private fun onClick() {
        // Any touch on the tutorial overlay stores the tutorial key through hawkUtilsTutorial and
        // hides the overlay. Returning true consumes the touch, so nothing underneath receives it.
        findViewById<LinearLayout>(R.id.llTutorialStory).setOnTouchListener { v, event ->
            hawkUtilsTutorial?.addCacheItem("CACHE_VIDEO_TUTORIAL")
            v.visibility = View.GONE
            return@setOnTouchListener true
        }
        findViewById<RelativeLayout>(R.id.rlViewShowVideo)
            .setOnClickListener {
                print(false)
            }

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeImgMenu),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnSetting()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnViewAllProject),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    // The listener is told first, then the full project view is shown here as
                    // well.
                    mOnHomeListener?.onClickViewAllProject()
                    findViewById<AllProjectView>(R.id.allProjectView).show(true)
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeImgVip),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnVip()
                }
            })

        // The delete button in the gallery's bottom bar. It deletes the selections in all four
        // fragments and then offers to delete the selected projects.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeBottomBtnDelete),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    removeAllFileChooseInFragment()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutCreateNow),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickCreateNow()
                }
            })

        // Tapping a bottom-bar tab that is already selected does nothing, because of the
        // isTabSelect guard in each select function.
        findViewById<LinearLayout>(R.id.uiHomeLayoutHomeBottomBar).setOnClickListener {
            selectTabHome()
        }
        findViewById<LinearLayout>(R.id.uiHomeLayoutTemplate).setOnClickListener {
            selectTabTemplate()
        }
    }

    /**
     * Any value other than "TAB_TEMPLATE", including "TAB_GALLERY" or "", selects the home tab.
     */
    fun setTab(tab: String) {
        when (tab) {
            "TAB_TEMPLATE" -> selectTabTemplate()
            else -> selectTabHome()
        }
    }

    /**
     * Runs only when the tab actually changes. loadTemplates is called on every switch into this
     * tab, so the remote list is fetched again each time.
     */
    private fun selectTabTemplate() {
        if (!isTabSelect("TAB_TEMPLATE")) {
            mTabSelect = "TAB_TEMPLATE"
            setTranXImageBottomWithTemPlate()
            changeLayoutInHome(findViewById(R.id.uiHomeTemplateRootLayout))
            showToolbar(true)
            loadTemplates()
        }
    }

    /** Fills the template tab from the remote list; a tap hands the template's zip to mOnHomeListener. */
    private fun loadTemplates() {
        val baseUrl = RemoteSettings.url("template")
        // URL.readText blocks, so the download runs on its own thread. Any exception, such as no
        // network or malformed JSON, becomes an empty list, and the tab then shows an empty
        // adapter.
        Thread {
            val list = try {
                // Each TemplateModel becomes a TopAppDataModel whose name fills both name fields.
                // Its thumb and zip are made absolute by prefixing baseUrl, so a zip of "a.zip"
                // becomes baseUrl + "a.zip".
                Gson().fromJson(URL(baseUrl + "template.json").readText(), Array<TemplateModel>::class.java)
                    .map { TopAppDataModel(it.name, it.name, baseUrl + it.thumb, baseUrl + it.zip) }
            } catch (e: Exception) {
                emptyList()
            }
            // Setting the adapter touches views, so it is posted back to the UI thread. The click
            // callback receives the zip URL and looks up the template's name by matching it
            // against topAppLink.
            runOnUiThread {
                findViewById<RecyclerView>(R.id.uiHomeRvTemplate).adapter = TopAppAdapter(ArrayList(list)) { zip ->
                    mOnHomeListener?.onClickTemplateUser(zip, list.first { it.topAppLink == zip }.topAppName)
                }
            }
        }.start()
    }

    /**
     * Public so that setTab and subclasses can return to home. Like the other tab selectors, it
     * does nothing when home is already selected.
     */
    fun selectTabHome() {
        if (!isTabSelect("TAB_HOME")) {
            mTabSelect = "TAB_HOME"
            setTranXImageBottomWithHome()
            showUiHomeMenu()
            showToolbar(true)
        }
    }

    /**
     * The gallery tab hides the toolbar; home and template show it.
     */
    private fun showToolbar(show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(R.id.uiHomeLayoutTabBar).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.uiHomeLayoutTabBar).visibility = View.GONE
        }
    }

    /**
     * Compares only the language code of the default locale: en_US and en_GB give true, and a
     * Vietnamese locale ("vi") gives false.
     */
    private fun checkLanguageEn() {
        val currentLanguageStr = Locale.getDefault().language
        isLanguageEn = (currentLanguageStr == "en")
    }

    private fun isTabSelect(tab: String): Boolean {
        return if (tab == mTabSelect) {
            true
        } else {
            false
        }
    }

    /**
     * Hides the selected-state layouts of all three tabs, then shows the given one with a 500 ms
     * fade-in. Exactly one of them stays visible.
     */
    private fun visibleLayoutFunctionBottom(layout: View) {
        findViewById<RelativeLayout>(R.id.uiHomeLayoutHomeBottomBarSelected).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.uiHomeLayoutTemplateSelected).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.uiHomeLayoutGallerySelected).visibility = View.GONE
        layout.visibility = View.VISIBLE
        ViewAnimator.animate(layout)
            .alpha(0f, 1f).duration(500)
            .start()
    }

    /**
     * The opposite of the call above: all three unselected icons are shown, then the selected
     * tab's icon is hidden. The selected tab shows its selected layout instead of its plain icon.
     */
    private fun visibleImageFunctionBottom(imv: ImageView) {
        findViewById<ImageView>(R.id.uiHomeImgHomeUnselected).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.uiHomeImgTemplateUnselected).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.uiHomeImgGalleryUnselected).visibility = View.VISIBLE
        imv.visibility = View.GONE
    }

    /**
     * The four ratios are the highlight width and x translation for English, followed by the same
     * pair for other languages. All are fractions of the screen width.
     */
    private fun setTranXImageBottomWithTemPlate() {
        visibleLayoutFunctionBottom(findViewById(R.id.uiHomeLayoutTemplateSelected))
        visibleImageFunctionBottom(findViewById(R.id.uiHomeImgTemplateUnselected))
        resizeUiHomeBgSelect(0.3F, 0.35F, 0.295F, 0.355F)
    }

    private fun setTranXImageBottomWithHome() {
        visibleLayoutFunctionBottom(findViewById(R.id.uiHomeLayoutHomeBottomBarSelected))
        visibleImageFunctionBottom(findViewById(R.id.uiHomeImgHomeUnselected))
        resizeUiHomeBgSelect(0.24F, 0.05F, 0.31F, 0.015F)
    }

    private fun setTranXImageBottomWithGallery() {
        visibleLayoutFunctionBottom(findViewById(R.id.uiHomeLayoutGallerySelected))
        visibleImageFunctionBottom(findViewById(R.id.uiHomeImgGalleryUnselected))
        resizeUiHomeBgSelect(0.262F, 0.705F, 0.295F, 0.685F)
    }

    /**
     * For a 1080 px screen in English on the template tab, the highlight becomes 0.3 * 1080 = 324
     * px wide. It then slides over 200 ms to translationX 0.35 * 1080 = 378 px. Other languages
     * use the second pair of ratios.
     */
    private fun resizeUiHomeBgSelect(
        nameEn: Float,
        xTranslateEn: Float,
        nameOther: Float,
        xTranslateOther: Float
    ) {
        if (isLanguageEn) {
            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeBgSelect),
                ((mWidthScreen.toFloat() * nameEn).toInt())
            )
            ViewAnimator.animate(findViewById<View>(R.id.uiHomeBgSelect))
                .translationX(mWidthScreen.toFloat() * xTranslateEn).duration(200)
                .start()
        } else {
            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeBgSelect),
                ((mWidthScreen.toFloat() * nameOther).toInt())
            )
            ViewAnimator.animate(findViewById<View>(R.id.uiHomeBgSelect))
                .translationX(mWidthScreen.toFloat() * xTranslateOther)
                .duration(200)
                .start()
        }
    }

    /**
     * Brings the menu layout to the front every time. The tile resizing and the top-app load run
     * only on the first call. Tile width is width * 0.195 * 1.3285; on a 1080 px screen that is
     * 210.6 * 1.3285 ≈ 279.78, truncated to 279 px.
     */
    private fun showUiHomeMenu() {
        changeLayoutInHome(findViewById(R.id.uiHomeMenuRootLayout))
        if (!mCalledHomeMenu) {
            mCalledHomeMenu = true
            val widthItemCreateNow = (mWidthScreen * 0.195 * 1.3285).toInt()
            Log.e("TAG", "widthItem ${widthItemCreateNow}")
            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutVideoTrimmer),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutVideoJoiner),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutVideoMp3),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutCropVideo),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutFilterVideo),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutRotateVideo),
                widthItemCreateNow
            )
            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutAddAudio),
                widthItemCreateNow
            )
            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutAdjustVideo),
                widthItemCreateNow
            )
            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutFormatVideo),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutReverseVideo),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutFastSlow),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutRemoveAudio),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutSnapVideo),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutReverseVideo1),
                widthItemCreateNow
            )

            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutFastSlow1),
                widthItemCreateNow
            )
            UiHomeAppUtils().resizeViewWidthByPixel(
                findViewById(R.id.uiHomeLayoutRemoveAudio1),
                widthItemCreateNow
            )
            // Loads the top-app section once, from Hawk's cache or from the server.
            getDataTopAppFromServerOrHawk()
        }
        // These two run on every call, so the VIP sizes are reapplied and every menu listener is
        // registered again each time the home tab is shown.
        resizeImageVip()
        listenerHomeMenu()
    }

    /**
     * All sizes come from 0.889 of the screen width. On a 1080 px screen the buy-VIP layout is 960
     * x 180 px (960.12 * 60/320 = 180.02). The premium layout is 1380 x 390 px (960.12 * 460/320
     * and 180.02 * 130/60). The shadow is 1380 x 360 px.
     */
    private fun resizeImageVip() {
        var widthVip = (UiHomeAppUtils().getScreenWidth(this)) * 0.889F
        var heightVip = widthVip * (60 / 320F)
        UiHomeAppUtils().resizeViewByPixel(
            findViewById(R.id.uiHomeLayoutBuyVip),
            widthVip.toInt(),
            heightVip.toInt()
        )

        // widthVip is reused and scaled by 460/320 for the two layouts below. heightVip stays at
        // the buy-VIP height and is scaled separately for each one.
        widthVip = widthVip * 460F / 320F
        UiHomeAppUtils().resizeViewByPixel(
            findViewById(R.id.uiHomeLayoutGetPremium),
            widthVip.toInt(),
            (heightVip * 130F / 60F).toInt()
        )

        UiHomeAppUtils().resizeViewByPixel(
            findViewById(R.id.uiHomeVipShadow),
            widthVip.toInt(),
            (heightVip * 120F / 60F).toInt()
        )
    }

    /**
     * Registers the tool tiles, the GIF feature buttons, the premium, rate and gallery buttons,
     * and the gallery back arrow. Almost all of them forward to one mOnHomeListener callback. The
     * exceptions are btnMyGalleryGif, which switches to the gallery tab here, and imgBackGallery,
     * which triggers back navigation. It ends by sizing the GIF feature buttons.
     */
    private fun listenerHomeMenu() {
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutVideoTrimmer),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnTrimmer()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutVideoJoiner),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnJoiner()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutVideoMp3),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnVideoMp3()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutCropVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnCropVideo()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutFilterVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnFilterVideo()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutRotateVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnRotateVideo()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutAddAudio),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnAddAudio()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutAdjustVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnAdjustVideo()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutFormatVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnFormatVideo()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutReverseVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnReverseVideo()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutFastSlow),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnFastAndSlow()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutSnapVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnSnapVideo()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutRemoveAudio),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnRemoveAudioVideo()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeLayoutGetPremium),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnVip()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiHomeImBgRateApp),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onClickBtnRateUs()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnPhotoToGif),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onPhotoToGif()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnVideoToGif),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onVideoToGif()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnEditToGif),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onEditGif()
                }
            })
        // This is the only path into the gallery tab in this class. It has no bottom-bar listener
        // and no setTab case. The toolbar is hidden while the gallery is shown.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnMyGalleryGif),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    if (!isTabSelect("TAB_GALLERY")) {
                        mTabSelect = "TAB_GALLERY"
                        setTranXImageBottomWithGallery()
                        showUiGallery()
                        showToolbar(false)
                    }
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnGifToPhoto),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onGifToPhoto()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnGifToVideo),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onGifToVideo()
                }
            })
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnCameraToGif),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onCameraGif()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnGifRecorder),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onRecorderGif()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnGifCompress),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onCompressGif()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnGifCrop),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    mOnHomeListener?.onCropGif()
                }
            })

        // Routes the on-screen back arrow through onBackPressed, so it behaves like the system
        // back button.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.imgBackGallery),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    onBackPressed()
                }
            })
        resizeIconAppFeature()
    }

    /**
     * Each of the six GIF feature buttons is one 4.8th of the screen width. On a 1080 px screen
     * that is 1080 / 4.8 = 225 px.
     */
    private fun resizeIconAppFeature() {
        UiHomeAppUtils().resizeViewWidthByPixel(
            findViewById(R.id.btnGifToVideo),
            (mWidthScreen.toFloat() / 4.8F).toInt()
        )

        UiHomeAppUtils().resizeViewWidthByPixel(
            findViewById(R.id.btnGifToPhoto),
            (mWidthScreen.toFloat() / 4.8F).toInt()
        )

        UiHomeAppUtils().resizeViewWidthByPixel(
            findViewById(R.id.btnCameraToGif),
            (mWidthScreen.toFloat() / 4.8F).toInt()
        )

        UiHomeAppUtils().resizeViewWidthByPixel(
            findViewById(R.id.btnGifRecorder),
            (mWidthScreen.toFloat() / 4.8F).toInt()
        )

        UiHomeAppUtils().resizeViewWidthByPixel(
            findViewById(R.id.btnGifCompress),
            (mWidthScreen.toFloat() / 4.8F).toInt()
        )

        UiHomeAppUtils().resizeViewWidthByPixel(
            findViewById(R.id.btnGifCrop),
            (mWidthScreen.toFloat() / 4.8F).toInt()
        )
    }

    /**
     * Hawk keys: the cached server response for the top-app list, and a reload flag read as 0 when
     * absent.
     */
    private val HAWK_TOP_APP_DATA = "HAWK_TOP_APP_DATA"
    private val HAWK_TOP_APP_RELOAD = "HAWK_TOP_APP_RELOAD"

    /**
     * Fetches from the server when nothing is cached or the reload flag is 0; otherwise it renders
     * the cached response. Because the flag defaults to 0, a missing flag also triggers a fetch.
     * Without a network connection in that case, nothing is requested and the section keeps its
     * layout state.
     */
    private fun getDataTopAppFromServerOrHawk() {
        val topAppResponseModel = Hawk.get<TopAppResponseModel>(HAWK_TOP_APP_DATA, null)
        val statusReloadData = Hawk.get(HAWK_TOP_APP_RELOAD, 0)

        // Hawk.get returns the given default 0 when the key is missing.
        if (topAppResponseModel == null || (statusReloadData != null && statusReloadData == 0)) {
            if (UiHomeAppUtils.haveNetworkConnection(this)) {
                // This method is reached from onCreate on the main thread, where runOnUiThread
                // runs the block immediately.
                runOnUiThread {
                    callApiDataTopApp()
                }
            }
        } else {
            readDataTopApp(topAppResponseModel)
        }
    }

    /**
     * Each call creates its own CompositeDisposable. A successful response is cached in Hawk
     * before it is rendered, so the next launch can skip the request unless the reload flag is 0.
     * Errors are ignored, and the section is left unchanged.
     */
    private fun callApiDataTopApp() {
        val compositeDisposable = CompositeDisposable()
        TopAppDataFactory().getDataTopApp(
            compositeDisposable,
            BASE_URL_TOP_APP,
            URL_TOP_APP_ONLINE, { dataResponseModel ->
                Hawk.put(HAWK_TOP_APP_DATA, dataResponseModel)
                readDataTopApp(dataResponseModel)
            },
            { throwable -> })
    }

    /**
     * Replaced by the filtered list in readDataTopApp, and that new instance is the one handed to
     * the adapter.
     */
    var mListDataTopApp = arrayListOf<TopAppDataModel>()
    /**
     * Read by callApiDataTopApp, which passes both values to TopAppDataFactory.
     */
    var BASE_URL_TOP_APP = RemoteSettings.url("topapp")
    var URL_TOP_APP_ONLINE = "API%2FAllApp%2Flist_more_app_v2.json?alt=media&token=YOUR_DOWNLOAD_TOKEN"

    /**
     * A null response is ignored. Otherwise the factory's list is narrowed by getAppNotInstalled,
     * and the section is hidden when that leaves nothing. A tap opens the entry's link with
     * ACTION_VIEW. When no activity can handle it, startActivity throws, and the catch shows an
     * alert in its place.
     */
    private fun readDataTopApp(dataResponseModel: TopAppResponseModel?) {
        if (dataResponseModel != null) {
            TopAppDataFactory().readDataTopApp(dataResponseModel) { dataTopApps ->
                mListDataTopApp.clear()
                mListDataTopApp = UiHomeAppUtils().getAppNotInstalled(this, dataTopApps)
                if (mListDataTopApp.isEmpty()) {
                    findViewById<LinearLayout>(R.id.uiHomeLayoutTopApp).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.uiHomeLayoutTopApp).visibility = View.VISIBLE
                    val mTopAppAdapter =
                        TopAppAdapter(mListDataTopApp) { link ->
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setData(Uri.parse(link))
                                startActivity(intent)
                            } catch (e: Exception) {
                                AlertDialog.Builder(this@UiHomeActivity)
                                    .setTitle(R.string.app_name)
                                    .setMessage("May be you don't have CH Play. Turn it on and try again!")
                                    .setPositiveButton(
                                        "OK"
                                    ) { dialog, which -> }
                                    .show()
                            }
                        }
                    findViewById<RecyclerView>(R.id.uiHomeRvTopApp).adapter = mTopAppAdapter
                }
            }
        }
    }

    /**
     * Brings the gallery layout to the front, then loads its data unless the scan already ran
     * since the last onResume.
     */
    private fun showUiGallery() {
        changeLayoutInHome(findViewById(R.id.uiHomeGalleryRootLayout))
        getDataFromPath(this)
    }

    /**
     * Forces the next gallery visit to rescan. onResume calls it, and subclasses can call it after
     * adding or removing files.
     */
    fun setReloadGallery() {
        mCalledGallery = false
    }

    /**
     * On the first call after a reset, it hides the gallery content, shows the loading layout and
     * calls the ads hook. After a 200 ms delay it starts the scan. When mCalledGallery is already
     * true the call does nothing, and the existing fragments keep their lists.
     */
    private fun getDataFromPath(act: Activity) {
        if (!mCalledGallery) {
            mCalledGallery = true
            findViewById<LinearLayout>(R.id.uiHomeGalleryLayoutChild).visibility = View.GONE
            findViewById<LinearLayout>(R.id.uiHomeLayoutLoading).visibility = View.VISIBLE
            callAdsInGallery()
            Handler(Looper.getMainLooper()).postDelayed({
                // Reads the gallery files off the main thread, then builds the pager on the UI thread
                BaseRx().observableCreate<String>({
                    // GIFs are read from the parent of the video folder: "/Video/" is removed from
                    // the path, so a path such as X/Video/ becomes X. Only files with the GIF
                    // extension are kept.
                    var folderSrcName = FileUtils.getFolderVideoPath(act)
                    folderSrcName = folderSrcName.replace("/Video/", "")
                    val folderSrc = File(folderSrcName)
                    mListGif = FileUtils.getListFileWithExtend(
                        folderSrc,
                        arrayListOf(Constant.FORMAT_GIF)
                    )
                    // Photos are matched by JPG or PNG extension from mPathGalleryPhoto, and music
                    // by MP3 from mPathGalleryMusic. Both are stored in the model types their
                    // lists declare.
                    mListPhoto = FileUtils.getListFileWithExtend(File(mPathGalleryPhoto), arrayListOf(Constant.FORMAT_JPG, Constant.FORMAT_PNG))
                    mListMusic = FileUtils.getListFileWithExtend(File(mPathGalleryMusic), arrayListOf(Constant.FORMAT_MP3))
                    mListVideo = FileUtils.getListFileWithExtend(
                        File(mPathGalleryVideo),
                        arrayListOf(
                            Constant.FORMAT_MP4,
                            Constant.FORMAT_AVI,
                            Constant.FORMAT_FLV,
                            Constant.FORMAT_MKV,
                            Constant.FORMAT_MPEG,
                            Constant.FORMAT_WEBM
                        )
                    )
                    // initViewPager changes views and fragments, so it is posted back to the UI
                    // thread once all four lists are assigned.
                    act.runOnUiThread {
                        initViewPager()
                    }
                }, {

                }, {

                })
            }, 200)
        }
    }

    /**
     * The first call builds the pager with the fragments in the order GIF, video, photo, music.
     * Positions 0 to 3 therefore match the cases in setTextTabLayoutGallery. Later calls only push
     * the freshly scanned lists into the existing fragments. Both paths end by updating the title
     * and swapping the loading layout for the content.
     */
    private fun initViewPager() {
        if (mGalleryGifFragment != null
            && mGalleryVideoFragment != null
            && mGalleryMp3Fragment != null
            && mGalleryPhotoFragment != null
        ) {
            mGalleryGifFragment?.setDataAdapter(mListGif)
            mGalleryVideoFragment?.setDataAdapter(mListVideo)
            mGalleryMp3Fragment?.setDataAdapter(mListMusic)
            mGalleryPhotoFragment?.setDataAdapter(mListPhoto)
        } else {
            mAdapterPager = GalleryViewPagerAdapter(
                supportFragmentManager
            )

            // Only the GIF and video fragments receive the ad containers. These may still be null
            // if loadAdsUi has not run yet.
            mGalleryGifFragment = GalleryGifFragment.newInstance(
                this,
                mListGif,
                mOnGalleryInterface,
                viewAds1,
                viewAds2
            )
            mAdapterPager!!.addFragment(
                mGalleryGifFragment as Fragment,
                getString(R.string.gallery_gif)
            )
            mGalleryVideoFragment =
                GalleryVideoFragment.newInstance(
                    this,
                    mListVideo,
                    mOnGalleryInterface,
                    viewAds1,
                    viewAds2
                )
            mAdapterPager!!.addFragment(
                mGalleryVideoFragment as Fragment,
                getString(R.string.gallery_video)
            )
            mGalleryPhotoFragment =
                GalleryPhotoFragment.newInstance(
                    this,
                    mListPhoto,
                    mOnGalleryInterface
                )
            mAdapterPager!!.addFragment(
                mGalleryPhotoFragment as Fragment,
                getString(R.string.gallery_photo)
            )

            mGalleryMp3Fragment =
                GalleryMp3Fragment.newInstance(
                    this,
                    mListMusic,
                    mOnGalleryInterface
                )
            mAdapterPager!!.addFragment(
                mGalleryMp3Fragment as Fragment,
                getString(R.string.gallery_music)
            )

            val galleryViewPager = findViewById<ViewPager>(R.id.galleryViewPager)
            galleryViewPager.adapter = mAdapterPager
            // Links the top tab strip to the pager so that tab titles come from the names given to
            // addFragment.
            findViewById<TabLayout>(R.id.galleryTabLayoutTop)
                .setupWithViewPager(findViewById(R.id.galleryViewPager))

            // Posted so the tab layout has been measured; before layout its width is 0, which
            // would give a zero-width indicator.
            findViewById<TabLayout>(R.id.galleryTabLayoutTop).post {
                mIndicatorWidth = findViewById<TabLayout>(R.id.galleryTabLayoutTop).width / findViewById<TabLayout>(R.id.galleryTabLayoutTop).tabCount

                val indicatorParams: FrameLayout.LayoutParams =
                    findViewById<RelativeLayout>(R.id.galleryIndicatorTop).layoutParams as FrameLayout.LayoutParams
                indicatorParams.width = mIndicatorWidth!!
                findViewById<RelativeLayout>(R.id.galleryIndicatorTop).layoutParams = indicatorParams
            }

            findViewById<ViewPager>(R.id.galleryViewPager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                // Moves the indicator continuously under the tabs while swiping. Its width is
                // recomputed each time, in case the tab strip's width changed.
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    mIndicatorWidth = findViewById<TabLayout>(R.id.galleryTabLayoutTop).width / findViewById<TabLayout>(R.id.galleryTabLayoutTop).tabCount
                    val indicatorParams: FrameLayout.LayoutParams =
                        findViewById<RelativeLayout>(R.id.galleryIndicatorTop).layoutParams as FrameLayout.LayoutParams
                    mTranslationOffset =
                        (positionOffset + position) * mIndicatorWidth!!
                    indicatorParams.leftMargin = mTranslationOffset!!.toInt()
                    findViewById<RelativeLayout>(R.id.galleryIndicatorTop).layoutParams =
                        indicatorParams
                }

                // A page change updates the title and clears any delete selection, so a selection
                // on one page never carries over to another.
                override fun onPageSelected(position: Int) {
                    setTextTabLayoutGallery(position)
                    resetViewDelete()
                }

                // State 0 is the pager's idle state, reached when a swipe or settle has finished.
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == 0)
                        setTextTabLayoutGalleryAds(findViewById<ViewPager>(R.id.galleryViewPager).currentItem)
                }
            })
        }

        // With four pages, a limit of 4 keeps every fragment alive from any position, so the
        // fragments are not rebuilt while paging.
        findViewById<ViewPager>(R.id.galleryViewPager).offscreenPageLimit = 4

        // Runs on both the build path and the refresh path, so the title matches the current page
        // and the loading layout is removed.
        setTextTabLayoutGallery(findViewById<ViewPager>(R.id.galleryViewPager).currentItem)
        findViewById<LinearLayout>(R.id.uiHomeGalleryLayoutChild).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.uiHomeLayoutLoading).visibility = View.GONE


    }

    fun setTextTabLayoutGalleryAds(pos: Int) {
    }

    private fun showViewAlpha(layoutAds: View) {
        findViewById<LinearLayout>(R.id.galleryLayoutAds).visibility = View.VISIBLE
        ViewAnimator
            .animate(layoutAds)
            .alpha(0f, 1f).duration(100)
            .start()
    }

    /**
     * Sets the gallery title for positions 0 to 3; any larger position falls to music. On the GIF
     * or video page it re-attaches the ad containers to that fragment. This relies on viewAds2
     * being set whenever viewAds1 is, which loadAdsUi guarantees by assigning both.
     */
    @SuppressLint("SetTextI18n")
    fun setTextTabLayoutGallery(pos: Int) {
        when (pos) {
            0 -> {
                findViewById<TextView>(R.id.galleryTvTop).text = getString(R.string.gallery_gif)
                viewAds1?.let {
                    mGalleryGifFragment?.setViewAds(
                        it,
                        viewAds2!!
                    )
                }
            }
            1 -> {
                findViewById<TextView>(R.id.galleryTvTop).text = getString(R.string.gallery_video)
                viewAds1?.let {
                    mGalleryVideoFragment?.setViewAds(
                        it,
                        viewAds2!!
                    )
                }
            }
            2 -> {
                findViewById<TextView>(R.id.galleryTvTop).text = getString(R.string.gallery_photo)
            }
            else -> {
                findViewById<TextView>(R.id.galleryTvTop).text = getString(R.string.gallery_music)
            }
        }
    }

    /**
     * Clears the delete selection in every fragment that exists. Fragments not yet built are
     * skipped through the safe calls.
     */
    private fun clearAllChooseDeleteInAllFrg() {
        mGalleryVideoFragment?.hideChooseDelete()
        mGalleryMp3Fragment?.hideChooseDelete()
        mGalleryGifFragment?.hideChooseDelete()
        mGalleryPhotoFragment?.hideChooseDelete()
    }

    /**
     * Each existing fragment deletes its own selected files. Then project deletion is offered if
     * any projects are selected.
     */
    private fun removeAllFileChooseInFragment() {
        mGalleryVideoFragment?.deleteFileChoose()
        mGalleryMp3Fragment?.deleteFileChoose()
        mGalleryGifFragment?.deleteFileChoose()
        mGalleryPhotoFragment?.deleteFileChoose()
        removeItemProject()
    }

    /**
     * Returns at once when AllProjectView has no selected projects. Otherwise it shows
     * DeleteDialog, and its callback removes every selected key in a coroutine. It then clears the
     * selection and updates the view on the UI thread. The time check ignores a repeat within 1000
     * ms; for example, two confirmations 400 ms apart run only once.
     */
    private fun removeItemProject() {
        if (findViewById<AllProjectView>(R.id.allProjectView).mListVideoDelete.isEmpty()) return

        DeleteDialog(
            this
        ) { if (System.currentTimeMillis() - time > 1000) {
            time = System.currentTimeMillis()
            showLoading(true)
            GlobalScope.launch {
                findViewById<AllProjectView>(R.id.allProjectView).mListVideoDelete.forEach {
                    removeProject(it, false)
                }
                findViewById<AllProjectView>(R.id.allProjectView).mListVideoDelete.clear()
                runOnUiThread {
                    showLoading(false)
                    findViewById<AllProjectView>(R.id.allProjectView).getDeleteSize(true)
                }
            }
        } }.show()
    }

    /**
     * Time of the last accepted project deletion. It starts at construction time, so a
     * confirmation within the first second after the activity is created is also ignored.
     */
    var time: Long = System.currentTimeMillis()

    /**
     * Shares the same loading layout that the gallery scan shows and hides.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) findViewById<LinearLayout>(R.id.uiHomeLayoutLoading).visibility = View.VISIBLE
        else findViewById<LinearLayout>(R.id.uiHomeLayoutLoading).visibility = View.GONE
    }

    /**
     * Hides the menu, gallery and template roots, then shows the given one, so exactly one root is
     * visible afterwards.
     */
    private fun changeLayoutInHome(view: View) {
        findViewById<RelativeLayout>(R.id.uiHomeMenuRootLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.uiHomeGalleryRootLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.uiHomeTemplateRootLayout).visibility = View.GONE

        view.visibility = View.VISIBLE
    }

    /**
     * Swaps the function bar for the delete bar only when the delete bar is hidden. Over 100 ms
     * the function bar fades and slides down 60 px, then is set GONE when the animation stops. The
     * delete bar is made visible as its reverse animation starts. The selection count is updated
     * on every call.
     */
    fun visibleLayoutDelete(sizeSelect: Int) {
        if (findViewById<LinearLayout>(R.id.uiHomeBottomLayoutDelete).visibility == View.GONE) {
            ViewAnimator
                .animate(findViewById<RelativeLayout>(R.id.uiHomeBottomLayoutFunction))
                .alpha(1f, 0f)
                .translationY(0f, 60f)
                .duration(100)
                .onStop {
                    findViewById<RelativeLayout>(R.id.uiHomeBottomLayoutFunction).visibility =
                        View.GONE
                }
                .start()
            ViewAnimator
                .animate(findViewById<LinearLayout>(R.id.uiHomeBottomLayoutDelete))
                .alpha(0f, 1f)
                .translationY(60f, 0f)
                .duration(100)
                .onStart {
                    findViewById<LinearLayout>(R.id.uiHomeBottomLayoutDelete).visibility = View.VISIBLE
                }.start()
        }

        findViewById<TextView>(R.id.uiHomeBottomTvSizeSelected).text = sizeSelect.toString()
    }

    /**
     * The reverse of visibleLayoutDelete: the swap runs only when the delete bar is visible, and
     * the count text is cleared in either case.
     */
    fun hideLayoutDelete() {
        if (findViewById<LinearLayout>(R.id.uiHomeBottomLayoutDelete).visibility == View.VISIBLE) {
            ViewAnimator
                .animate(findViewById<RelativeLayout>(R.id.uiHomeBottomLayoutFunction))
                .alpha(0f, 1f)
                .translationY(60f, 0f)
                .duration(100).onStart {
                    findViewById<RelativeLayout>(R.id.uiHomeBottomLayoutFunction).visibility =
                        View.VISIBLE
                }
                .start()
            ViewAnimator
                .animate(findViewById<LinearLayout>(R.id.uiHomeBottomLayoutDelete))
                .alpha(1f, 0f)
                .translationY(0f, 60f)
                .duration(100)
                .onStop {
                    findViewById<LinearLayout>(R.id.uiHomeBottomLayoutDelete).visibility =
                        View.GONE
                }
                .start()
        }
        findViewById<TextView>(R.id.uiHomeBottomTvSizeSelected).text = ""
    }

    /**
     * Clears the selections in every fragment and then hides the delete bar; this is used on page
     * change and on back.
     */
    fun resetViewDelete() {
        clearAllChooseDeleteInAllFrg()
        hideLayoutDelete()
    }

    /**
     * Returns true when back was consumed by leaving delete mode, and false when the caller should
     * handle back itself.
     */
    fun checkShowLayoutDeleteWhenBack(): Boolean {
        return if (findViewById<LinearLayout>(R.id.uiHomeBottomLayoutDelete).visibility == View.VISIBLE) {
            resetViewDelete()
            true
        } else false
    }

    /**
     * Requests the storage permissions with code 2001, the code that onRequestPermissionsResult
     * matches. For the rationale case, the dialog's allow action re-issues the request; for
     * permanent denial, its action opens the app settings. When granted, setStringUrlAndPath runs.
     */
    fun requestMultiplePermissionWithListener() {
        requestPermissionsActivity(PermissionConstants.getListPermissionsStorage(),
            2001,
            object : RequestPermissionListener {
                override fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit) {
                    PermissionAppUtils.showDialogAllow(this@UiHomeActivity, {
                        requestPermission.invoke()
                    }, FinishOnRationaleShown(this@UiHomeActivity))
                }

                override fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit) {
                    PermissionAppUtils.showDialogDenied(this@UiHomeActivity, {
                        openAppSetting.invoke()
                    }, FinishOnPermanentlyDenied(this@UiHomeActivity))
                }

                override fun onPermissionGranted() {
                    setStringUrlAndPath()
                }
            })
    }

    /**
     * Handles both requests issued by this class. A granted notification request (code 101010)
     * schedules the lockscreen alarm. The storage request (code 2001) finishes the activity when a
     * rationale is needed or the permission is permanently denied, and sets up the paths when it
     * is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_POST_NOTIFICATIONS
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && UtilLibKotlin.isPermissionAllow(this, Manifest.permission.POST_NOTIFICATIONS)
        ) {
            AppAlarmManager.scheduleRepeatingLockscreenWidget(this@UiHomeActivity)
        }
        handleOnRequestPermissionResult(
            2001, requestCode, permissions, grantResults,
            object : PermissionResultListener {
                override fun onPermissionRationaleShouldBeShown() {
                    finish()
                }

                override fun onPermissionPermanentlyDenied() {
                    finish()
                }

                override fun onPermissionGranted() {
                    setStringUrlAndPath()
                }
            })
    }

    /**
     * On return from an activity started with request code 3001, the storage permission request is
     * issued again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001) {
            requestMultiplePermissionWithListener()
        }
    }

    /**
     * Lets AllProjectView handle the return to the home screen.
     */
    fun backSelect() {
        findViewById<AllProjectView>(R.id.allProjectView).backHome()
    }

    /**
     * AllProjectView decides first how to handle back. Inside its callback, a visible video
     * overlay is closed and back stops there; only when the overlay is already hidden does
     * onSuccess run.
     */
    fun backHome(onSuccess: () -> Unit) {
        findViewById<AllProjectView>(R.id.allProjectView).onBackView {
            if (findViewById<RelativeLayout>(R.id.rlViewShowVideo).visibility == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.rlViewShowVideo).visibility = View.GONE
            } else
                onSuccess.invoke()
        }
    }
}
