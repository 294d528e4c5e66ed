/*
 * Hosts a home screen made of a splash animation, a banner pager, two feature lists, a photo
 * gallery row, a left drawer and a bottom bar that swaps fragments into a shared container.
 * onCreate builds the parts that need no permissions: splash, feature lists, drawer and toolbar
 * clicks, gallery adapter, banner pager and banner data. The rest waits for createView, which runs
 * once permissions are granted, either at once in gifRequestPermissions or later in
 * onRequestPermissionsResult. User actions go to host-supplied callback interfaces set through the
 * public setters, and an EventBus subscription, live between onStart and onStop, moves the banner
 * pager. The gallery list and its adapter share one list instance, which setLibPath refills in
 * place.
 */
package g3.module.libui.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.orhanobut.hawk.Hawk
import g3.module.libui.R
import g3.module.libui.adapter.UIHomeLibraryAdapter
import g3.module.libui.adapter.UIHomeMainUIAdapter
import g3.module.libui.adapter.UIHomeViewPagerBannerAdapter
import g3.module.libui.appinterface.OnUIHomeClickBannerInterface
import g3.module.libui.appinterface.OnUIHomeClickFeatureInterface
import g3.module.libui.appinterface.OnUIHomeClickInLayoutMyPhoto
import g3.module.libui.appinterface.OnUIHomeClickMenuLeftInterface
import g3.module.libui.appinterface.OnUIHomeGetPathVideoInterface
import g3.module.libui.appinterface.OnUIHomeSettingInterface
import g3.module.libui.appinterface.OnUIHomeUpPremiumInterface
import g3.module.libui.apputils.UIHomeAppUtil
import g3.module.libui.apputils.UIHomeBaseRxUtil
import g3.module.libui.apputils.UIHomeConstantUtil
import g3.module.libui.apputils.UIHomeDataAppUtil
import g3.module.libui.apputils.UIHomeEventBusUtil
import g3.module.libui.apputils.UIHomeFileUtil
import g3.module.libui.apputils.UIHomeImageLibUtil
import g3.module.libui.apputils.UIHomeReadFileLibUtil
import g3.module.libui.customview.CircularViewPagerHandler
import g3.module.libui.entities.UIHomeBannerIntroduceModel
import g3.module.libui.entities.UIHomeFeatureModel
import g3.module.libui.entities.UIHomeSettingModel
import g3.module.libui.fragment.UIHomeMyGifFragment
import g3.module.libui.fragment.UIHomeSearchFragment
import g3.module.libui.fragment.UIHomeSettingsFragment
import java.io.FileNotFoundException
import java.io.IOException
import me.ibrahimsn.lib.SmoothBottomBar
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Declared open, so it can be subclassed. Most click handlers dereference the callback fields with
 * !!, so each callback must be set before its view can be tapped, or the tap throws a
 * NullPointerException.
 */
open class UIHomeMainUIActivity : AppCompatActivity() {

    /**
     * Adapter for the horizontal top-feature row; selectMiddleItem toggles per-item animation
     * flags through it.
     */
    internal var mTopFeatureAdapter: UIHomeMainUIAdapter? = null
    internal var mLibraryAdapter: UIHomeLibraryAdapter? = null
    var mOnUIHomeClickFeatureInterface: OnUIHomeClickFeatureInterface? = null
    var mOnUIHomeSettingInterface: OnUIHomeSettingInterface? = null
    var mOnUIHomeClickBannerInterface: OnUIHomeClickBannerInterface? = null
    var mOnUIHomeUpPremiumInterface: OnUIHomeUpPremiumInterface? = null
    var mOnUIHomeClickMenuLeftInterface: OnUIHomeClickMenuLeftInterface? = null
    var mOnUIHomeGetPathVideoInterface: OnUIHomeGetPathVideoInterface? = null
    var mOnUIHomeClickInLayoutMyPhoto: OnUIHomeClickInLayoutMyPhoto? = null
    /**
     * Backing list of mTopFeatureAdapter; selectMiddleItem indexes into it and flips mCanApplyAnim
     * on its items, so it must be filled before the row can scroll.
     */
    internal var mListTopFeature: ArrayList<UIHomeFeatureModel>? = null
    private var mMainFeatureAdapter: UIHomeMainUIAdapter? = null
    private var mViewPagerBannerAdapter: UIHomeViewPagerBannerAdapter? = null
    /**
     * Full feature list loaded in initView; both feature lists are sliced from it.
     */
    private var mListAll: ArrayList<UIHomeFeatureModel>? = null
    /**
     * Filled by getDataBanner and read by setDataBanner; if it is still null when setDataBanner
     * runs, the banner pager gets no adapter.
     */
    private var mListBannerIntroduceModel: ArrayList<UIHomeBannerIntroduceModel>? = null
    /**
     * Assigned in getDataBanner during onCreate; setDataBanner and onMessageEvent dereference it
     * with !!, so they rely on that having run.
     */
    private var mVpLibUIHomeMainUI: ViewPager? = null
    /**
     * Launch counter mirrored from the Hawk key count_cache; onCreate shows how it cycles.
     */
    private var mCount: Int? = null
    /**
     * Drives the splash logo height; mAnimator2 starts when this one ends and drives the name text
     * height.
     */
    var mAnimator: ValueAnimator? = null
    var mAnimator2: ValueAnimator? = null
    private var mListMainFeature: ArrayList<UIHomeFeatureModel>? = null
    /**
     * Output URI created by initRecordVideo and handed to the video callback in onActivityResult
     * when request 951 succeeds.
     */
    var mVideoUri: Uri? = null
    /**
     * Folder path that createView passes to setLibPath; setPathSavePhotoEditor must be called
     * before createView's delayed block runs, or the empty default is used.
     */
    var mPathSavePhotoEditor: String = ""

