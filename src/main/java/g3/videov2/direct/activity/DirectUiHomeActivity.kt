/*
 * Home screen activity built on UiHomeActivity that connects the home, gallery, tab and settings
 * callbacks to analytics events, ad flows and launches of picker, editor and tool activities.
 * Video tools take two steps: a button stores a TypeToolVideo in mTypeToolVideoSelected and opens
 * the video picker with request 4001, then onActivityResult hands the picked paths to
 * startToolVideo, which maps the stored type to a tool activity whose result (5001) opens the
 * save-done screen. Photo and template flows open the image picker with request 110 and then the
 * main editor. During the startup countdown, the OnHomeListener callback chooses between an
 * interstitial that stands in for the open ad and the app-open ad itself, using the
 * isLoadInterstitial, isStartLoadInterstitial, isShowingInterstitial and isNextCheckOpen flags.
 * Saved projects are reloaded from ManagerData on each resume.
 */
package g3.videov2.direct.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.orhanobut.hawk.Hawk
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifFileUtils
import g3.module.libui.apputils.UIHomeConstantUtil
import g3.module.pickimage.entities.ItemTemplateModel
import g3.module.pickimage.entities.ListTemplateModel
import g3.module.pickimage.entities.TypeTemplateModel
import g3.moduleadsmanager.AdsManager
import g3.moduleadsmanager.AppOpenManager
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.version2.music.FileAudioHandle
import g3.version2.notification.LocalNotification
import g3.version2.photos.transition.utils.ExtractFile
import g3.version2.saveproject.ManagerData
import g3.version2.saveproject.itemData.ItemPhotoData
import g3.version2.saveproject.objectData.VideoData
import g3.version2.text.font.TextOnDownloadFile
import g3.videoeditor.ConfigCameraG
import g3.videoeditor.GlobalApplication
import g3.videoeditor.InApp
import g3.videoeditor.R
import g3.videoeditor.activity.DirectSaveDoneActivity
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.activity.MainPickImageActivity
import g3.videoeditor.database.APIFactory
import g3.videoeditor.popup.PopupBackMenu
import g3.videoeditor.popup.PopupConfirmGoOut
import g3.videoeditor.popup.PopupLoading
import g3.videoeditor.popup.PopupVip
import g3.videoeditor.util.AppUtil
import g3.videov2.direct.activity.gif.PickGifActivity
import g3.videov2.direct.activity.tool.DirectAdjustmentVideoActivity
import g3.videov2.direct.activity.tool.DirectConvertVideoToGifActivity
import g3.videov2.direct.activity.tool.DirectConvertVideoToMp3Activity
import g3.videov2.direct.activity.tool.DirectCropVideoActivity
import g3.videov2.direct.activity.tool.DirectFASVideoActivity
import g3.videov2.direct.activity.tool.DirectFilterVideoActivity
import g3.videov2.direct.activity.tool.DirectFormatVideoActivity
import g3.videov2.direct.activity.tool.DirectMergeVideoActivity
import g3.videov2.direct.activity.tool.DirectRecordScreenActivity
import g3.videov2.direct.activity.tool.DirectRemoveAudioVideoActivity
import g3.videov2.direct.activity.tool.DirectReplaceAudioVideoActivity
import g3.videov2.direct.activity.tool.DirectReverseVideoActivity
import g3.videov2.direct.activity.tool.DirectRotateVideoActivity
import g3.videov2.direct.activity.tool.DirectSnapVideoActivity
import g3.videov2.direct.activity.tool.DirectTrimmerActivity
import g3.videov2.direct.activity.tool.DirectVideoToGifActivity
import g3.videov2.module.uihome.activity.UiHomeActivity
import g3.videov2.module.uihome.appinterface.OnGalleryInterface
import g3.videov2.module.uihome.appinterface.OnHomeListener
import g3.videov2.module.uihome.appinterface.OnSettingInterface
import g3.videov2.module.uihome.dialog.SettingDialog
import g3.videov2.module.uihome.entities.HomeProject
import g3.videov2.module.uihome.entities.TopAppDataModel
import g3.videov2.module.uihome.utils.Constants
import g3.videov2.module.selectvideo.activity.PickVideoActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import lib.myfirebase.MyFirebase
import lib.mylibutils.MyLog
import mylibsutil.util.UtilLib

/**
 * Fills in the hooks of UiHomeActivity (mOnHomeListener, mOnGalleryInterface,
 * onTabSelectedListener and the overridden setup methods) and uses its ad containers
 * mUiHomeLayoutAds, mUiHomeLayoutAds2 and mGalleryLayoutAds.
 */
class DirectUiHomeActivity : UiHomeActivity() {

    /**
     * Created in onCreate and shown from every VIP or premium entry point: the settings dialog,
     * the VIP button and VIP templates.
     */
    var mPopupVip: PopupVip? = null
    /**
     * Null until onCreate creates it; getListProject and removeProject read saved projects through
     * it.
     */
    var managerData: ManagerData? = null

    /**
     * Registered in handleCamera at the end of onCreate; initCameraVideoToGif dereferences it with
     * !!, so it must not run before onCreate completes.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created on the first showLoading call and reused for every later download.
     */
    var popupLoading: PopupLoading? = null
    /**
     * MediaStore entry the camera writes into, set just before capture and resolved to a file path
     * when the capture result comes back.
     */
    var mVideoUri: Uri? = null

    /**
     * Set before the video picker opens and read when the result arrives, so it must still hold
     * the chosen tool when onActivityResult runs; it defaults to TRIMMER.
     */
    var mTypeToolVideoSelected = TypeToolVideo.TRIMMER

    // ads
    private val ADMOB_ADS = "ADMOB"
    private var typeAds = "ADMOB"
    var interstitialAd: InterstitialAd? = null
    /**
     * Becomes true once the replacement interstitial has loaded; later countdown ticks show it
     * only then.
     */
    var isLoadInterstitial = false
    /**
     * Set before the load request is sent, so later ticks do not start a second load while the
     * first is still pending.
     */
    var isStartLoadInterstitial = false
    var isShowingInterstitial = false
    /**
     * Set after the replacement interstitial is dismissed or fails to load, and after the
     * interstitial in onCheckInterstitialAds; it moves later countdown ticks into the open-ad
     * branch.
     */
    var isNextCheckOpen = false
    var popupBackMenu: PopupBackMenu? = null
    var TAG = "checkLoadOpenAdsAndInter"
    /**
     * Mirrors the countdown state reported to checkLoadOpenAdsAndInter; the loaded interstitial is
     * shown only while it is still true.
     */
    var isCountDownTimerRunning = true