    /**
     * Requested with RC_PERMISSIONS; onRequestPermissionsResult inspects only the first two
     * results, the two storage permissions.
     */
    private val mListPermission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    )

    private var mListTopFeatureBefore: MutableList<UIHomeFeatureModel> = ArrayList()
    /**
     * Index in mListTopFeature of the item currently flagged to animate; it starts at 1, so item 1
     * is the one cleared on the first change.
     */
    private var mBeforeIndex = 1

    private lateinit var navController: NavController
    /**
     * Read when the second splash animation ends: that end hides the splash and requests
     * permissions only when this is false.
     */
    val isRelease: Boolean = true
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.g3_gif_module_home_layout_activity_mainui)

        val context = this@UIHomeMainUIActivity
        // Hawk has to be initialised before any get, put or contains below.
        Hawk.init(context).build()

        Hawk.get("setting_model", UIHomeSettingModel())
        // count_cache counts launches up to UIHomeConstantUtil.VALUE_COUNT_CACHE and then wraps.
        // With a limit N, the stored values go 0, 1, ..., N and then back to 0. A missing key
        // starts at 0.
        if (Hawk.contains("count_cache")) {
            mCount = Hawk.get("count_cache")
            if (mCount!! < UIHomeConstantUtil.VALUE_COUNT_CACHE) {
                mCount = mCount!! + 1
                Hawk.put("count_cache", mCount!!)
            } else {
                Hawk.put("count_cache", 0)
            }
        } else {
            Hawk.put("count_cache", 0)
        }

        // Order matters here. getDataBanner assigns mVpLibUIHomeMainUI and stores the banner list,
        // both of which setDataBanner needs when createView runs. createAdapter binds
        // mListPhotoEditor, so the later refill in setLibPath has an adapter to notify.
        createAnimSplash(context)
        initView()
        initViewMenuLeft()
        initToolbar()
        createAdapter()
        getDataBanner()
    }

    private fun initToolbar() {
        // Forwards a tap on the VIP icon to the premium callback.
        findViewById<ImageView>(R.id.g3ToolbarMainUIImgVip).setOnClickListener {
            mOnUIHomeUpPremiumInterface!!.onClickPremium()
        }
    }

    private fun initViewMenuLeft() {
        // Each drawer entry forwards to its callback and then closes the drawer if it is open.
        findViewById<TextView>(R.id.g3DrawerMenuTvFeedback).setOnClickListener {
            mOnUIHomeClickMenuLeftInterface!!.onClickFeedback()
            resetDrawerLayout()
        }
        findViewById<TextView>(R.id.g3DrawerMenuTvPolicy).setOnClickListener {
            mOnUIHomeClickMenuLeftInterface!!.onClickPolicy()
            resetDrawerLayout()
        }
        findViewById<TextView>(R.id.g3DrawerMenuTvRateUs).setOnClickListener {
            mOnUIHomeClickMenuLeftInterface!!.onClickRateUs()
            resetDrawerLayout()
        }
        findViewById<TextView>(R.id.g3DrawerMenuTvRestoreVIP).setOnClickListener {
            mOnUIHomeClickMenuLeftInterface!!.onClickRestoreVip()
            resetDrawerLayout()
        }
        // Uses mOnUIHomeClickInLayoutMyPhoto rather than the menu callback, so that interface must
        // be set too.
        findViewById<TextView>(R.id.g3HomeFragTvViewAll).setOnClickListener {
            mOnUIHomeClickInLayoutMyPhoto!!.onClickViewAll()
            resetDrawerLayout()
        }
    }

    fun gifRequestPermissions() {
        // When UIHomeAppUtil reports the permissions as granted, the view is built right away;
        // otherwise createView is left to onRequestPermissionsResult with the RC_PERMISSIONS code.
        if (UIHomeAppUtil().isGranted(this, mListPermission, UIHomeAppUtil().RC_PERMISSIONS, "")) {
            createView()
        }
    }

    private fun createView() {
        // Defers the permission-dependent setup by 100 ms. Each call schedules another run of all
        // four steps.
        Handler().postDelayed({
            setDataBanner()
            UIHomeFileUtil().createFolder()
            initData()
            setLibPath(mPathSavePhotoEditor)
        }, 100)
    }

    private fun initView() {
        // Both sliced lists below are built from mListAll, so it must be loaded first; the lambdas
        // dereference it with !!.
        mListAll = UIHomeDataAppUtil().getFeature()
        mListTopFeatureBefore = UIHomeDataAppUtil().getFeatureAllFalse()
        UIHomeBaseRxUtil().apply {
            // The first block builds the slice and emits it; the second receives the emitted list
            // and binds it to a three-column grid.
            observableCreate<ArrayList<UIHomeFeatureModel>>({ emitter ->
                mListMainFeature = UIHomeDataAppUtil().getListFeature(0, 6, mListAll!!)
                emitter.onNext(mListMainFeature!!)
            }, {
                // The second constructor argument is 1 here and 2 for the top row. Taps in either
                // list go to UIHomeAppUtil.checkClickFeature together with this activity.
                mMainFeatureAdapter = UIHomeMainUIAdapter(it, 1) { it1 ->
                    UIHomeAppUtil().checkClickFeature(it1, this@UIHomeMainUIActivity)
                }
                findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMainFeature)
                    .layoutManager =
                    GridLayoutManager(this@UIHomeMainUIActivity, 3, GridLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMainFeature).adapter =
                    mMainFeatureAdapter
                mMainFeatureAdapter!!.notifyDataSetChanged()
            }, {
            })
        }

        UIHomeBaseRxUtil().apply {
            observableCreate<ArrayList<UIHomeFeatureModel>>({ emitter ->
                mListTopFeature = UIHomeDataAppUtil().getListFeature(6, 25, mListAll!!)
                emitter.onNext(mListTopFeature!!)
            }, {
                // Built from the field rather than the emitted value; both refer to the list just
                // emitted.
                mTopFeatureAdapter =
                    UIHomeMainUIAdapter(mListTopFeature!!, 2) { it1 ->
                        UIHomeAppUtil().checkClickFeature(it1, this@UIHomeMainUIActivity)
                    }
                findViewById<RecyclerView>(R.id.g3HomeFragmetRcvTopFeature).layoutManager =
                    LinearLayoutManager(
                        this@UIHomeMainUIActivity, LinearLayoutManager.HORIZONTAL, false
                    )
                findViewById<RecyclerView>(R.id.g3HomeFragmetRcvTopFeature).adapter =
                    mTopFeatureAdapter
                findViewById<RecyclerView>(R.id.g3HomeFragmetRcvTopFeature).hasFixedSize()
                mTopFeatureAdapter!!.notifyDataSetChanged()
                // The scroll listener is attached only after the adapter and list exist, because
                // selectMiddleItem uses both.
                checkMiddleRecyclerView()
            }, {
            })
        }
    }

    private fun getDataBanner() {
        mVpLibUIHomeMainUI = findViewById<ViewPager>(R.id.g3HomeFragmentVp)
        // Keeps up to three pages on each side of the current one alive.
        mVpLibUIHomeMainUI!!.offscreenPageLimit = 3
        mVpLibUIHomeMainUI!!.addOnPageChangeListener(
            CircularViewPagerHandler(
                mVpLibUIHomeMainUI!!
            )
        )

        UIHomeBaseRxUtil().apply {
            // Only stores the banner list. The pager adapter is created later in setDataBanner,
            // after permissions, so the data can arrive well before it is shown.
            observableCreate<ArrayList<UIHomeBannerIntroduceModel>>({ emitter ->
                mListBannerIntroduceModel = UIHomeDataAppUtil().getListBannerIntroduce()
                emitter.onNext(mListBannerIntroduceModel!!)
            }, {
            }, {
            })
        }
    }

    private fun setDataBanner() {
        // Skipped when banner data has not been stored yet.
        if (mListBannerIntroduceModel != null) {
            mViewPagerBannerAdapter = UIHomeViewPagerBannerAdapter(
                supportFragmentManager, mListBannerIntroduceModel!!, this@UIHomeMainUIActivity
            )
            mVpLibUIHomeMainUI!!.adapter = mViewPagerBannerAdapter
            // The indicator is bound to the pager and registered as a data observer, so its dots
            // follow changes to the adapter's page count.
            findViewById<CircleIndicator>(R.id.g3HomeFragmentIndicator).setViewPager(mVpLibUIHomeMainUI)
            mViewPagerBannerAdapter!!.registerDataSetObserver(findViewById<CircleIndicator>(R.id.g3HomeFragmentIndicator).dataSetObserver)
            mViewPagerBannerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Adds a new listener on every call; initView calls it once, after the top row adapter is set.
     */
    internal fun checkMiddleRecyclerView() {
        findViewById<RecyclerView>(R.id.g3HomeFragmetRcvTopFeature).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only when scrolling settles, so the choice is made once per fling rather
                // than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectMiddleItem(recyclerView)
                }
            }
        })
    }

    private fun selectMiddleItem(recyclerView: RecyclerView) {
        recyclerView.animation?.reset()

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // Integer and float midpoints of the fully visible range; the float keeps the .5 case
        // distinct.
        val middlePosition = (firstItemPosition + lastItemPosition) / 2
        val middle = ((firstItemPosition + lastItemPosition) / 2f)

        recyclerView.post {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView.layoutManager = layoutManager

        // Picks the item to highlight. Near the start (midpoint at most 1) it is 0. Near the end
        // (midpoint at least size - 2) it is the last item. A midpoint exactly halfway between
        // size - 3 and size - 2 gives size - 2. Anything else gives the integer midpoint. With 10
        // items: visible 3..5 gives 4; 7..8 gives 7.5, which equals (8 + 7) / 2, so 8; 0..2 gives
        // 1.0, so 0; 8..9 gives 8.5, so 9.
        val indexCheckAnim =
            if (middle <= 1) 0 else if (middle >= mListTopFeature!!.size - 2) mListTopFeature!!.size - 1 else if (middle == ((mListTopFeature!!.size - 2) + (mListTopFeature!!.size - 3)) / 2f) mListTopFeature!!.size - 2 else middlePosition
        Log.e("Kestrel", "selectMiddleItem: " + indexCheckAnim + " - " + mBeforeIndex)
        // Acts only on a change. The old item's flag is cleared and redrawn, then the new item's
        // flag is set and redrawn, each through notifyItemChanged.
        if (indexCheckAnim != mBeforeIndex) {
            mTopFeatureAdapter!!.setCheckAnim(true)
            mListTopFeature!![mBeforeIndex].mCanApplyAnim = false
            mTopFeatureAdapter!!.notifyItemChanged(mBeforeIndex)

            mBeforeIndex = indexCheckAnim
            mTopFeatureAdapter!!.setCheckAnim(true)
            mListTopFeature!![mBeforeIndex].mCanApplyAnim = true
            mTopFeatureAdapter!!.notifyItemChanged(mBeforeIndex)
        }
    }

    private fun initData() {
        findViewById<ImageView>(R.id.g3ToolbarMainUIImgNavMenu).setOnClickListener {
            toggleLeftDrawer()
        }

        // homefrag is not one of the tags loadFragment can create. Unless a fragment with that tag
        // already exists, this call only makes the toolbar visible.
        loadFragment("homefrag", true)

        // Tab 0 shows the feature layout and hides the fragment container. Tabs 1 to 3 do the
        // reverse and load their fragment, with the toolbar hidden for search and my-gif and shown
        // for settings.
        findViewById<SmoothBottomBar>(R.id.g3MainUIBottomBar).let { bar ->
            bar.onItemSelected = {
                when (it) {
                    0 -> {
                        findViewById<RelativeLayout>(R.id.g3ToolbarMainUILayout).visibility = View.VISIBLE
                        UIHomeAppUtil().hideSoftKeyboard(this@UIHomeMainUIActivity)
                        findViewById<RelativeLayout>(R.id.g3MainUILayoutFunction).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.g3MainUILayoutOther).visibility = View.GONE
                        visibleUIToolBar(true)
                    }

                    1 -> {
                        UIHomeAppUtil().hideSoftKeyboard(this@UIHomeMainUIActivity)
                        loadFragment("searchfrag", false)
                        findViewById<RelativeLayout>(R.id.g3MainUILayoutFunction).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.g3MainUILayoutOther).visibility = View.VISIBLE
                    }

                    2 -> {
                        UIHomeAppUtil().hideSoftKeyboard(this@UIHomeMainUIActivity)
                        loadFragment("mygiffrag", false)
                        findViewById<RelativeLayout>(R.id.g3MainUILayoutFunction).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.g3MainUILayoutOther).visibility = View.VISIBLE
                    }

                    3 -> {
                        UIHomeAppUtil().hideSoftKeyboard(this@UIHomeMainUIActivity)
                        loadFragment("settingfrag", true)
                        findViewById<RelativeLayout>(R.id.g3MainUILayoutFunction).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.g3MainUILayoutOther).visibility = View.VISIBLE
                    }
                }
            }

            bar.onItemReselected = {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first two results, the storage permissions in mListPermission order, are
        // checked. Any denial shows the reminder, which either asks again or closes the activity.
        if (requestCode == UIHomeAppUtil().RC_PERMISSIONS && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED) {
                showPermissionsReminder(UIHomeAppUtil().RC_PERMISSIONS, true)
            } else {
                createView()
            }
        }
    }

    /**
     * When flag is set, a No answer finishes the activity. Allow calls isGranted again with
     * reqCode, so the answer comes back to onRequestPermissionsResult.
     */
    private fun showPermissionsReminder(reqCode: Int, flag: Boolean) {
        UIHomeAppUtil().showConfirmationDialog(this, getString(R.string.g3_gif_module_home_string_request_permission), getString(R.string.g3_gif_module_home_string_request_allow), getString(R.string.g3_gif_module_home_string_request_no), false, object :
            UIHomeAppUtil.IConfirmation {
            override fun onPositive() {
                UIHomeAppUtil().isGranted(this@UIHomeMainUIActivity, mListPermission, reqCode, null)
            }

            override fun onNegative() {
                if (flag) {
                    finish()
                }
            }
        })
    }

    private fun visibleUIToolBar(visibleToolbar: Boolean) {
        if (visibleToolbar) {
            findViewById<RelativeLayout>(R.id.g3ToolbarMainUILayout).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.g3ToolbarMainUILayout).visibility = View.GONE
        }
    }

    /**
     * Shows an existing tagged fragment or adds a new one to g3MainUILayoutOther. Toolbar
     * visibility is always set first, and at most one transaction is committed.
     */
    private fun loadFragment(fragmentTag: String, visibleToolbar: Boolean) {
        visibleUIToolBar(visibleToolbar)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentByTag(fragmentTag)
        if (fragment is Fragment) {
            // With an empty back stack, nothing is hidden or shown and the transaction is never
            // committed, though the toolbar change stays.
            if (fragmentManager.backStackEntryCount == 0) {
                return
            }
            // Walks the back stack from the top down, hiding each entry's fragment and showing the
            // requested one. Starting at 1 and stopping before count leaves the bottom entry
            // alone. With three entries, entries 2 and 1 are hidden and entry 0 is not. A
            // requested fragment that was just hidden is shown again, because show follows hide in
            // the same transaction.
            var i = 1
            val count = fragmentManager.backStackEntryCount;
            while (i < count) {
                val shouldHideTag = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - i).name
                val shouldHideFragment = fragmentManager.findFragmentByTag(shouldHideTag)
                if (shouldHideFragment is Fragment) {
                    fragmentTransaction.hide(shouldHideFragment)
                }
                fragmentTransaction.show(fragment)
                i++
            }
        } else {
            // Only these three tags produce a fragment; any other tag yields null and adds
            // nothing.
            val newFragment: Fragment? = when (fragmentTag) {
                "settingfrag" -> {
                    val activity = this@UIHomeMainUIActivity
                    UIHomeSettingsFragment.newInstance(activity)
                }

                "searchfrag" -> {
                    val activity = this@UIHomeMainUIActivity
                    UIHomeSearchFragment.newInstance(activity)
                }

                "mygiffrag" -> {
                    UIHomeMyGifFragment()
                }

                else -> null
            }

            if (newFragment != null) {
                fragmentTransaction.add(R.id.g3MainUILayoutOther, newFragment, fragmentTag)
                // The tag doubles as the back stack name, which the loop above uses to look
                // fragments up again.
                fragmentTransaction.addToBackStack(fragmentTag)
            }
        }

        fragmentTransaction.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_bottom, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        navController.navigateUp()
        return true
    }

    private fun toggleLeftDrawer() {
        // Toggles through the drawer view itself, while resetDrawerLayout closes by START gravity.
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(findViewById<View>(R.id.g3MainUILeftDrawerMenu))) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<View>(R.id.g3MainUILeftDrawerMenu))
        } else {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(findViewById<View>(R.id.g3MainUILeftDrawerMenu))
        }
    }

    /**
     * Each setter only stores its callback; set each one before its matching views can be tapped.
     */
    fun setOnUIHomeClickFeatureInterface(callback: OnUIHomeClickFeatureInterface) {
        this.mOnUIHomeClickFeatureInterface = callback
    }

    fun setLibUISettingInterface(callback: OnUIHomeSettingInterface) {
        this.mOnUIHomeSettingInterface = callback
    }

    fun setLibUIBannerInterface(callback: OnUIHomeClickBannerInterface) {
        this.mOnUIHomeClickBannerInterface = callback
    }

    fun setOnUIHomeClickMenuLeftInterface(callback: OnUIHomeClickMenuLeftInterface) {
        this.mOnUIHomeClickMenuLeftInterface = callback
    }

    fun setOnUIHomeUpPremiumInterface(callback: OnUIHomeUpPremiumInterface) {
        this.mOnUIHomeUpPremiumInterface = callback
    }

    fun setOnUIHomeGetPathVideoInterface(callback: OnUIHomeGetPathVideoInterface) {
        this.mOnUIHomeGetPathVideoInterface = callback
    }

    fun setOnUIHomeClickInLayoutMyPhoto(callback: OnUIHomeClickInLayoutMyPhoto) {
        this.mOnUIHomeClickInLayoutMyPhoto = callback
    }

    /**
     * Read by createView when it calls setLibPath.
     */
    fun setPathSavePhotoEditor(path: String) {
        this.mPathSavePhotoEditor = path
    }

    /**
     * Shared with mLibraryAdapter. setLibPath refills this same instance and then notifies, so
     * replacing the reference would leave the adapter showing the old list.
     */
    internal var mListPhotoEditor: ArrayList<UIHomeImageLibUtil> = ArrayList()

    private fun createAdapter() {
        // A tap on a gallery item goes to the my-photo callback with the item the adapter passes.
        mLibraryAdapter = UIHomeLibraryAdapter(mListPhotoEditor, {
            mOnUIHomeClickInLayoutMyPhoto!!.onClickMyPhoto(it)
        })
        val layouManagerPhotoLibrary = LinearLayoutManager(this)
        layouManagerPhotoLibrary.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMyGallery)?.apply {
            layoutManager = layouManagerPhotoLibrary
            adapter = mLibraryAdapter
        }
    }

    /**
     * UIHomeReadFileLibUtil delivers the loaded list to the lambda. The lambda sets the title's
     * visibility, replaces the shared list's contents and posts the adapter refresh to the gallery
     * view. Any exception raised inside this try is caught and dropped, leaving the gallery as it
     * was.
     */
    fun setLibPath(path: String) {
        try {
            UIHomeReadFileLibUtil {
                updateUi(it)
                mListPhotoEditor.clear()
                mListPhotoEditor.addAll(it)
                // Posting defers the refresh to the view's UI thread queue, after the list has
                // been refilled.
                findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMyGallery).post {
                    mLibraryAdapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMyGallery).requestLayout()
                    findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMyGallery).invalidate()
                }
            }.readFile(path)
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the gallery title block when the list is empty and shows it otherwise; both changes
     * are posted through the gallery view.
     */
    internal fun updateUi(it: ArrayList<UIHomeImageLibUtil>) {
        if (it.isEmpty()) {
            findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMyGallery).post {
                findViewById<LinearLayout>(R.id.g3HomeFragmetLayoutTitleGallery).visibility = View.GONE
            }
        } else {
            findViewById<RecyclerView>(R.id.g3HomeFragmetRcvMyGallery).post {
                findViewById<LinearLayout>(R.id.g3HomeFragmetLayoutTitleGallery).visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistered in onStop, so banner events are not delivered while the activity is
        // stopped.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UIHomeEventBusUtil.ClickFragmentPosition) {
        // Maps a fragment index to a banner page: 2 goes to page 0, and any other index goes to
        // index + 1, so 0 gives 1 and 1 gives 2.
        if (event.index == 2) {
            mVpLibUIHomeMainUI!!.currentItem = 0
        } else {
            mVpLibUIHomeMainUI!!.currentItem = event.index + 1
        }
    }

    private fun createAnimSplash(mContext: Context) {
        // Drops the listeners of a previous animator so it no longer resizes the logo.
        mAnimator?.removeAllUpdateListeners()
        mAnimator = ValueAnimator.ofFloat(
            UIHomeAppUtil().dpToPx(0f, mContext),
            UIHomeAppUtil().dpToPx(100f, mContext)
        )
        mAnimator?.apply {
            duration = 1000
            // On each frame, sets the logo height from the animator through UIHomeAppUtil.getWidth
            // and requests a layout so the change takes effect.
            addUpdateListener {
                val lp = findViewById<ImageView>(R.id.g3SplashLogo).layoutParams
                lp.height = UIHomeAppUtil().getWidth(mAnimator!!)
                findViewById<ImageView>(R.id.g3SplashLogo).requestLayout()
            }
        }

        // The 300 ms text animation is chained here, so it starts only when the 1000 ms logo
        // animation ends.
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (mAnimator2 != null) {
                    mAnimator2!!.removeAllUpdateListeners()
                }
                mAnimator2 = ValueAnimator.ofFloat(
                    UIHomeAppUtil().dpToPx(0f, mContext),
                    UIHomeAppUtil().dpToPx(20f, mContext)
                )
                mAnimator2?.apply {
                    duration = 300
                    addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animator: ValueAnimator) {
                            val lp: ViewGroup.LayoutParams = findViewById<TextView>(R.id.g3SplashTvName).layoutParams
                            lp.height = UIHomeAppUtil().getWidth(mAnimator2!!)
                            findViewById<TextView>(R.id.g3SplashTvName).requestLayout()
                        }
                    })
                }
                mAnimator2?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // This is the only place the splash is hidden and permissions are
                        // requested, 500 ms after the text animation ends and only when isRelease
                        // is false.
                        if (!isRelease) {
                            Handler().postDelayed({
                                findViewById<RelativeLayout>(R.id.g3SplashLayoutSplash).visibility = View.GONE
                                gifRequestPermissions()
                            }, 500)
                        }
                    }
                })
                mAnimator2?.start()
            }
        })
        mAnimator?.start()
    }

    fun initRecordVideo() {
        // Creates a MediaStore video row to receive the recording. Its URI is kept in mVideoUri
        // because the camera writes to it and onActivityResult reads it back.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "MyVideo")
        values.put(MediaStore.Images.Media.DESCRIPTION, "Video taken on " + System.currentTimeMillis())
        mVideoUri = contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
        )
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri)
        // 951 is the request code that onActivityResult matches.
        startActivityForResult(intent, 951)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful capture with code 951 reaches the callback; cancelled captures and
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 951) {
                try {
                    mOnUIHomeGetPathVideoInterface!!.onGetPathVideo(mVideoUri!!)
                } catch (e: FileNotFoundException) {
                    Log.e("TAG", "onActivityResult FileNotFoundException " + e.toString())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setPathRoot(path: String) {
        UIHomeConstantUtil.putPathFolderRoot(path)
    }

    /**
     * Closes the drawer if it is open and then always invokes the callback, so the caller decides
     * what a back press does next.
     */
    fun backPressUiHome(onBackSuccess: () -> Unit) {
        resetDrawerLayout()
        onBackSuccess.invoke()
    }

    private fun resetDrawerLayout() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        }
    }

    fun delayTime(data: () -> Unit, time: Long) {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler().postDelayed({ data() }, time)
    }
}