    /**
     * Rebuilt from scratch by each getListProject call and handed to setListKeyProject.
     */
    private val listProject = ArrayList<HomeProject>()

    /**
     * Order matters here: the listeners are assigned before any screen-record path is handled, and
     * handleCamera registers its launcher during onCreate because registerForActivityResult must
     * be called before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // send event
        onTabSelectedListener = { tabSelected: String ->
            when (tabSelected) {
                "TAB_GALLERY" -> {
                    MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_TAB_GALLERY")
                }

                "TAB_HOME" -> {
                    MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_TAB_HOME")
                }

                "TAB_TEMPLATE" -> {
                    MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_TAB_TEM")
                }
            }
        }

        mPopupVip = PopupVip(this, this)

        // Creates the back menu popup early; its callback places the ad view it loads into the
        // empty home ad container.
        initBack()

        setTab("TAB_HOME")

        managerData = ManagerData(this)
        // Every home, tool and ad button routes through this listener.
        mOnHomeListener = object : OnHomeListener {
            // Called as the startup countdown runs. When it reports finished, the open ad is shown
            // and the intro follows. Before that, ticks with more than 7,000 ms left or before
            // remote config is fetched do nothing. From then on, the first tick loads the
            // replacement interstitial and a later tick shows it once it has loaded. After
            // isNextCheckOpen is set, a tick either shows the open ad or, if the interstitial was
            // already shown, goes straight to the intro.
            override fun checkLoadOpenAdsAndInter(isFinish: Boolean, millisUntilFinishedParam: Long) {
                super.checkLoadOpenAdsAndInter(isFinish, millisUntilFinishedParam)

                isCountDownTimerRunning = !isFinish
                if (isFinish) {
                    // show ads open
                    showAdsOpen {
                        showIntro(AdsManager.getInstance()!!.isInterstitialLoaded, true)
                    }
                } else {
                    // For example, a tick with 9,000 ms left returns here, while one with 6,500 ms
                    // left and remote config fetched goes on.
                    if (millisUntilFinishedParam > 7_000 || !GlobalApplication.isFetchRemote()) {
                        return
                    }
                    val remoteConfigApp = GlobalApplication.getRemoteConfigApp(this@DirectUiHomeActivity)
                    // The interstitial path runs only when remote config asks for the open ad to
                    // be replaced, the open-ad stage has not begun, and AdsManager reports no
                    // AdMob submit is required.
                    if (remoteConfigApp.isReplaceOpenWithInter && !isNextCheckOpen && !AdsManager.getInstance1().isRequireSubmitRequestAdMob(this@DirectUiHomeActivity)) {
                        // load interstitial ads
                        if (!isStartLoadInterstitial) {
                            isStartLoadInterstitial = true
                            // Shared completion for both dismissal and failure to show, posted to
                            // the UI thread before the intro is shown.
                            val onInterShowDone = {
                                runOnUiThread {
                                    // The ad timer resets only when no AdMob submit is required.
                                    if (!AdsManager.getInstance1().isRequireSubmitRequestAdMob(this@DirectUiHomeActivity)) AdsManager.resetStartTimer()
                                    showIntro(AdsManager.getInstance()!!.isInterstitialLoaded, false)
                                }
                            }
                            val idInterToReplaceOpen = remoteConfigApp.idInterToReplaceOpen
                            MyLog.d(TAG, "idInterToReplaceOpen  = $idInterToReplaceOpen")
                            val adRequest = AdRequest.Builder().build()
                            InterstitialAd.load(this@DirectUiHomeActivity, idInterToReplaceOpen, adRequest, object : InterstitialAdLoadCallback() {
                                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                    isLoadInterstitial = true
                                    MyLog.d(TAG, "loadInterstitial onAdLoaded")
                                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                                        override fun onAdDismissedFullScreenContent() {
                                            // Set before the completion runs, so the next tick
                                            // uses the open-ad branch instead of showing this
                                            // interstitial again.
                                            isNextCheckOpen = true
                                            super.onAdDismissedFullScreenContent()

                                            onInterShowDone.invoke()
                                        }

                                        // A failure to show continues the flow as a dismissal does.
                                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                            MyLog.e(TAG, "loadInterstitial onAdFailedToShowFullScreenContent")
                                            onInterShowDone.invoke()
                                        }
                                    }
                                    // Kept in a field so a later tick can show it;
                                    // isLoadInterstitial was set in this same callback, so that
                                    // tick sees both together.
                                    this@DirectUiHomeActivity.interstitialAd = interstitialAd
                                }

                                // A failed load leaves isLoadInterstitial false, so nothing is
                                // shown from this branch; the next tick goes on to the open ad.
                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    MyLog.e(TAG, "loadInterstitial onAdFailedToLoad")
                                    isNextCheckOpen = true
                                }
                            })
                        } else if (isLoadInterstitial && isCountDownTimerRunning) {
                            // show the loaded interstitial in place of the open ad
                            isShowingInterstitial = true
                            cancelTimeOpenIntro()
                            interstitialAd?.show(this@DirectUiHomeActivity)
                        }
                    } else if (isNextCheckOpen) {
                        // load ads open
                        cancelTimeOpenIntro()
                        // When the interstitial was already shown, the open ad is skipped and the
                        // intro is shown at once, so this path shows at most one of the two ads.
                        if (!isShowingInterstitial) {
                            showAdsOpen {
                                hideIntro()
                            }
                        } else {
                            showIntro(AdsManager.getInstance()!!.isInterstitialLoaded, false)
                        }
                    }

                }
            }

            // Builds a new settings dialog on each click from the current VIP state; both VIP
            // actions in it close the dialog and then open the VIP popup.
            override fun onClickBtnSetting() {
                MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_ICON_SETTING")

                val settingDialog = SettingDialog(this@DirectUiHomeActivity, InApp.isVip())
                settingDialog.setOnSettingInterface(object : OnSettingInterface {
                    override fun onClickBtnVip() {
                        settingDialog.dismiss()
                        mPopupVip?.show()
                    }

                    // Inside this object, onClickBtnVip refers to the dialog interface's own
                    // method, so the premium click dismisses the dialog as well.
                    override fun onPremiumClick() = onClickBtnVip()
                })
                settingDialog.show()
            }

            // pathTemplate is stored before the picker opens because the request 110 result reads
            // it to open the editor; a failed download runs the empty failure callback.
            override fun onClickTemplateUser(linkData: String, name: String) {
                super.onClickTemplateUser(linkData, name)
                downloadTemplate(linkData, name, {
                    pathTemplate = it
                    pickPhotoForTemplate(it)
                }, {
                })
            }

            // The GIF actions below all open PickGifActivity with CONSTANT_VALUE_FRAG 2 and a
            // different CONSTANT_VALUE_GIF value for each action; screen recording opens its own
            // activity directly.
            override fun onGifToPhoto() {
                super.onGifToPhoto()
                val intent = Intent(this@DirectUiHomeActivity, PickGifActivity::class.java)
                intent.putExtra("CONSTANT_VALUE_FRAG", 2)
                intent.putExtra("CONSTANT_VALUE_GIF", 4)
                startActivity(intent)
            }

            override fun onGifToVideo() {
                super.onGifToVideo()
                val intent = Intent(this@DirectUiHomeActivity, PickGifActivity::class.java)
                intent.putExtra("CONSTANT_VALUE_FRAG", 2)
                intent.putExtra("CONSTANT_VALUE_GIF", 3)
                startActivity(intent)
            }

            override fun onEditGif() {
                super.onEditGif()
                val intent = Intent(this@DirectUiHomeActivity, PickGifActivity::class.java)
                intent.putExtra("CONSTANT_VALUE_FRAG", 2)
                intent.putExtra("CONSTANT_VALUE_GIF", 5)
                startActivity(intent)
            }

            override fun onCompressGif() {
                super.onCompressGif()
                val intent = Intent(this@DirectUiHomeActivity, PickGifActivity::class.java)
                intent.putExtra("CONSTANT_VALUE_FRAG", 2)
                intent.putExtra("CONSTANT_VALUE_GIF", 22)
                startActivity(intent)
            }

            override fun onRecorderGif() {
                super.onRecorderGif()
                val intent = Intent(this@DirectUiHomeActivity, DirectRecordScreenActivity::class.java)
                startActivity(intent)
            }

            override fun onCropGif() {
                super.onCropGif()
                val intent = Intent(this@DirectUiHomeActivity, PickGifActivity::class.java)
                intent.putExtra("CONSTANT_VALUE_FRAG", 2)
                intent.putExtra("CONSTANT_VALUE_GIF", 21)
                startActivity(intent)
            }

            // Uses the same analytics event name and multi-photo picker path as the video maker
            // button.
            override fun onPhotoToGif() {
                super.onPhotoToGif()
                MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_BUTTON_VIDEO_MAKER")
                nextActivityMainEditor(false)
            }

            // Matches onClickBtnVideoToGif: both pick one video for the VIDEO_TO_GIF tool.
            override fun onVideoToGif() {
                pickVideoWithTool(TypeToolVideo.VIDEO_TO_GIF)
            }

            override fun onCameraGif() {
                super.onCameraGif()
                // Checks the camera permission and then launches video capture; the captured video
                // goes to the video-to-GIF tool.
                initCameraVideoToGif()
            }

            override fun onClickBtnVip() {
                mPopupVip?.show()
            }

            override fun onClickBtnResizeVideo() {
            }

            // Each single-tool button below only records its tool type and opens the picker; only
            // JOINER lets the user pick several videos.
            override fun onClickBtnTrimmer() {
                pickVideoWithTool(TypeToolVideo.TRIMMER)
            }

            override fun onClickBtnJoiner() {
                pickVideoWithTool(TypeToolVideo.JOINER)
            }

            override fun onClickBtnVideoMp3() {
                pickVideoWithTool(TypeToolVideo.VIDEO_TO_MP3)
            }

            override fun onClickBtnCropVideo() {
                pickVideoWithTool(TypeToolVideo.CROP_VIDEO)
            }

            override fun onClickBtnFilterVideo() {
                pickVideoWithTool(TypeToolVideo.FILTER_VIDEO)
            }

            override fun onClickBtnRotateVideo() {
                pickVideoWithTool(TypeToolVideo.ROTATE_VIDEO)
            }

            override fun onClickBtnAddAudio() {
                pickVideoWithTool(TypeToolVideo.ADD_AUDIO)
            }

            override fun onClickBtnAdjustVideo() {
                pickVideoWithTool(TypeToolVideo.ADJUST_VIDEO)
            }

            override fun onClickBtnFormatVideo() {
                pickVideoWithTool(TypeToolVideo.FORMAT_VIDEO)
            }

            override fun onClickBtnReverseVideo() {
                pickVideoWithTool(TypeToolVideo.REVERSE_VIDEO)
            }

            override fun onClickBtnVideoToGif() {
                pickVideoWithTool(TypeToolVideo.VIDEO_TO_GIF)
            }

            override fun onClickBtnFastAndSlow() {
                pickVideoWithTool(TypeToolVideo.FAST_AND_SLOW_VIDEO)
            }

            override fun onClickBtnSnapVideo() {
                pickVideoWithTool(TypeToolVideo.SNAP_VIDEO)
            }

            override fun onClickBtnRemoveAudioVideo() {
                pickVideoWithTool(TypeToolVideo.REMOVE_AUDIO_VIDEO)
            }

            override fun onClickBtnVideoMaker() {
                MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_BUTTON_VIDEO_MAKER")
                nextActivityMainEditor(false)
            }

            override fun onClickBtnRateUs() {
                MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_BUTTON_RATE")
                // A confirmation popup appears first; the store page for this app's own package
                // opens only from its callback.
                PopupConfirmGoOut(this@DirectUiHomeActivity, {
                    UtilLib.getInstance().showDetailApp(this@DirectUiHomeActivity, packageName)
                }).show()
            }

            override fun onClickTopApp(topApp: TopAppDataModel) {
                UtilLib.getInstance().showDetailApp(this@DirectUiHomeActivity, topApp.topAppPackageName)
            }

            override fun onClickViewAllProject() {
                super.onClickViewAllProject()
                MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_BUTTON_VIEW_ALL_TEMPLATE")
            }

            override fun onClickVipTmp() {
                super.onClickVipTmp()
                mPopupVip?.show()
            }

            override fun onClickCreateNow() {
                super.onPhotoToGif()
                MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_BUTTON_CREATE_NOW")
                nextActivityMainEditor(false)
            }

            // Opens the editor for a saved project by passing an empty photo list and the project
            // key, wrapped in showInterstitialWithTime with the 30-second setting.
            override fun onClickItemProject(item: HomeProject) {
                super.onClickItemProject(item)
                MyFirebase.sendEvent(this@DirectUiHomeActivity, "CLICK_ITEM_PROJECT")
                InstanceConnectLibWithAds.showInterstitialWithTime({
                    MainEditorActivity.startActivityMainEditor(this@DirectUiHomeActivity, ArrayList(), "", item.key)
                }, InstanceConnectLibWithAds.time30s)
            }

            // When an interstitial is loaded it is shown first, then isNextCheckOpen is set and
            // the open ad is tried; otherwise the splash is shown.
            override fun onCheckInterstitialAds() {
                super.onCheckInterstitialAds()

                if (AdsManager.getInstance()!!.isInterstitialLoaded) {
                    InstanceConnectLibWithAds.showInterstitial {
                        isNextCheckOpen = true
                        showAdsOpen {
                            checkOpenAdsAndInterstitial()
                        }
                    }
                } else {
                    showSplash()
                }
            }
        }

        // The file extension decides the flow: paths ending in .png, .jpg or .jpeg open the editor
        // with that single photo, and every other path goes to the video-to-GIF tool. The check is
        // case-sensitive, so "a.JPG" takes the video path.
        mOnGalleryInterface = object : OnGalleryInterface {
            override fun onClickItem(path: String) {
                if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                    val listImage = ArrayList<String>()
                    listImage.add(path)
                    InstanceConnectLibWithAds.showInterstitialWithTime({
                        MainEditorActivity.startActivityMainEditor(this@DirectUiHomeActivity, listImage, "", "")
                    }, InstanceConnectLibWithAds.time30s)
                } else {
                    InstanceConnectLibWithAds.showInterstitialWithTime({ nextToCreateGif(path) }, InstanceConnectLibWithAds.time30s)
                }
            }
        }

        // A video path passed in by the screen recorder goes straight to the video-to-GIF tool.
        checkDataScreenRecord()
        handleCamera()
    }

    /**
     * Does nothing unless an open ad is available.
     */
    private fun checkOpenAdsAndInterstitial() {
        if (AppOpenManager.getInstance()!!.isAdAvailable) {
            showAdsOpen {
                AdsManager.getInstance()!!.isInterstitialLoaded
            }
        }
    }

    /**
     * Without a network connection, the intro is hidden at once. With a connection but no
     * AppOpenManager instance, it returns and leaves the intro as it is. An available ad cancels
     * the intro timer and hides the intro once the ad is dismissed. With no ad, the intro is
     * hidden only when isShowingIntr is true.
     */
    private fun checkAdsOpenApp(isShowingIntr: Boolean) {
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            // load intro
            hideIntro()
        } else {
            if (AppOpenManager.getInstance() == null) {
                return
            }
            if (AppOpenManager.getInstance()!!.isAdAvailable) {
                cancelTimeOpenIntro()
                showAdsOpen {
                    // loadIntro
                    hideIntro()
                }
            } else {
                if (isShowingIntr) {
                    // loadIntro
                    hideIntro()
                }
            }
        }
    }

    /**
     * Calls dismiss directly when no open ad is available, so the caller's next step runs either
     * way.
     */
    private fun checkOpenAds(dismiss: () -> Unit) {
        if (AppOpenManager.getInstance()!!.isAdAvailable) {
            showAdsOpen {
                dismiss()
            }
        } else {
            dismiss()
        }
    }

    /**
     * When AppOpenManager.getInstance() returns null, the safe call skips everything and dismiss
     * is never run.
     */
    private fun showAdsOpen(dismiss: () -> Unit) {
        AppOpenManager.getInstance()?.showAdIfAvailable {
            dismiss()
        }
    }

    /**
     * Sets the tool type before startToolVideo because that method dispatches on the field; a null
     * path starts nothing.
     */
    private fun nextToCreateGif(pathVideo: String?) {
        mTypeToolVideoSelected = TypeToolVideo.VIDEO_TO_GIF
        val listPathVideo = ArrayList<String>()
        if (pathVideo != null) {
            listPathVideo.add(pathVideo)
            startToolVideo(listPathVideo)
        }
    }

    // screen record
    private fun checkDataScreenRecord() {
        // Only intents carrying the screen-recording path extra start the GIF flow; a normal
        // launch skips this.
        if (intent != null && intent.hasExtra("SCREEN_RECORDING_CONST_KEY_PATH")) {
            val path = intent.getStringExtra("SCREEN_RECORDING_CONST_KEY_PATH")
            Log.d("TTTT", "DirectHome: path video record screen = $path")
            nextToCreateGif(path)
        }
    }

    private var localNotification: LocalNotification? = null

    private var isPickVideoStartMaker = false

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. timeStart is computed when the activity object
     * is built, so the alarm set in onDestroy fires one day after creation, not one day after
     * destroy.
     */
    private val timeDelay = 24 * (60 * 60 * 1000)
    private val timeStart = Calendar.getInstance().timeInMillis + timeDelay

    private fun loadAudioDevice() {
        // Any exception from the audio handler setup is printed and ignored.
        try {
            FileAudioHandle.getInstance().onCreate(this, application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The popup's callback delivers a loaded ad view. It is added only when the home ad container
     * is empty, so the container holds at most one ad. The IllegalStateException that addView
     * throws for a view that already has a parent is ignored.
     */
    private fun initBack() {
        popupBackMenu = PopupBackMenu(this) { view: View ->
            try {
                if (mUiHomeLayoutAds.childCount == 0) {
                    mUiHomeLayoutAds.addView(view)
                }
            } catch (_: IllegalStateException) {

            }
        }
    }

    /**
     * Copies each item's pathBitmap in list order; an empty input gives an empty list.
     */
    fun getListPathPhoto(listItemPhotoData: ArrayList<ItemPhotoData>): ArrayList<String> {
        val listPathPhoto = ArrayList<String>()
        for (i in listItemPhotoData.indices) {
            listPathPhoto.add(listItemPhotoData[i].pathBitmap)
        }
        return listPathPhoto
    }

    /**
     * lấy ra dữ liệu project đã lưu
     */
    fun getListProject() {
        // Runs on the UI thread because it changes listProject and the displayed list. listKey!!
        // needs managerData and its cached key list to be non-null. Only projects with at least
        // one photo are listed, and the first photo serves as the thumbnail.
        runOnUiThread {
            listProject.clear()
            val listKey = managerData?.managerListKeyProjectFromCache?.listKeyProject
            Log.e("removeProject", " listKey= " + listKey!!.size)
            if (listKey.isNotEmpty()) {
                for (i in listKey.indices) {
                    // A project without editor data or with an empty photo list counts as having
                    // no photo and is left out.
                    val isExistPhoto = managerData?.getVideoData(listKey[i])?.editor?.listItemPhotoData?.isNotEmpty() ?: false
                    if (isExistPhoto) {
                        val path = managerData?.getVideoData(listKey[i])?.editor!!.listItemPhotoData[0].pathBitmap
                        // Each entry holds the key, thumbnail path, name, duration formatted by
                        // AppUtil.formatSeconds and last-update time formatted as a date string;
                        // the VideoData is looked up again for each field.
                        listProject.add(HomeProject(listKey[i], path, managerData?.getVideoData(listKey[i])?.nameVideo.toString(), AppUtil.formatSeconds(managerData?.getVideoData(listKey[i])?.durationVideo!!), AppUtil.getData_yyyy_MM_dd_hh_mm_ss(managerData?.getVideoData(listKey[i])?.timeLastUpdate!!).toString()))
                    }
                }
            }
            Log.e("removeProject", " 2= " + listProject.size)
            // Reversing shows the last stored key first: keys [a, b, c] appear as c, b, a.
            listProject.reverse()
            Log.e("removeProject", " managerData size= " + listProject.size)
            setListKeyProject(listProject)
        }
    }

    override fun setStringUrlAndPath() {
        // Folders are initialised before the ConfigCameraG paths are read below and in
        // setPathSave.
        ConfigCameraG.initFolder(this)
        BASE_URL_TOP_APP = APIFactory(this).baseUrlApi
        URL_TOP_APP_ONLINE = APIFactory(this).linkTopApp
        setPathSave()

        // set folder trong gallery
        UIHomeConstantUtil.putPathFolderRoot(ConfigCameraG.fullPathFolderGalleryApp)
        UIHomeConstantUtil.setPathPhoto(ConfigCameraG.fullPathFolderGalleryAppPhoto)
        UIHomeConstantUtil.setPathVideo(ConfigCameraG.fullPathFolderGalleryApp)
    }

    /**
     * Copies the ConfigCameraG folder paths into the base class fields for video, music and photo
     * output.
     */
    fun setPathSave() {
        mPathGalleryVideo = ConfigCameraG.fullPathFolderGalleryApp
        mPathGalleryMusic = ConfigCameraG.fullPathFolderGalleryAppMusic
        mPathGalleryPhoto = ConfigCameraG.fullPathFolderGalleryAppPhoto
    }

    override fun callAdsInGallery() {
        InstanceConnectLibWithAds.loadAdsNative(mGalleryLayoutAds, InstanceConnectLibWithAds.native180)
    }

    override fun callAdsInTemplate() {

    }

    /**
     * Back first leaves selection mode if it is showing. Otherwise backHome runs this block: a tab
     * other than home switches back to home, and a showing tutorial takes the press. In all other
     * cases the exit popup appears.
     */
    override fun onBackPressed() {
        if (checkShowLayoutDeleteWhenBack()) {
            backSelect()
        } else {
            backHome {
                if (mTabSelect != "TAB_HOME") {
                    setTab("TAB_HOME")
                    return@backHome
                }
                if (isShowTutorial()) {
                    return@backHome
                }

                // show dialog back
                popupBackMenu?.show()
                // Moves the already loaded home ad into the back popup; removeAllViews comes first
                // because a view can have only one parent.
                if (mUiHomeLayoutAds != null && !AdsManager.getInstance1().isPremium && mUiHomeLayoutAds.childCount > 0) {
                    val loadedAdView = mUiHomeLayoutAds.getChildAt(0)
                    mUiHomeLayoutAds.removeAllViews()
                    popupBackMenu?.showAds(loadedAdView)
                }
            }
        }
    }

    /**
     * Refreshes ad visibility, the project list and the VIP flag each time the screen returns, so
     * purchases or edits made elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        checkShowAdsPayPremium()
        getListProject()
        Constants.isVip1 = InApp.isVip()
    }

    /**
     * After removal, the list is reloaded in the callback only when isCancelRemove is true.
     */
    override fun removeProject(key: String, isCancelRemove: Boolean) {
        managerData?.removeItem(key, {
            if (isCancelRemove) {
                getListProject()
            }
        })
    }

    /**
     * VIP users get all three ad containers hidden. Others get native ads loaded into both home
     * containers, while the gallery ad is loaded separately in callAdsInGallery.
     */
    override fun checkShowAdsPayPremium() {
        if (InApp.isVip()) {
            hideAds()
        } else {
            InstanceConnectLibWithAds.loadAdsNative(R.layout.admob_native_ad_lager_layout, mUiHomeLayoutAds2, InstanceConnectLibWithAds.nativeLager)
            InstanceConnectLibWithAds.loadAdsNative(R.layout.admob_native_ad_lager_home_layout_top, mUiHomeLayoutAds, InstanceConnectLibWithAds.nativeLager)
        }
        MyLog.d("checkShowAdsPayPremium", "checkShowAdsPayPremium")
    }

    private fun hideAds() {
        mUiHomeLayoutAds.visibility = View.GONE
        mUiHomeLayoutAds2.visibility = View.GONE
        mGalleryLayoutAds.visibility = View.GONE
    }

    /**
     * Next to Main Editor Video Activity
     */
    private fun nextActivityMainEditor(isChooseVideo: Boolean) {
        choosePhoto(isChooseVideo)
    }

    private fun choosePhoto(isChooseVideo: Boolean) {
        val isReadStorage: Boolean
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            isReadStorage = ContextCompat.checkSelfPermission(this@DirectUiHomeActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else {
            isReadStorage = ContextCompat.checkSelfPermission(this@DirectUiHomeActivity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
        }
        if (isReadStorage) {
            ConfigCameraG.initFolder(this)
            // isChooseVideo true opens the single-video picker, and false opens the multi-photo
            // picker.
            if (isChooseVideo) {
                pickVideo(PickVideoActivity.VIEW_SELECT_ONE_VIDEO)
            } else {
                pickImages()
            }
        } else {
            ConfigCameraG.initFolder(this)
            if (isChooseVideo) {
                pickVideo(PickVideoActivity.VIEW_SELECT_ONE_VIDEO)
            } else {
                pickImages()
            }
        }
    }

    /**
     * Pick Images
     */
    private fun pickImages() {
        // Request 110 with PICK_MULTIPLE_PHOTO; the chosen paths come back under KEY_GET_IMAGE.
        val intent = Intent(this@DirectUiHomeActivity, MainPickImageActivity::class.java)
        intent.putExtra("KEY_PICK_IMAGE", "PICK_MULTIPLE_PHOTO")
        startActivityForResult(intent, 110)
    }

    /**
     * In-memory path of the extracted template; the request 110 result passes it to the editor.
     */
    var pathTemplate = ""
    /**
     * Reads the template's define.json via getVideoData and does nothing when it yields null.
     * Otherwise it builds a ListTemplateModel with one PHOTO entry per photo and one STICKER entry
     * per local non-GIF sticker. It then stores the model as JSON in Hawk and opens the picker in
     * template mode, with request 110.
     */
    fun pickPhotoForTemplate(pathTemplate: String) {
        val videoData = getVideoData(pathTemplate)
        if (videoData != null) {
            val listItemPhotoData = videoData.editor.listItemPhotoData
            val listTemplateModel = ListTemplateModel()

            for (itemPhotoData in listItemPhotoData) {
                val itemTemplateModel = ItemTemplateModel()
                // Only locked photos get a resolved file path inside the template folder; other
                // entries keep ItemTemplateModel's default.
                if (itemPhotoData.isLocked) {
                    itemTemplateModel.setPathFile(AppUtil.getFullPath(pathTemplate, itemPhotoData.pathBitmap))
                }
                itemTemplateModel.setDuration(itemPhotoData.duration)
                itemTemplateModel.setWidthBitmap(itemPhotoData.widthBitmap)
                itemTemplateModel.setHeightBitmap(itemPhotoData.heightBitmap)
                itemTemplateModel.setTypeTemplateModel(TypeTemplateModel.PHOTO)
                // The MD5 of the original path links each entry back to the item it came from in
                // the project.
                itemTemplateModel.setMd5PathFileOld(UtilLib.getInstance().md5(itemPhotoData.pathBitmap))
                itemTemplateModel.isLocked = itemPhotoData.isLocked
                listTemplateModel.list.add(itemTemplateModel)
            }

            // withIndex keeps the sticker's position in the full sticker list even when earlier
            // ones are skipped: for stickers [remote, local.png], local.png gets indexSticker 1.
            for ((index, itemStickerData) in videoData.sticker.listItemStickerData.withIndex()) {
                // Stickers whose pathFolder starts with "http" are skipped.
                if (!itemStickerData.pathFolder.startsWith("http")) {
                } else {
                    continue
                }

                // Stickers whose pathFolder ends with "gif" are skipped as well.
                if (!itemStickerData.pathFolder.endsWith("gif")) {
                } else {
                    continue
                }

                val itemTemplateModel = ItemTemplateModel()
                itemTemplateModel.indexSticker = index
                itemTemplateModel.setDuration(itemStickerData.duration)
                itemTemplateModel.setWidthBitmap(itemStickerData.widthBitmap)
                itemTemplateModel.setHeightBitmap(itemStickerData.heightBitmap)
                itemTemplateModel.setTypeTemplateModel(TypeTemplateModel.STICKER)
                itemTemplateModel.setMd5PathFileOld(UtilLib.getInstance().md5(itemStickerData.pathFolder))
                listTemplateModel.list.add(itemTemplateModel)
            }

            // Serialised with ManagerData's Gson setup and stored under the same key that is
            // passed as the picker mode.
            val dataEditTemplate = ManagerData.buildGson().toJson(listTemplateModel)
            Hawk.put("PICK_MULTIPLE_PHOTO_FOR_TEMPLATE", dataEditTemplate)
            val intent = Intent(this@DirectUiHomeActivity, MainPickImageActivity::class.java)
            intent.putExtra("KEY_PICK_IMAGE", "PICK_MULTIPLE_PHOTO_FOR_TEMPLATE")
            startActivityForResult(intent, 110)
        }
    }

    private fun pickVideoWithTool(typeTool: TypeToolVideo) {
        mTypeToolVideoSelected = typeTool
        // JOINER needs several inputs for merging; every other tool takes one video.
        if (mTypeToolVideoSelected == TypeToolVideo.JOINER) pickVideo(PickVideoActivity.VIEW_SELECT_MANY_VIDEO) else pickVideo(PickVideoActivity.VIEW_SELECT_ONE_VIDEO)
    }

    /**
     * @param typeChooseVideo : 1: one video, 2: multi video
     */
    private fun pickVideo(typeChooseVideo: Int) {
        // The picked paths come back under the same KEY_SELECT_TO_VIDEO key, read in the 4001
        // branch.
        val intent = Intent(this, DirectPickVideoActivity::class.java)
        intent.putExtra(PickVideoActivity.KEY_SELECT_TO_VIDEO, typeChooseVideo)
        startActivityForResult(intent, 4001)
    }

    private fun startToolVideo(arrayPath: ArrayList<String>) {
        // The when covers every TypeToolVideo constant, so adding a constant needs a branch here.
        val intent: Intent = when (mTypeToolVideoSelected) {
            TypeToolVideo.TRIMMER -> Intent(this@DirectUiHomeActivity, DirectTrimmerActivity::class.java)
            TypeToolVideo.JOINER -> Intent(this@DirectUiHomeActivity, DirectMergeVideoActivity::class.java)
            TypeToolVideo.VIDEO_TO_MP3 -> Intent(this@DirectUiHomeActivity, DirectConvertVideoToMp3Activity::class.java)
            TypeToolVideo.CROP_VIDEO -> Intent(this@DirectUiHomeActivity, DirectCropVideoActivity::class.java)
            TypeToolVideo.FILTER_VIDEO -> Intent(this@DirectUiHomeActivity, DirectFilterVideoActivity::class.java)
            TypeToolVideo.ROTATE_VIDEO -> Intent(this@DirectUiHomeActivity, DirectRotateVideoActivity::class.java)
            TypeToolVideo.ADD_AUDIO -> Intent(this@DirectUiHomeActivity, DirectReplaceAudioVideoActivity::class.java)
            TypeToolVideo.ADJUST_VIDEO -> Intent(this@DirectUiHomeActivity, DirectAdjustmentVideoActivity::class.java)
            TypeToolVideo.FORMAT_VIDEO -> Intent(this@DirectUiHomeActivity, DirectFormatVideoActivity::class.java)
            TypeToolVideo.REVERSE_VIDEO -> Intent(this@DirectUiHomeActivity, DirectReverseVideoActivity::class.java)
            TypeToolVideo.VIDEO_TO_GIF -> Intent(this@DirectUiHomeActivity, DirectConvertVideoToGifActivity::class.java)
            TypeToolVideo.VIDEO_TO_GIF_FOR_MAIN -> Intent(this@DirectUiHomeActivity, DirectVideoToGifActivity::class.java)
            TypeToolVideo.FAST_AND_SLOW_VIDEO -> Intent(this@DirectUiHomeActivity, DirectFASVideoActivity::class.java)
            TypeToolVideo.SNAP_VIDEO -> Intent(this@DirectUiHomeActivity, DirectSnapVideoActivity::class.java)
            TypeToolVideo.RESIZE_VIDEO -> Intent(this@DirectUiHomeActivity, DirectSnapVideoActivity::class.java)
            TypeToolVideo.REMOVE_AUDIO_VIDEO -> Intent(this@DirectUiHomeActivity, DirectRemoveAudioVideoActivity::class.java)
        }

        // JOINER gets the whole list; the other tools get only the first path, so arrayPath must
        // not be empty.
        if (mTypeToolVideoSelected == TypeToolVideo.JOINER) {
            intent.putStringArrayListExtra("INTENT_LIST_VIDEO_PATH", arrayPath)
        } else {
            intent.putExtra("INTENT_VIDEO_PATH", arrayPath[0])
        }
        startActivityForResult(intent, 5001)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results return here for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Exceptions while reading the picked list are caught and ignored.
            4001 -> {
                try {
                    val listPath = data?.extras?.getStringArrayList(PickVideoActivity.KEY_SELECT_TO_VIDEO)

                    // check isPickVideoStartMaker
                    if (isPickVideoStartMaker) {
                        if (listPath == null || listPath.size == 0) {
                            return
                        }
                        isPickVideoStartMaker = false
                        InstanceConnectLibWithAds.showInterstitialWithTime({
                            MainEditorActivity.startActivityMainEditor(this@DirectUiHomeActivity, listPath, "", "")
                        }, InstanceConnectLibWithAds.time30s)
                        return
                    }

                    // An empty or missing list starts no tool.
                    if (listPath != null && listPath.isNotEmpty()) {
                        InstanceConnectLibWithAds.showInterstitialWithTime({ startToolVideo(listPath) }, InstanceConnectLibWithAds.time30s)
                    }
                } catch (e: Exception) {
                }
            }
            110 -> {
                val dataPick = data?.extras?.getString("PICK_MULTIPLE_PHOTO_FOR_TEMPLATE")

                // The template mode is recognised when the returned extra equals its own key; the
                // editor then opens from pathTemplate with no photo list.
                if (dataPick == "PICK_MULTIPLE_PHOTO_FOR_TEMPLATE") {
                    InstanceConnectLibWithAds.showInterstitialWithTime({
                        MainEditorActivity.startActivityMainEditor(this@DirectUiHomeActivity, ArrayList(), "", pathTemplate)
                    }, InstanceConnectLibWithAds.time30s)
                } else {
                    val listPath = data?.extras?.getStringArrayList("KEY_GET_IMAGE")
                    if (listPath == null || listPath.size == 0) {
                        return
                    }
                    InstanceConnectLibWithAds.showInterstitialWithTime({
                        MainEditorActivity.startActivityMainEditor(this@DirectUiHomeActivity, listPath, "", "")
                    }, InstanceConnectLibWithAds.time30s)
                }
            }
            // A saved video path is checked first and opens the save-done screen; only when it is
            // missing or empty is the photo path list tried.
            5001 -> {
                try {
                    var pathSave: String?
                    pathSave = data?.extras?.getString("INTENT_SUCCESS_VIDEO_PATH")
                    if (!pathSave.isNullOrEmpty()) {
                        Log.e("TAG", " path video success = $pathSave")
                        DirectSaveDoneActivity.startActivitySaveDoneFromMenu(this, pathSave)
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    var listPathSave: ArrayList<String>? = null
                    if (data != null) {
                        val extras = data.extras
                        listPathSave = extras?.getStringArrayList("INTENT_SUCCESS_PHOTOS_PATH")
                    }
                    if (listPathSave == null || listPathSave.isEmpty()) return
                    DirectSaveDoneActivity.startActivitySaveDoneWithPhoto(this, listPathSave, 2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Same handling as the camera launcher in handleCamera: it resolves mVideoUri to a
            // file path and opens the video-to-GIF tool.
            951 -> {
                try {
                    val listPathVideo = ArrayList<String>()
                    mTypeToolVideoSelected = TypeToolVideo.VIDEO_TO_GIF
                    val path = G3GifModuleListPhotovideogifFileUtils(this).getPath(mVideoUri)
                    listPathVideo.add(path)
                    startToolVideo(listPathVideo)
                } catch (e: FileNotFoundException) {
                    Log.e("TAG", "onActivityResult FileNotFoundException $e")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroy() {
        // The reminder alarm is scheduled before the audio handler is released, and
        // super.onDestroy runs last.
        localNotification?.startAlarm(timeStart, "Ring tone", "I miss you!", R.drawable.icon_app, R.drawable.icon_app)

        try {
            FileAudioHandle.getInstance().onDestroy(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    var mPathFolderDownload = ""
    var mPathFolderExtract = ""
    /**
     * Creates the folder under internal files storage if it is missing and returns its absolute
     * path either way.
     */
    private fun createSaveFolderTemplateExtract(mAct: Activity) : String {
        val folderSave = File(mAct.filesDir, "FolderExtractTemplate")
        if (!folderSave.exists()) {
            folderSave.mkdirs()
        }
        return folderSave.absolutePath
    }
    private fun createSaveFolderTemplateDownload(mAct: Activity) : String {
        val folderSave = File(mAct.filesDir, "FolderDownTemplate")
        if (!folderSave.exists()) {
            folderSave.mkdirs()
        }
        return folderSave.absolutePath
    }
    /**
     * When "<extract folder>/<nameFolder>" already exists, success is reported at once without
     * network. For nameFolder "t1" the callback gets ".../FolderExtractTemplate/t1/data".
     * Otherwise, when online, the zip is downloaded into FolderDownTemplate with a loading popup
     * showing percent progress, then extracted and reported the same way. When offline, neither
     * callback runs.
     */
    private fun downloadTemplate(
        linkDownloadFull: String,
        nameFolder: String,
        onSuccess: (String) -> Unit,
        onFail: () -> Unit,
    ) {
        mPathFolderDownload =  createSaveFolderTemplateDownload(this)
        mPathFolderExtract =  createSaveFolderTemplateExtract(this)
        val pathFileUnZip = "$mPathFolderExtract/$nameFolder"
        // The folder's existence alone counts as a cached, extracted template.
        if (File(pathFileUnZip).exists()) {
            onSuccess("$pathFileUnZip/data")
            return
        }
        val pathFolderDownload = mPathFolderDownload
        if (UtilLib.getInstance().haveNetworkConnection(this)) {
            showLoading()
            runOnUiThread {
                TextOnDownloadFile.downloadFileFromServer(
                    linkDownloadFull, pathFolderDownload, nameFolder, ".zip",
                    {
                        Log.e("TAG", "downloadData: file = $it")
                        // The download callback gives the path without its extension, so ".zip" is
                        // added back for unzipping.
                        ExtractFile {
                            onSuccess("$pathFileUnZip/data")
                            hideLoading()
                        }.unzip("$it.zip", pathFileUnZip)
                    }, {
                        updateMessagePopupLoading("$it %")
                    }, {
                        Toast.makeText(this, resources.getString(R.string.mg_to_text_load_data_error), Toast.LENGTH_SHORT).show()
                        hideLoading()
                        onFail.invoke()
                    }
                )
            }
        }
    }

    //loading
    fun hideLoading() {
        // These loading helpers post to the UI thread, so download callbacks can call them from
        // any thread.
        runOnUiThread { popupLoading?.dismiss() }
    }
    fun updateMessagePopupLoading(message: String) {
        runOnUiThread { popupLoading?.updateMessage(message) }
    }
    fun showLoading(isTrans: Boolean = false, message: String = "") {
        runOnUiThread {
            if (popupLoading == null) {
                popupLoading =
                    PopupLoading(this@DirectUiHomeActivity) {
                    }
            }
            popupLoading?.show(isTrans, message)
        }
    }

    fun initCameraVideoToGif() {
        // Without camera permission it asks for it with request code 1006 and returns without
        // launching.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1006)
            return
        }

        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "MyVideo")
        values.put(MediaStore.Images.Media.DESCRIPTION, "Video taken on " + System.currentTimeMillis())

        // The new MediaStore entry is passed as EXTRA_OUTPUT so the camera writes the recording
        // there, and the URI is kept for when the result returns.
        mVideoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoUri)
        resultLauncher!!.launch(intent)
    }

    /* create result launcher to receive callback from camera intent */
    private fun handleCamera() {
        // Only RESULT_OK starts the video-to-GIF tool on the recorded file; file errors are logged
        // and other result codes are ignored.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val listPathVideo = ArrayList<String>()
                    mTypeToolVideoSelected = TypeToolVideo.VIDEO_TO_GIF
                    val path = G3GifModuleListPhotovideogifFileUtils(this).getPath(mVideoUri)
                    listPathVideo.add(path)
                    startToolVideo(listPathVideo)
                } catch (e: FileNotFoundException) {
                    Log.e("TAG", "onActivityResult FileNotFoundException $e")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Each constant maps to a tool activity in startToolVideo; JOINER is the only one that passes
     * a path list.
     */
    enum class TypeToolVideo {
        TRIMMER, JOINER, VIDEO_TO_MP3, CROP_VIDEO, FILTER_VIDEO, ROTATE_VIDEO, ADD_AUDIO,
        ADJUST_VIDEO, FORMAT_VIDEO, REVERSE_VIDEO, VIDEO_TO_GIF, VIDEO_TO_GIF_FOR_MAIN,
        FAST_AND_SLOW_VIDEO, SNAP_VIDEO, RESIZE_VIDEO, REMOVE_AUDIO_VIDEO
    }

    companion object {
        /**
         * Returns null for an empty path, a missing folder, a missing define.json, empty content
         * or JSON that fails to parse. It sits in the companion object so it can be called without
         * an activity instance.
         */
        fun getVideoData(pathTemplate: String): VideoData? {
            if (pathTemplate.isNullOrEmpty()) {
                return null
            }

            val folderProject = File("$pathTemplate")
            if (!folderProject.exists()) {
                return null
            }
            val defineFile = File("$pathTemplate/define.json")

            if (!defineFile.exists()) {
                return null
            }
            var jsonStr = ""
            // Each line overwrites jsonStr, so only the last line of define.json is parsed.
            defineFile.forEachLine {
                jsonStr = it
            }
            if (jsonStr.isNullOrEmpty()) {
                return null
            }
            return try {
                ManagerData.buildGson().fromJson(jsonStr, VideoData::class.java)
            } catch (e: Exception) {
                null
            } ?: return null
        }
    }
}
