/*
 * Runs a GIF editor screen: it turns a list of image paths into bitmaps, plays them as a looping
 * preview, lets tool panels change that preview, and writes the result out through FFmpeg. On
 * start, loadBitmapFromListPath decodes every path not yet cached, and readyPreviewGif drops
 * unreadable frames, hands the bitmaps to the player view, rebuilds the path-to-bitmap cache,
 * clears every tool's frame range and starts a Timer. Each tool button in onClick opens its panel
 * behind an interstitial callback, and the panel writes frame ranges or bitmaps into the player.
 * The Start and End range fields share one rule: an End of 0 means unset, and the next panel
 * opened fills it with the full frame count. Saving renders the frames on a background thread,
 * writes them as numbered PNGs and passes a file pattern on to an FFmpeg runnable;
 * convertGifToVideo and saveGifSuccess finish the run and report to mMainGifSaveInterface.
 */
package g3.module.libmaingif.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.florent37.viewanimator.ViewAnimator
import com.orhanobut.hawk.Hawk
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent

import g3.crophoto.libsticker.myobject.ContinueWith
import g3.crophoto.libsticker.ui.fragment.ItemStickerListener
import g3.crophoto.libsticker.ui.view.GifStickerViewV2
import g3.gifphoto.view.activity.image.G3GifModuleListPGVImageManagerActivity
import g3.gifphoto.view.activity.video.G3GifModuleListPGVVideoManagerActivity
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifAppAds
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifAppFileUtils
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifConvertDurationUtils
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifListPhotoUtils
import g3.gifphoto.view.customview.G3GifModuleListPhotovideogifCustomTimeLineTrimView
import g3.gifphoto.view.dialog.G3GifModuleListPhotovideogifDiaLogSaveTrimVideo
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel
import g3.module.brush.GifBrushUtils
import g3.module.brush.ui.customview.GifBrushView
import g3.module.gifmodulefilter_new.ui.view.GifFilterNewUtils
import g3.module.libmaingif.R
import g3.module.libmaingif.adapter.MainGifFolderFramesAdapter
import g3.module.libmaingif.adapter.MainGifFramesAdapter
import g3.module.libmaingif.adapter.MainGifTrimListPhotoEditor
import g3.module.libmaingif.appinterface.IBitmap
import g3.module.libmaingif.appinterface.IDrawSticker
import g3.module.libmaingif.appinterface.ISave
import g3.module.libmaingif.appinterface.MainGifListenerAdjustmentInterface
import g3.module.libmaingif.appinterface.MainGifSaveInterface
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.apputils.MainGifBitmapUtils
import g3.module.libmaingif.apputils.MainGifFileUtils
import g3.module.libmaingif.apputils.MainGifURIPathHelperUtil
import g3.module.libmaingif.customview.MainGifCustomCropView
import g3.module.libmaingif.customview.MainGifCustomDurationView
import g3.module.libmaingif.dialog.GifDialogInputText
import g3.module.libmaingif.entities.MainGifBitmapPhotoModel
import g3.module.libmaingif.entities.MainGifFrameOnlineModel
import g3.module.libmaingif.entities.MainGifLoadPathIndexModel
import g3.module.libmaingif.entities.MainGifRatioImageModel
import g3.module.libmaingif.retrofit.api.DataClient
import g3.module.libmaingif.retrofit.remote.DataFactory
import g3.module.libui.apputils.UIHomeConstantUtil
import g3.module.libui.apputils.UIHomeDialogUtil
import g3.module.libui.apputils.UIHomeFileUtil
import g3.module.libui.entities.UIHomeSettingModel
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.g3_gif_module_maingif_layout_activity_home.*

import mylibsutil.util.ExtraUtils
import taldatia.gifeditor.gifmaker.RemoteSettings

/**
 * The class is open and implements View.OnClickListener, so all ten tool buttons and the save
 * button go through one onClick. Helper classes such as MainGifTrimLambda take this activity as a
 * parameter, so much of the state is internal rather than private.
 */
open class MainGifLibMainGifActivity : AppCompatActivity(), View.OnClickListener {

    // state flags
    private var mIsShowBrushTimeline = false
    /**
     * Set by checkPermissionCamera before any permission prompt. onRequestPermissionsResult reads
     * it to open the camera once access is granted, then clears it so a later grant does not open
     * the camera again.
     */
    var mIsRequestCamera = false
    /**
     * Decides where a photo from request 2001 goes: true adds it as a sticker, false appends it to
     * the frame list. The decoration camera button sets it to true and the manager camera button
     * sets it to false, and the result handler resets it after use.
     */
    var mIsAddStickerFromCamera = false

    // settings
    internal var mUIHomeSettingModel: UIHomeSettingModel? = null

    // variables
    internal var mListPathImage = ArrayList<String>()
    /**
     * Built by setDataGif from mListPathImage through setListImageTrim each time a load finishes,
     * so it tracks the frame list that is current after unreadable frames are dropped.
     */
    private var mListImageTimeline = ArrayList<String>()
    /**
     * Milliseconds per frame, used as both the delay and the period of the preview Timer, and
     * multiplied by the frame count for the total duration shown. The default of 200 plays at 1000
     * / 200 = 5 frames per second.
     */
    internal var mTimeDuration: Long = 200
    /**
     * One slot per entry of mListPathImage in the same order. During a load, a slot whose path is
     * not cached holds a null bitmap until Glide fills it. Once readyPreviewGif finishes, no slot
     * is null.
     */
    internal val mListBmOrigin = ArrayList<MainGifBitmapPhotoModel>()
    /**
     * Maps each path to its decoded bitmap so a reload after the manager changes the list decodes
     * only the new paths. Only readyPreviewGif writes it, and it clears the map before refilling
     * it.
     */
    private val mHashMapPathBitmap = HashMap<String, Bitmap>()
    /**
     * Holds every current path joined end to end. readyPreviewGif refills it together with the
     * bitmap cache, and in this class it is only logged.
     */
    private val mStrBuilderCacheBitmapOrigin = StringBuilder()

    // size
    private var mHeightScreen: Int = 0
    /**
     * Screen width in pixels, set in onCreate. The preview is a square with this side, the brush
     * canvas is made this size, and crop ratios scale this value.
     */
    internal var mWidthScreen: Int = 0
    /**
     * Size of the cropped preview. Both stay 0 until a ratio is picked in the crop panel, and
     * readyPreviewGif passes them to setBitmapOrigin on every load.
     */
    private var widthCrop: Int = 0
    private var heightCrop: Int = 0

    /**
     * Only startPreview creates the timer, and a new one each time, because a java.util.Timer
     * cannot be rescheduled once cancelled; stopPreview cancels both the timer and its task.
     */
    private var mTimerPlayGif: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * Frame overlay that the frames panel OK button passes to the player, together with
     * mStartShowFrame and mEndShowFrame.
     */
    internal var mFrameCurrentBitmap: Bitmap? = null

    /**
     * True while the Timer plays the preview. The play button toggles on it, and setTimeDuration
     * checks it before restarting.
     */
    internal var mIsPlayPreview = false

    // view
    internal var mCurrentViewVisible: View? = null

    // adapter
    internal var mMainGifThumbFramesAdapter: MainGifFramesAdapter? = null
    private var mMainGifFolderFramesAdapter: MainGifFolderFramesAdapter? = null
    /**
     * Five trim adapters, one per tool timeline; in this class only the trimmer one is created, in
     * initViewTrim, each time the trim panel opens.
     */
    internal var mTrimBrushAdapter: MainGifTrimListPhotoEditor? = null
    internal var mTrimFrameAdapter: MainGifTrimListPhotoEditor? = null
    internal var mTrimEffectAdapter: MainGifTrimListPhotoEditor? = null
    private var mTrimTrimmerAdapter: MainGifTrimListPhotoEditor? = null
    internal var mTrimDecorationAdapter: MainGifTrimListPhotoEditor? = null

    // save
    var mProcessDialog: G3GifModuleListPhotovideogifDiaLogSaveTrimVideo? = null
    /**
     * Receives the finished output path. saveGifSuccess calls it with !!, so whoever embeds this
     * activity must set it before a save completes.
     */
    var mMainGifSaveInterface: MainGifSaveInterface? = null

    // manager
    var mImageManagerUri: Uri? = null

    // frame selection
    internal var mCurrentSelectFramePosition = 0
    /**
     * Together with mCurrentSelectFramePosition, lets the folder adapter callback highlight the
     * earlier thumb again only when the same folder and position come back.
     */
    internal var mOldSelectFramePosition = 0
    /**
     * mCurrentFolderFrame is the folder whose thumbs are listed; mChooseFolderFrame is the one set
     * by setDataAdapterFrame. The folder callback compares their name_en before it restores the
     * thumb selection.
     */
    internal var mCurrentFolderFrame: MainGifFrameOnlineModel? = null
    internal var mChooseFolderFrame: MainGifFrameOnlineModel? = null

    // anim
    private var mCheckAnim = false

    // folder
    lateinit var mFolderAdd: File
    /**
     * Frames rendered for saving are written here as numbered PNGs. startSaveGif deletes and
     * recreates it before every save, so only the current save's images are in it.
     */
    lateinit var mFolderPhotoMakeGif: File
    /**
     * Holds the intermediate GIF that saveGifFFMPEG writes before convertGifToVideo reads it. Like
     * the other two folders, onCreate empties it.
     */
    lateinit var mFolderTemporaryGifStorage: File

    // show ranges of tools
    internal var mEndShowSticker = 0
    /**
     * Start and end frame indexes for each tool's visible range. End values of 0 mean unset:
     * resetTimelineBrush, initViewTrim and the filter callback fill them with 0..frame count when
     * they see 0, and readyPreviewGif sets every pair back to 0 after a load.
     */
    internal var mStartShowSticker = 0
    internal var mStartShowFrame = 0
    internal var mEndShowFrame = 0
    private var mStartShowBrush = 0
    private var mEndShowBrush = 0
    private var mStartShowEffect = 0
    private var mEndShowEffect = 0
    private var mStartTrimGif: Int = 0
    private var mEndTrimGif: Int = 0

    // sticker
    internal var mStickerViewV2: GifStickerViewV2? = null
    /**
     * These five strings are passed, in this order, to createLibSticker in createStickerV2.
     */
    private val mBaseUrlStickerV2 =
        RemoteSettings.url("sticker.gif")
    private val mParameterStickerV2 =
        "o/API%2FAllApp%2Fsticker_v2.json?alt=media&token=YOUR_TOKEN"
    private val mFolderCacheNameStickerV2: String = "folderSticker"
    private val mCacheTimeFolderStickerV2: String = "folderStickerTime"
    private val mCacheFolderLockedStickerV2: String = "cacheFolderLocked"

    // frame
    private var mListFrameOnline = ArrayList<MainGifFrameOnlineModel>()
    /**
     * The thumb adapter is built on this same list object, so the list is cleared and refilled in
     * place and notifyDataSetChanged is called; assigning a new list would leave the adapter
     * showing the old one.
     */
    private var mListThumbFrameOnline = ArrayList<String>()

    // drawSticker
    private var mIconToolSticker: List<BitmapStickerIcon> = ArrayList()
    /**
     * Both icon lists hold the same delete, flip and zoom icons built in initStickerView;
     * showStickerToolsCustom chooses between them by sticker type.
     */
    private var mIconToolText: List<BitmapStickerIcon> = ArrayList()
    /**
     * The sticker that the decoration timeline edits. It is compared by keyManager, and tapping
     * the empty preview clears it.
     */
    internal var mCurrentSticker: Sticker? = null

    /**
     * Read only when an activity result is not RESULT_OK: when set, the manager view is hidden
     * without animation and the flag is cleared.
     */
    internal var mClickedManagerPhoto = false

    // brush util
    private var mBrushUtils: GifBrushUtils? = null

    // filter
    internal var filterNewUtils: GifFilterNewUtils? = null

    // dialog input text
    private var dialogInputText: GifDialogInputText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen is set before setContentView so the first layout pass already has the full
        // screen height, which the ad size check below depends on.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.g3_gif_module_maingif_layout_activity_home)

        // The progress dialog is created once and reused by every load and save.
        if (mProcessDialog == null) {
            mProcessDialog = G3GifModuleListPhotovideogifDiaLogSaveTrimVideo(this)
        }
        // The real display width and height drive the square preview size and the space left over
        // for the ad.
        val displayM = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayM)
        mWidthScreen = displayM.widthPixels
        mHeightScreen = displayM.heightPixels

        //region show native,banner
        val heightDefault = mWidthScreen
        // Space left under the square preview, in pixels: screen height minus 270 dp minus the
        // preview side. Example: on a 1080 x 2340 screen where dpToPx gives 810, 540 and 270 for
        // 270, 180 and 90, the space is 2340 - 810 - 1080 = 450. That is below 540 but at least
        // 270, so the small native layout is chosen.
        val heightBannerAndMarginTop = (mHeightScreen - MainGifAppUtil().dpToPx(
            270f,
            this
        )).toFloat() - heightDefault
        if (heightBannerAndMarginTop >= MainGifAppUtil().dpToPx(
                180f,
                this
            )
        ) {
            // At least 180 dp of space picks the largest native layout, at least 90 dp picks the
            // small one, and anything less falls back to the 50 dp one.
            InstanceConnectLibWithAds.loadAdsNative(
                g3MainGifHomeLayoutAds,
                InstanceConnectLibWithAds.native180
            )
        } else if (heightBannerAndMarginTop >= MainGifAppUtil().dpToPx(
                90f,
                this
            )
        ) {
            InstanceConnectLibWithAds.loadAdsNative(
                g3MainGifHomeLayoutAds,
                InstanceConnectLibWithAds.nativeSmall
            )
        } else {
            InstanceConnectLibWithAds.loadAdsNative(
                g3MainGifHomeLayoutAds,
                InstanceConnectLibWithAds.native50dp
            )
        }
        //endregion

        //region setHeightWidthLayoutGif
        g3MainGifHomeLayoutGif.layoutParams.width = mWidthScreen
        // The preview container is forced square, with both sides equal to the screen width, to
        // match the brush canvas and the bitmap sizes passed to the player.
        g3MainGifHomeLayoutGif.layoutParams.height = mWidthScreen
        //endregion
        g3MainGifHomeLayoutGif.setOnClickListener {
            // A tap on the preview outside any sticker deselects the current sticker and hides the
            // handles after a short delay.
            mCurrentSticker = null
            goneStickerTools()
        }

        //region get List Data
        if (intent.extras != null) {
            // When extras are present they must include INTENT_ADD_IMAGE_VALUE, because the !!
            // below throws if the list is missing.
            mListPathImage.clear()
            val listPath = intent.getStringArrayListExtra("INTENT_ADD_IMAGE_VALUE")
            mListPathImage.addAll(listPath!!)
        }
        // Tool buttons are sized from the screen width minus 20 dp, the same margin the layout
        // leaves around the tool bar.
        initViewFatherTool(mWidthScreen - (MainGifAppUtil().dpToPx(20f, this)).toInt())
        //endregion
        initData()
        // The seek bar listener is attached before any frames load, so the first setDataGif that
        // sets progress to 0 already updates the label and the player.
        onChangeSbPlay()

        g3MainGifHomeViewGifPlayer.setCallbackDrawSticker(object : IDrawSticker {
            // Called with the index of the frame being drawn. Each sticker is drawn only inside
            // its half-open range start <= position < end. Example: start 2, end 5 shows the
            // sticker on frames 2, 3 and 4 but not on 5.
            override fun onDraw(position: Int) {
                if (g3GifStickerView.stickers.size > 0) {
                    for (item in g3GifStickerView.stickers) {
                        val startTime = item.getGifStartShowSticker()
                        val endTime = item.getGifEndShowSticker()
                        val isShow = startTime <= position && endTime > position
                        item.setGifEnableDraw(isShow)
                    }
                }
                g3GifStickerView.postInvalidate()
            }
        })

        // The settings are read after initData, but the first load is posted 200 ms later from
        // initData, so mMaxResolution and mNumberOfFrameSettings are set before the !! reads in
        // loadBitmapFromListPath run.
        mUIHomeSettingModel = Hawk.get<UIHomeSettingModel>(
            "setting_model",
            UIHomeSettingModel()
        )
        // init folder
        mFolderAdd = File(filesDir, "FOLDER_ADD")
        // All three working folders are deleted and recreated on each create, so files from an
        // earlier session never mix into frames or saves.
        G3GifModuleListPhotovideogifAppFileUtils.deleteFolder(mFolderAdd)
        mFolderAdd.mkdirs()

        mFolderPhotoMakeGif = File(filesDir, "FOLDER_PHOTO_MAKE_GIF")
        G3GifModuleListPhotovideogifAppFileUtils.deleteFolder(mFolderPhotoMakeGif)
        mFolderPhotoMakeGif.mkdirs()

        mFolderTemporaryGifStorage =
            File(filesDir, "CREATE_FOLDER_GIF")
        G3GifModuleListPhotovideogifAppFileUtils.deleteFolder(mFolderTemporaryGifStorage)
        mFolderTemporaryGifStorage.mkdirs()

        // Registers the font reload receiver only after the folders and views are ready.
        registerReloadEvents()

    }

    override fun onPause() {
        super.onPause()
        // Stops the Timer whenever the screen leaves the foreground, so frames are not pushed to a
        // hidden view.
        stopPreview()
    }

    override fun onBackPressed() {
        // Back closes the innermost layer first: the save panel, then the manager, which applies
        // its image changes. Only then does it stop the preview and ask to confirm.
        if (g3MainGifLayoutSave.isShowSave()) {
            g3MainGifLayoutSave.hideSave()
            return
        } else if (g3MainGifHomeViewEditManager.visibility == View.VISIBLE) {
            g3MainGifHomeViewEditManager.changeImageForGif()
            return
        }
        stopPreview()
        showDialogConfirmBack()
    }

    //region initData
    private fun initData() {
        // initData sets up every panel and button handler once. The first load is posted with a
        // 200 ms delay so it runs after onCreate finishes and the settings model is set.
        g3MainGifHomeLayoutToolbar.postDelayed(
            {
                loadBitmapFromListPath()
            }, 200
        )

        //region create brush
        val bitmapOrigin: Bitmap =
            Bitmap.createBitmap(mWidthScreen, mWidthScreen, Bitmap.Config.ARGB_8888)
        // The brush panel gets a blank transparent square bitmap the size of the preview, so
        // strokes map one to one onto the preview area.
        createBrush(bitmapOrigin)
        //endregion

        //region decoration
        listenerDecoration()
        initStickerView()
        // The sticker view is set up before the sticker library, because the library's click
        // callback adds stickers through loadSticker into g3GifStickerView.
        createStickerV2()
        //endregion

        // init view frame
        initViewFrame()

        // region param views
        g3MainGifFratherToolsLayoutManage.setOnClickListener(this)
        g3MainGifFratherToolsLayoutSpeed.setOnClickListener(this)
        g3MainGifFratherToolsLayoutDecoration.setOnClickListener(this)
        g3MainGifFratherToolsLayoutCrop.setOnClickListener(this)
        g3MainGifFratherToolsLayoutAdjustment.setOnClickListener(this)
        g3MainGifFratherToolsLayoutBrush.setOnClickListener(this)
        g3MainGifFratherToolsLayoutEffect.setOnClickListener(this)
        g3MainGifFratherToolsLayoutFrames.setOnClickListener(this)
        g3MainGifFratherToolsLayoutTrim.setOnClickListener(this)
        g3MainGifFratherToolsLayoutReset.setOnClickListener(this)

        onClickUndoRedo()

        // One button both plays and stops, depending on mIsPlayPreview.
        g3MainGifHomeImgButtonPlay.setOnClickListener {
            if (mIsPlayPreview) {
                stopPreview()
            } else {
                startPreview()
            }
        }

        g3MainGifHomeCustomAdjustmentView.setlistener(object :
            MainGifListenerAdjustmentInterface {
            override fun changeprogressAdjusment(
                position: Int,
                progressBrightness: Int,
                progressContrast: Double,
                progressExposure: Double,
                progressHue: Int,
                progressSaturation: Int,
                progressWhiteBalance: Int
            ) {
                // Only five values reach the player: brightness converted to Float, contrast,
                // exposure, hue and saturation. The position and white balance values are not
                // passed on.
                g3MainGifHomeViewGifPlayer.setAdjustmentFull(
                    progressBrightness.toFloat(),
                    progressContrast,
                    progressExposure,
                    progressHue,
                    progressSaturation
                )
            }

            override fun changeProgressAdjusmentStop(
                position: Int,
                progressBrightness: Int,
                progressContrast: Double,
                progressExposure: Double,
                progressHue: Int,
                progressSaturation: Int,
                progressWhiteBalance: Int,
                checkAction: Boolean
            ) {
            }
        })

        g3MainEditManagerImgEdit.setOnClickListener {
            loadViewManager()
        }

        g3MainEditManagerImgGif.setOnClickListener {
            // The limit check runs before the ad, so a full list shows the toast and opens
            // nothing. Screen 1 of the image manager returns through request 1104.
            checkSizePhoto {
                G3GifModuleListPhotovideogifAppAds.clickNativeAdsCallback(
                    this,
                    onPreRequest = {

                    },
                    onNextActivity = {
                        val intent = Intent(this, G3GifModuleListPGVImageManagerActivity::class.java)
                        intent.putExtra("INTENT_KEY_SCREEN", 1)
                        startActivityForResult(intent, 1104)
                    },
                    offNativeNeedQuestion = false
                )
            }
        }

        g3MainEditManagerImgImage.setOnClickListener {
            checkSizePhoto {
                G3GifModuleListPhotovideogifAppAds.clickNativeAdsCallback(
                    this,
                    onPreRequest = {
                    },
                    onNextActivity = {
                        val intent = Intent(this, G3GifModuleListPGVImageManagerActivity::class.java)
                        intent.putExtra("INTENT_KEY_SCREEN", 0)
                        intent.putExtra(
                            "INTENT_ADD_IMAGE_VALUE",
                            g3MainGifHomeViewEditManager.mListPathImage
                        )
                        startActivityForResult(intent, 1103)
                    },
                    offNativeNeedQuestion = false
                )
            }
        }

        g3MainEditManagerImgVideo.setOnClickListener {
            checkSizePhoto {
                G3GifModuleListPhotovideogifAppAds.clickNativeAdsCallback(
                    this,
                    onPreRequest = {

                    },
                    onNextActivity = {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (g3MainGifHomeViewEditManager.checkPermissions()) {
                                val intet =
                                    Intent(this, G3GifModuleListPGVVideoManagerActivity::class.java)
                                intet.putExtra(
                                    "INTENT_ADD_IMAGE_VALUE",
                                    g3MainGifHomeViewEditManager.mListPathImage
                                )
                                startActivityForResult(intet, 1106)
                            } else {
                                g3MainGifHomeViewEditManager.requestPermission()
                            }
                        } else {
                            val intet =
                                Intent(this, G3GifModuleListPGVVideoManagerActivity::class.java)
                            intet.putExtra(
                                "INTENT_ADD_IMAGE_VALUE",
                                g3MainGifHomeViewEditManager.mListPathImage
                            )
                            startActivityForResult(intet, 1106)
                        }
                    },
                    offNativeNeedQuestion = false
                )
            }
        }

        g3MainEditManagerImgCamera.setOnClickListener {
            checkSizePhoto {
                // Clearing the sticker flag makes the photo from request 2001 go into the frame
                // list instead of becoming a sticker.
                mIsAddStickerFromCamera = false
                checkPermissionCamera()
            }
        }

        g3MainGifHomeTvSaveGif.setOnClickListener(this)

        g3MainGifHomeImgButtonBack.setOnClickListener {
            // The back icon goes through onBackPressed, so it closes panels in the same order as
            // the system back key.
            onBackPressed()
        }
        //endregion
    }
    //endregion

    internal fun checkSizePhoto(addPhoto: () -> Unit) {
        val size = mListPathImage.size
        // Counts mListPathImage, not the manager's own list. With a limit of 100, a list of 99
        // runs the action and a list of 100 only shows the max toast.
        if (size < mUIHomeSettingModel!!.mNumberOfFrameSettings) {
            addPhoto.invoke()
        } else {
            Toast.makeText(
                this,
                R.string.ToastMax,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    //region LoadViewEdit
    fun loadViewManager() {
        // Shows the manager, writes the max and current counts into its labels, then fills its
        // content in a runnable 300 ms later, after the view is laid out.
        g3MainGifHomeViewEditManager.showViewGifManager()
        g3MainGifLayoutManagerImageTvMaxList.text =
            getString(
                R.string.g3_gif_module_maingif_string_1000_images,
                mUIHomeSettingModel!!.mNumberOfFrameSettings.toString()
            )
        g3MainGifHomeViewEditManager.setMaxItem(mUIHomeSettingModel!!.mNumberOfFrameSettings)
        g3MainGifLayoutManagerImageTvSizeList.text = "${mListPathImage.size}"
        Handler().postDelayed({
            MainGifLoadViewManagerRunnable(this).run()
        }, 300)
    }
    //endregion

    //region init Tool
    @SuppressLint("Recycle")
    private fun animFatherTools() {
        // Shows the bottom background on every call, but the slide of 0 to 26 dp and the blink run
        // only once per activity, guarded by mCheckAnim.
        g3MainGifHomeViewBgBottomFatherTools.visibility = View.VISIBLE
        //region Anim Tools
        if (!mCheckAnim) {
            mCheckAnim = true
            ViewAnimator.animate(g3MainGifHomeLayoutFatherTools)
                .translationY(
                    MainGifAppUtil().dpToPx(0f, this),
                    MainGifAppUtil().dpToPx(26f, this)
                )
                .duration(200)
                .start()
            //endregion
            //region Anim Background
            val anim = AnimationUtils.loadAnimation(this, R.anim.g3_gif_module_maingif_blink)
            g3MainGifHomeViewBgBottomFatherTools.startAnimation(anim)
            //endregion
        }
    }

    //region Setdefault
    fun selectFatherTool(imageView: ImageView?, textView: TextView?) {
        //region Goneall
        g3MainGifFratherToolsImgManage.isSelected = false
        // All ten tool icons are deselected and their labels greyed first. The pair passed in is
        // then highlighted, so passing null for both leaves every tool cleared, as
        // goneLayoutDecorBrush does.
        g3MainGifFratherToolsTvManage.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgSpeed.isSelected = false
        g3MainGifFratherToolsTvSpeed.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgDecoration.isSelected = false
        g3MainGifFratherToolsTvDecoration.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgCrop.isSelected = false
        g3MainGifFratherToolsTvCrop.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgAdjustment.isSelected = false
        g3MainGifFratherToolsTvAdjustment.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgBrush.isSelected = false
        g3MainGifFratherToolsTvBrush.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgEffect.isSelected = false
        g3MainGifFratherToolsTvEffect.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgFrames.isSelected = false
        g3MainGifFratherToolsTvFrames.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgTrim.isSelected = false
        g3MainGifFratherToolsTvTrim.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        g3MainGifFratherToolsImgReset.isSelected = false
        g3MainGifFratherToolsTvReset.setTextColor(
            resources.getColor(R.color.color_tool_uncheck)
        )
        //endregion
        //region haveParam
        if (imageView != null && textView != null) {
            imageView.isSelected = true
            textView.setTextColor(resources.getColor(R.color.color_871CB5))
        }
        //endregion
    }

    internal fun setFatherToolDefault() {
        //region updateSelectFather tool
        selectFatherTool(g3MainGifFratherToolsImgManage, g3MainGifFratherToolsTvManage)
        //endregion

        if (mCurrentViewVisible != null &&
            mCurrentViewVisible != g3MainGifHomeGifManager
        ) {
            // When another panel is showing, visibleAndHideView swaps it for the manager panel.
            // Otherwise the manager is simply made visible. Either way the manager becomes the
            // tracked panel.
            MainGifAppUtil().visibleAndHideView(
                this@MainGifLibMainGifActivity,
                g3MainGifHomeGifManager,
                mCurrentViewVisible!!
            )
            mCurrentViewVisible = g3MainGifHomeGifManager
        } else {
            g3MainGifHomeGifManager.visibility = View.VISIBLE
            mCurrentViewVisible = g3MainGifHomeGifManager
        }
    }

    private fun showToast(message: String, isLongTime: Boolean = false) {
        // Picks LENGTH_LONG only when asked; the default is short.
        Toast.makeText(
            this,
            message,
            when {
                isLongTime -> {
                    Toast.LENGTH_LONG
                }
                else -> {
                    Toast.LENGTH_SHORT
                }
            } // how long show message
        ).show()
    }

    private fun onClickUndoRedo() {
        g3MainGifHomeImgButtonRedo.setOnClickListener {
        }

        g3MainGifHomeImgButtonUndo.setOnClickListener {
        }
    }
    //endregion

    //region Data
    internal fun showProgressDialog() {
        mProcessDialog?.showDialog()
    }

    internal fun dismissProgressDialog() {
        // Both dialog helpers are null-safe, so they can run before onCreate creates the dialog.
        mProcessDialog?.dismiss()
    }

    internal fun loadBitmapFromListPath() {
        // The Timer is stopped before mListBmOrigin is cleared, and readyPreviewGif restarts it
        // once every slot is filled.
        showProgressDialog()
        stopPreview()
        mListBmOrigin.clear()

        // paths whose bitmaps are not cached yet
        val listCachePathLoad = ArrayList<MainGifLoadPathIndexModel>()
        for (index in 0 until mListPathImage.size) {
            // The cache holds every path from the last completed load. A path counts as cached
            // when it is a key of mHashMapPathBitmap, and its bitmap is then read from there.
            // readyPreviewGif rebuilds the cache, which is what the !! on the next line depends on.
            if (mHashMapPathBitmap.containsKey(mListPathImage[index])) {
                val bm = mHashMapPathBitmap[mListPathImage[index]]!!
                mListBmOrigin.add(
                    MainGifBitmapPhotoModel(
                        index,
                        bm
                    )
                )

            } else {
                mListBmOrigin.add(
                    MainGifBitmapPhotoModel(
                        index,
                        null
                    )
                )
                listCachePathLoad.add(
                    MainGifLoadPathIndexModel(
                        mListPathImage[index],
                        index
                    )
                )
            }
        }

        // The Glide callbacks for CustomTarget are delivered on the main thread, so this counter
        // is only touched on one thread and needs no locking.
        var sizeComplete = 0
        if (listCachePathLoad.size > 0) {
            for (index in 0 until listCachePathLoad.size) {
                Log.e(
                    "TAG",
                    " loadBitmapFromListPath = " + listCachePathLoad[index].path + "  pos = $" + listCachePathLoad[index].pos
                )
                // Each bitmap is decoded no larger than mMaxResolution on either side and kept in
                // Glide's disk cache, for both the source and the resized result.
                Glide
                    .with(this)
                    .asBitmap()
                    .load(listCachePathLoad[index].path)
                    .override(
                        mUIHomeSettingModel!!.mMaxResolution,
                        mUIHomeSettingModel!!.mMaxResolution
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The slot is picked by the stored original position, not the load
                            // order, so frames stay in list order however the loads finish.
                            mListBmOrigin[listCachePathLoad[index].pos] =
                                MainGifBitmapPhotoModel(
                                    index,
                                    resource
                                )
                            sizeComplete++

                            if (mProcessDialog != null) {
                                // Progress is the share of uncached paths done. Example: 3 of 4
                                // finished gives 3 / 4.0 * 100 = 75.
                                val progress =
                                    (sizeComplete / ((listCachePathLoad.size) * 1f) * 100).toInt()
                                mProcessDialog!!.updateTextProgress(progress)
                            }

                            // The preview is built only when sizeComplete reaches the number of
                            // uncached paths. A failed load counts too; onLoadCleared does not.
                            if (sizeComplete == listCachePathLoad.size) {
                                readyPreviewGif()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // Its slot keeps no bitmap, and readyPreviewGif leaves it out.
                            sizeComplete++
                            if (sizeComplete == listCachePathLoad.size) {
                                readyPreviewGif()
                            }
                        }
                    })
            }
        } else {
            // When every path was already cached, no load is started and the preview is built at
            // once.
            readyPreviewGif()
        }
    }

    private fun readyPreviewGif() {
        // readyPreviewGif may be reached from load callbacks, so all view and list work is posted
        // to the UI thread.
        runOnUiThread {
            // A picture that could not be read is dropped with its path.
            for (index in mListBmOrigin.indices.reversed()) {
                if (mListBmOrigin[index].bitmap == null) {
                    mListBmOrigin.removeAt(index)
                    mListPathImage.removeAt(index)
                }
            }
            // A GIF takes at least two pictures, as the manager asks; with fewer left the editor
            // says so and closes.
            if (mListPathImage.size < 2) {
                dismissProgressDialog()
                Toast.makeText(this, R.string.g3_gif_module_maingif_msg_choose_less_2_image, Toast.LENGTH_LONG).show()
                finish()
                return@runOnUiThread
            }
            // The player gets the square preview size plus the crop size, which is 0 x 0 until a
            // crop ratio has been picked.
            g3MainGifHomeViewGifPlayer.setBitmapOrigin(
                mListBmOrigin,
                mWidthScreen,
                mWidthScreen,
                widthCrop,
                heightCrop
            )
            //region reset and play view
            setDataGif(mListBmOrigin.size)

            // The cache is rebuilt only from the current path list, so paths removed since the
            // last load drop out. The !! holds because the slots without a bitmap were dropped
            // above.
            mStrBuilderCacheBitmapOrigin.setLength(0)
            mHashMapPathBitmap.clear()
            for (index in 0 until mListPathImage.size) {
                mStrBuilderCacheBitmapOrigin.append(mListPathImage[index])
                mHashMapPathBitmap[mListPathImage[index]] = mListBmOrigin[index].bitmap!!
            }
            Log.e("TAG", " mListBmOrigin.size " + mListBmOrigin.size)
            Log.e("TAG", " mStrBuilderCacheBitmapOrigin " + mStrBuilderCacheBitmapOrigin.toString())

            // Every tool range goes back to unset, because ranges from the old list could point
            // past the new frame count. The next tool opened fills them with the new length.
            mStartShowSticker = 0
            mEndShowSticker = 0
            mStartShowBrush = 0
            mEndShowBrush = 0
            mStartShowEffect = 0
            mEndShowEffect = 0
            mStartShowFrame = 0
            mEndShowFrame = 0
            mStartTrimGif = 0
            mEndTrimGif = 0
            startPreview()

            //endregion
            dismissProgressDialog()
        }
    }
    //endregion

    //region Play View
    private fun startPreview() {
        // Each call makes a new Timer whose first tick comes after one period and which then ticks
        // every mTimeDuration ms. The task runs on the Timer's own thread and hands the frame step
        // to MainGifPreviewFrameTask.
        mIsPlayPreview = true
        mTimerPlayGif = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                MainGifPreviewFrameTask(this@MainGifLibMainGifActivity).run()

            }
        }
        mTimerPlayGif?.scheduleAtFixedRate(mTimerTask!!, mTimeDuration, mTimeDuration)

        g3MainGifHomeImgButtonPlay.setImageResource(R.drawable.g3_gif_module_maingif_ic_play)
    }

    private fun stopPreview() {
        // The task is cancelled as well as the Timer, so the task cannot run again if another
        // Timer schedules it.
        mIsPlayPreview = false
        mTimerTask?.cancel()
        mTimerPlayGif?.cancel()

        g3MainGifHomeImgButtonPlay.setImageResource(R.drawable.g3_gif_module_maingif_ic_pause)

        // After 100 ms every sticker is enabled for drawing again, so while paused all stickers
        // are shown and can be edited whatever their ranges.
        g3GifStickerView.postDelayed({
            if (g3GifStickerView.stickers.size > 0) {
                for (item in g3GifStickerView.stickers) {
                    item.setGifEnableDraw(true)
                }
            }
            g3GifStickerView.invalidate()
        }, 100)
    }

    private fun setDataGif(size: Int) {
        // The seek bar runs over 0-based frame indexes. Example: 10 frames give max 9, while the
        // total label shows 10.
        g3MainGifHomeSbEditGif.max = size - 1
        g3MainGifHomeSbEditGif.progress = 0
        g3MainGifHomeTvTotalPlay.text = size.toString()
        setTextTimeDuration(mTimeDuration)
        mListImageTimeline.let {
            it.clear()
            it.addAll(MainGifAppUtil().setListImageTrim(mListPathImage))
        }
    }
    //endregion

    //region Frame
    private fun initViewFrame() {

        // Picking a folder lists its thumbs and selects the first one. The earlier selection is
        // restored only if this is the folder set by setDataAdapterFrame and the selection has not
        // moved. mChooseFolderFrame is never null here, because folders appear only after
        // setDataAdapterFrame has run.
        mMainGifFolderFramesAdapter = MainGifFolderFramesAdapter(
            mListFrameOnline
        ) { folderFrame ->
            mCurrentFolderFrame = folderFrame
            mMainGifThumbFramesAdapter!!.setSelectPosition(0)
            if (mChooseFolderFrame!!.name_en.equals(mCurrentFolderFrame!!.name_en)
                && mCurrentSelectFramePosition == mOldSelectFramePosition
            ) {
                mMainGifThumbFramesAdapter!!.setSelectPosition(mCurrentSelectFramePosition)
            }
            mListThumbFrameOnline.clear()
            mListThumbFrameOnline.addAll(folderFrame.listThumb)
            mMainGifThumbFramesAdapter!!.notifyDataSetChanged()
        }
        g3MainGifFramesRcvFolderFrames.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        g3MainGifFramesRcvFolderFrames.adapter = mMainGifFolderFramesAdapter

        g3GifTimeLineTrimFrame.setOnSetTimeOfStickerListener(object :
            G3GifModuleListPhotovideogifCustomTimeLineTrimView.OnSetTimeOfStickerListener {
            // Timeline values are truncated to whole frame indexes. Example: 3.8 becomes frame 3.
            override fun onChangeStart(seconds: Float) {
                mStartShowFrame = seconds.toInt()
            }

            override fun onChangeEnd(seconds: Float) {
                mEndShowFrame = seconds.toInt()
            }
        })

        // Choosing a thumb resets the frame range to the whole GIF, 0 to the frame count, and
        // opens the range panel for it.
        mMainGifThumbFramesAdapter = MainGifFramesAdapter(
            mListThumbFrameOnline
        ) { thumb, position ->
            mMainGifThumbFramesAdapter!!.setSelectPosition(position)
            MainGifFrameSelectCallback(this)(thumb, position)
            g3GifTimeLineTrimFrame.setDuration(mListPathImage.size)
            g3GifTimeLineTrimFrame.setTimeGif(0, mListPathImage.size)
            mStartShowFrame = 0
            mEndShowFrame = mListPathImage.size

            val util = MainGifAppUtil()
            val context = this
            util.visibleTrim(context, g3MainGifFramesLayoutRecyclerView, g3MainGifFramesLayoutTrim)

        }
        g3MainGifFramesRcvThumbFrames.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        g3MainGifFramesRcvThumbFrames.adapter = mMainGifThumbFramesAdapter

        g3MainGifFramesImgOK.setOnClickListener {
            val util = MainGifAppUtil()
            val context = this
            util.hideTrim(context, g3MainGifFramesLayoutRecyclerView, g3MainGifFramesLayoutTrim)
            // The frame bitmap and its range reach the player only on OK. Cancel closes the panel
            // and keeps whatever the player had before.
            g3MainGifHomeViewGifPlayer.setBitmapFrame(
                mFrameCurrentBitmap,
                mStartShowFrame,
                mEndShowFrame
            )
        }

        g3MainGifFramesImgCancel.setOnClickListener {
            val util = MainGifAppUtil()
            val context = this
            util.hideTrim(context, g3MainGifFramesLayoutRecyclerView, g3MainGifFramesLayoutTrim)
        }
    }

    internal fun getFrameOnline() {
        // A cached folder list is used while count_cache is below VALUE_COUNT_CACHE. Otherwise, or
        // when nothing is cached, the list is fetched from the network.
        if (Hawk.contains("FOLDER_FRAME")) {
            val count = Hawk.get<Int>("count_cache")
            if (count < UIHomeConstantUtil.VALUE_COUNT_CACHE) {
                loadCacheFrame()
            } else {
                loadDataFrameOnline()
            }
        } else {
            loadDataFrameOnline()
        }
    }

    private fun loadCacheFrame() {
        mListFrameOnline.clear()
        // Reuses the list stored by loadDataFrameOnline and selects the first folder, so the cache
        // must hold at least one folder.
        mListFrameOnline.addAll(
            Hawk.get<ArrayList<MainGifFrameOnlineModel>>(
                "FOLDER_FRAME"
            )
        )
        setDataAdapterFrame(mListFrameOnline, 0)
    }

    private fun loadDataFrameOnline() {
        g3MainGifFramesLoadingFrames.visibility = View.VISIBLE
        // A new CompositeDisposable is made for each fetch.
        val compositeDisposable = CompositeDisposable()
        DataFactory().getDataApiFrameResponse(
            compositeDisposable,
            DataClient.BASE_URL,
            DataClient.URL_FRAME_ONLINE,
            {
                g3MainGifFramesLoadingFrames.visibility = View.GONE
                mListFrameOnline.clear()
                mListFrameOnline.addAll(it)
                // The fetched folders are stored under FOLDER_FRAME, the key getFrameOnline checks
                // to use the cache next time.
                Hawk.put("FOLDER_FRAME", mListFrameOnline)
                setDataAdapterFrame(mListFrameOnline, 0)
            },
            {

            }
        )
    }

    private fun setDataAdapterFrame(list: ArrayList<MainGifFrameOnlineModel>, pos: Int) {
        mListThumbFrameOnline.clear()
        // list[pos] requires at least pos + 1 folders. Both the current and the chosen folder are
        // set to it, so the folder callback will restore selections in this folder.
        mListThumbFrameOnline.addAll(list[pos].listThumb)
        mCurrentFolderFrame = list[pos]
        mChooseFolderFrame = list[pos]
        mMainGifThumbFramesAdapter!!.notifyDataSetChanged()
        mMainGifFolderFramesAdapter!!.notifyDataSetChanged()
    }
    //endregion

    //region init Speed
    internal fun initViewSpeed() {
        //region Listener change Duration
        g3LayoutSpeedCustomDurationViewSpeed.setOnDurationChangeListener(object :
            MainGifCustomDurationView.OnDurationChangeListener {
            override fun onChangeDuration(i: Int) {
                // Each slider change goes through setTimeDuration, which restarts playback at the
                // new speed.
                setTimeDuration(i)
            }
        })
        //endregion
    }

    private fun setTimeDuration(time: Int) {
        // frameStepMillis turns the slider value into the per-frame step in milliseconds. That step
        // becomes the timer period.
        val timeStep = MainGifAppUtil().frameStepMillis(time)
        setTextTimeDuration(timeStep)
        if (mIsPlayPreview) {
            stopPreview()
        }
        mTimeDuration = timeStep
        startPreview()
    }

    // for g3LayoutSpeedTvDuration & g3LayoutSpeedCustomDurationViewSpeed
    private fun setTextTimeDuration(timeStep: Long) {
        // Example: a 200 ms step with 10 frames gives 1000 / 200 = 5.0 fps and a total of 10 * 200
        // = 2000 ms. The text label prints the raw fps, while the slider's label formats it
        // through convertNumberToString with 2.
        val fps = 1000 / (timeStep * 1f)
        val totalTimeMillisecond = mListPathImage.size * timeStep
        g3LayoutSpeedTvDuration.text = getString(
            R.string.duration,
            G3GifModuleListPhotovideogifConvertDurationUtils.convertMillisecondFormat(totalTimeMillisecond),
            timeStep.toString(),
            fps.toString()
        )
        g3LayoutSpeedCustomDurationViewSpeed.setTotalDuration(
            getString(
                R.string.duration,
                G3GifModuleListPhotovideogifConvertDurationUtils.convertMillisecondFormat(totalTimeMillisecond),
                timeStep.toString(),
                MainGifAppUtil().convertNumberToString(fps.toDouble(), 2)
            )
        )
    }
    //endregion

    //region InitCrop
    internal fun initViewCrop() {
        // The listener is replaced each time the crop panel opens, so only the latest one gets
        // ratio changes.
        g3MainGifHomeCustomCropView.listener = (object :
            MainGifCustomCropView.ListenerCrop {

            override fun listenerCropGif(item: MainGifRatioImageModel, position: Int) {
                // The ratios scale the screen width directly, and the longer side always gets the
                // full width of the square preview. Example on a 1080 px screen: ratioWidth 0.5 and
                // ratioHeight 1 give 540 x 1080.
                if (item.ratioHeight > item.ratioWidth) {
                    // Example with the square preview 1080 wide: ratioWidth 1 and ratioHeight 0.75
                    // take the else branch and give 1080 x 810.
                    widthCrop = (mWidthScreen * item.ratioWidth).toInt()
                    heightCrop = mWidthScreen
                } else {
                    widthCrop = mWidthScreen
                    heightCrop = (mWidthScreen * item.ratioHeight).toInt()
                }
                setSizeGif(widthCrop, heightCrop)

                // The sticker layer is resized to the same box so stickers line up with the
                // cropped frame.
                g3GifStickerView.layoutParams.width = widthCrop
                g3GifStickerView.layoutParams.height = heightCrop
            }
        })
    }

    private fun setSizeGif(withView: Int, heightView: Int) {
        g3MainGifHomeViewGifPlayer.setSizeViewCrop(withView, heightView)
    }

    //endregion


    //region InitTrim
    internal fun initViewTrim() {
        // Thumbnail width is computed for 8 visible items, and the adapter is rebuilt from the
        // current path list every time the panel opens.
        val sizeImageTrim = MainGifAppUtil().getWidthItemTrimPhoto(this, 8, 100f)
        mTrimTrimmerAdapter = MainGifTrimListPhotoEditor(
            MainGifAppUtil().setListImageTrim(mListPathImage),
            sizeImageTrim
        )
        g3GifRvTrimTrimmer.adapter = mTrimTrimmerAdapter

        //region set timelineTrim
        if (mEndTrimGif == 0) {
            // Only when the trim range is unset does it cover the whole GIF. Example with 12
            // frames: start label "1", length "12", end "12". An existing range is kept.
            mEndTrimGif = mListPathImage.size
            g3GifTimeLineTrimTrimmer!!.setDuration(mListPathImage.size)
            g3LayoutTRimGifTvTimeStart.text = "1"
            g3LayoutTRimGifTvTimeTrim.text = mListPathImage.size.toString()
            g3LayoutTRimGifTvTimeEnd.text = mListPathImage.size.toString()
        }
        g3GifTimeLineTrimTrimmer.setOnSetTimeOfStickerListener(object :
            G3GifModuleListPhotovideogifCustomTimeLineTrimView.OnSetTimeOfStickerListener {
            override fun onChangeStart(seconds: Float) {
                // The start label is 1-based and the length is end minus start. Example: start 3,
                // end 12 shows "4" and "9". Every change is sent to the player and redrawn at
                // once.
                mStartTrimGif = seconds.toInt()
                g3LayoutTRimGifTvTimeStart.text = "${mStartTrimGif + 1}"
                g3LayoutTRimGifTvTimeTrim.text = "${mEndTrimGif - mStartTrimGif}"
                g3MainGifHomeViewGifPlayer.setPositionTrimGif(mStartTrimGif, mEndTrimGif)
                g3MainGifHomeViewGifPlayer.invalidateView()
            }

            override fun onChangeEnd(seconds: Float) {
                mEndTrimGif = seconds.toInt()
                g3LayoutTRimGifTvTimeEnd.text = "${mEndTrimGif}"
                g3LayoutTRimGifTvTimeTrim.text = "${mEndTrimGif - mStartTrimGif}"
                g3MainGifHomeViewGifPlayer.setPositionTrimGif(mStartTrimGif, mEndTrimGif)
                g3MainGifHomeViewGifPlayer.invalidateView()

            }
        })
        //endregion
    }
    //endregion

    //region init Brush
    private fun createBrush(bitmapOrigin: Bitmap) {
        // The first callback opens the brush range panel, at most once until goneTimelineBrush
        // clears the flag. The second sends a finished brush bitmap to the player with the current
        // brush range. The last callback closes the activity.
        mBrushUtils = GifBrushUtils(
            this,
            {
                if (!mIsShowBrushTimeline) {
                    mIsShowBrushTimeline = true
                    MainGifAppUtil().visibleTrim(this, g3RlBrush, g3RlTrimBrush)
                }
            },
            { bitmap ->
                g3MainGifHomeViewGifPlayer.setStartEndShowBrush(
                    mStartShowBrush,
                    mEndShowBrush
                )
                g3MainGifHomeViewGifPlayer.setBitmapBrush(bitmap)
            },
            {
            }, {
                finish()
            }
        )

        // The brush panel's views are looked up by id from this layout. The ids marked !! must be
        // present in it.
        mBrushUtils!!.setUpBrushPanel(
            this,
            findViewById<GifBrushView>(R.id.brushView),
            findViewById<SeekBar>(R.id.sbBrush),
            findViewById<TextView>(R.id.txtSize),
            findViewById<RecyclerView>(R.id.rcIConBrush)!!,
            findViewById<RecyclerView>(R.id.rcColor)!!,
            findViewById<ImageView>(R.id.imgShowImageDefault)!!,
            findViewById<TextView>(R.id.txtBrush),
            findViewById<TextView>(R.id.txtEaser),
            findViewById<ImageView>(R.id.imgUndo),
            findViewById<ImageView>(R.id.imgRedo),
            findViewById<RelativeLayout>(R.id.rlIconBrush),
            findViewById<RelativeLayout>(R.id.rlUndoRedo),
            findViewById<ImageView>(R.id.imgSize),
            findViewById<View>(R.id.viewSize),
            findViewById<ImageView>(R.id.imgSave),
            findViewById<RelativeLayout>(R.id.rlDrawView),
            findViewById<ImageView>(R.id.imgView),
            bitmapOrigin,
            findViewById<RelativeLayout>(R.id.rlProgress),
            findViewById<ProgressBar>(R.id.prLoadIcon)
        )
    }
    //endregion

    //region Brush timeline
    internal fun initTrimBrushAdapter() {
        // The brush range is filled only if unset, so reopening the brush keeps a range chosen
        // earlier. The listeners are replaced on each call.
        resetTimelineBrush()
        g3GifTimeLineTrimBrush!!.setOnSetTimeOfStickerListener(object :
            G3GifModuleListPhotovideogifCustomTimeLineTrimView.OnSetTimeOfStickerListener {
            override fun onChangeStart(seconds: Float) {
                mStartShowBrush = seconds.toInt()

            }

            override fun onChangeEnd(seconds: Float) {
                mEndShowBrush = seconds.toInt()

            }
        })
        g3RlTrimBrushDraw.setOnClickListener {
            goneTimelineBrush()
        }

        g3RlTrimBrushOk.setOnClickListener {
            // OK applies the chosen range, redraws, and closes the whole brush panel.
            g3MainGifHomeViewGifPlayer.setStartEndShowBrush(
                mStartShowBrush,
                mEndShowBrush
            )
            g3MainGifHomeViewGifPlayer.invalidateView()
            goneLayoutDecorBrush()
        }
    }

    private fun  goneTimelineBrush() {
        // Only acts while the range panel is shown, so calling it twice does not run the hide
        // animation twice.
        if (mIsShowBrushTimeline) {
            mIsShowBrushTimeline = false
            val util = MainGifAppUtil()
            val context = this
            util.hideTrim(context, g3RlBrush, g3RlTrimBrush)
        }
    }

    private fun resetTimelineBrush() {
        // An end of 0 marks an unset brush range. It is filled with the whole GIF and sent to the
        // player straight away.
        if (mEndShowBrush == 0) {
            g3GifTimeLineTrimBrush!!.setDuration(mListPathImage.size)
            mStartShowBrush = 0
            mEndShowBrush = mListPathImage.size
            g3MainGifHomeViewGifPlayer.setStartEndShowBrush(mStartShowBrush, mEndShowBrush)
        }
    }

    private fun goneLayoutDecorBrush() {
        // Does nothing unless the brush view is showing. onClick calls it first, so opening any
        // other tool closes the brush and clears the tool highlight.
        if (g3GifBrushView.visibility == View.VISIBLE) {
            g3GifBrushView.visibility = View.GONE

            selectFatherTool(null, null)

            goneTimelineBrush()

            g3GifLayoutBrush.visibility = View.GONE
            mCurrentViewVisible = null
        }
    }
    //endregion

    //region init Decoration
    private fun listenerDecoration() {

        g3GifDecorationImgCam.setOnClickListener {
            // Marks the next camera photo as a sticker before the camera or permission flow
            // starts.
            mIsAddStickerFromCamera = true
            checkPermissionCamera()

        }

        g3GifDecorationImgGif.setOnClickListener {
        }

        g3GifDecorationImgImage.setOnClickListener {
            // Screen 2 of the image manager returns a path through request 1112, which becomes an
            // opaque sticker.
            val int = Intent(this, G3GifModuleListPGVImageManagerActivity::class.java)
            int.putExtra("INTENT_KEY_SCREEN", 2)
            startActivityForResult(int, 1112)
        }

        g3GifDecorationImgSticker.setOnClickListener {
            g3GifLayoutSticker.visibility = View.VISIBLE
        }
        g3GifDecorationImgText.setOnClickListener {
            showDialogAddText()
        }
        g3GifDecorationImgReset.setOnClickListener {
            // All stickers are removed and the default sticker range goes back to the whole GIF.
            g3GifStickerView.removeAllStickers()

            resetStickerTrimTimeline()
        }
    }
    //endregion

    //region Init Sticker View
    @SuppressLint("ClickableViewAccessibility")
    private fun initStickerView() {
        g3GifStickerView.setOnStickerOperationListener(object :
            StickerView.OnStickerOperationListener {
            override fun onStickerDoubleTapped(sticker: Sticker) {
            }

            override fun onStickerEditTextClick(sticker: Sticker) {
            }

            override fun onStickerClicked(sticker: Sticker) {}

            override fun onStickerDeleted(sticker: Sticker) {
            }

            override fun onStickerDragFinished(sticker: Sticker) {}

            override fun onStickerTouchDown(sticker: com.xiaopo.flying.sticker.Sticker) {
                // Selection changes only when the touched sticker has a different keyManager, so
                // the timeline handles move to its range only on a real switch and not on every
                // touch of the same sticker.
                if (!g3GifStickerView.isNoneSticker) {
                    showStickerToolsCustom(sticker)

                    if (mCurrentSticker == null) {
                        mCurrentSticker = sticker
                        g3GifTimeLineTrimDecoration.setTimeGif(
                            mCurrentSticker!!.gifStartShowSticker,
                            mCurrentSticker!!.gifEndShowSticker
                        )
                    } else {
                        if (mCurrentSticker!!.keyManager != sticker.keyManager) {
                            mCurrentSticker = sticker
                            g3GifTimeLineTrimDecoration.setTimeGif(
                                mCurrentSticker!!.gifStartShowSticker,
                                mCurrentSticker!!.gifEndShowSticker
                            )
                        }
                    }
                    setShowStickerTools(true)
                }
            }

            override fun onStickerZoomFinished(sticker: Sticker) {}

            override fun onStickerAdded(sticker: Sticker) {}

            override fun onStickerFlipped(sticker: Sticker) {

            }
        })

        /**
         * Config GifStickerView
         */
        g3GifStickerView.setAutoResetAllStickerToCenter(true)

        // Delete sits top-left, flip top-right and zoom bottom-right. The same three icons serve
        // both stickers and text.
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.g3_gif_ic_delete_decoration),
            BitmapStickerIcon.LEFT_TOP
        )
        deleteIcon.iconEvent = DeleteIconEvent()

        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.g3_gif_ic_flip_decoration),
            BitmapStickerIcon.RIGHT_TOP
        )
        flipIcon.iconEvent = FlipHorizontallyEvent()

        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.g3_gif_ic_move_decoration),
            BitmapStickerIcon.RIGHT_BOTTOM
        )
        zoomIcon.iconEvent = ZoomIconEvent()

        mIconToolSticker = listOf(deleteIcon, flipIcon, zoomIcon)
        mIconToolText = listOf(deleteIcon, flipIcon, zoomIcon)

        g3GifStickerView.icons = mIconToolSticker
        // A sticker cannot be scaled narrower than 1.3 times the delete icon width, which keeps
        // its handles from overlapping.
        g3GifStickerView.setMinScaleWidth(deleteIcon.width * 1.3f)
        g3GifStickerView.setBackgroundColor(Color.TRANSPARENT)
        g3GifStickerView.isLocked = false
        g3GifStickerView.setConstrained(true)
    }

    private fun setShowStickerTools(isShow: Boolean) {
        // Icons and border are toggled together, and postInvalidate allows this to be called from
        // any thread.
        g3GifStickerView.setShowIcons(isShow)
        g3GifStickerView.setShowBorder(isShow)
        g3GifStickerView.postInvalidate()
    }

    private fun goneStickerTools() {
        // Hiding waits 100 ms.
        Handler().postDelayed({
            setShowStickerTools(false)
        }, 100)
    }

    private fun showStickerToolsCustom(sticker: com.xiaopo.flying.sticker.Sticker?) {
        // Picks between the two icon lists by sticker type; with the lists built in
        // initStickerView, both give the same three icons.
        if (sticker != null && sticker is TextSticker) {
            g3GifStickerView.icons = mIconToolSticker
        } else {
            g3GifStickerView.icons = mIconToolText
        }

    }
    //endregion

    //region sticker V2
    private fun createStickerV2() {
        mStickerViewV2 = GifStickerViewV2(
            this,
            {
            },
            {
                // The second callback returns the sticker library to the page given by
                // ContinueWith.NONE.
                mStickerViewV2!!.showPage(ContinueWith.NONE.value)
            },
            MainGifStickerShowAdCallback(this))
        mStickerViewV2!!.createLibSticker(
            mBaseUrlStickerV2,
            mParameterStickerV2,
            mFolderCacheNameStickerV2,
            mCacheTimeFolderStickerV2,
            mCacheFolderLockedStickerV2,
            findViewById<RecyclerView>(R.id.icLibSticker),
            findViewById<ViewPager>(R.id.viewpagerSticker),
            findViewById<RelativeLayout>(R.id.rlShowAds),
            findViewById<View>(R.id.btnAds),
            findViewById<View>(R.id.rlHideView),
            findViewById<View>(R.id.rlTitleSticker)
        )
        libStickerImgClose.setOnClickListener {
            g3GifLayoutSticker.visibility = View.GONE
        }
        mStickerViewV2!!.setOnSetStickerListener(object : ItemStickerListener {
            override fun onStickerClick(bitmap: Bitmap) {
                // Stickers from the page for which checkPageTattoo returns true are added at alpha
                // 127, about half opacity; all others are added fully opaque at 255.
                if (mStickerViewV2!!.checkPageTattoo()) {
                    loadSticker(bitmap, 127)
                } else {
                    loadSticker(bitmap, 255)
                }
                g3GifLayoutSticker.visibility = View.GONE
            }

        })
    }

    private fun loadSticker(bm: Bitmap, alpha: Int) {
        val drawable = ExtraUtils.bitmapToDrawable(resources, bm)
        val sticker = DrawableSticker(drawable).setAlpha(alpha)
        // The range is reset first, so every new sticker starts out visible on every frame, 0 up
        // to the frame count.
        resetStickerTrimTimeline()
        sticker.gifStartShowSticker = mStartShowSticker
        sticker.gifEndShowSticker = mEndShowSticker
        //region tag
        sticker.keyManager = "" + System.currentTimeMillis()
        //endregion
        g3GifStickerView.addSticker(sticker)
        mCurrentSticker = sticker
        setShowStickerTools(true)
    }
    //endregion

    fun getDialogInputText(): GifDialogInputText? {
        return dialogInputText
    }

    fun setDialogInputText(dialogInputText: GifDialogInputText?) {
        // Lets a caller swap the dialog. showDialogAddText builds its own only while this is null.
        this.dialogInputText = dialogInputText
    }

    //region Dialog
    open fun showDialogAddText() {
        // The dialog is built once and reused. The text it renders comes back as a bitmap and is
        // added as an opaque sticker.
        if (dialogInputText == null) {
            dialogInputText =
                GifDialogInputText(this as Activity, object : IBitmap {
                    override fun onCompleted(bitmap: Bitmap?) {
                        bitmap?.let {
                            loadSticker(it, 255)
                        }
                    }
                })
        }
        dialogInputText!!.setBackListener {
        }
        dialogInputText!!.showDialog()
    }

    fun resetStickerTrimTimeline() {
        // Also resets the decoration timeline's duration to the current frame count.
        g3GifTimeLineTrimDecoration!!.setDuration(mListPathImage.size)
        mStartShowSticker = 0
        mEndShowSticker = mListPathImage.size
    }
    //endregion

    //region init Effect
    internal fun createFilterNewUtils() {
        // Built only on the first open of the effect panel. The 1x1 bitmap is the placeholder
        // passed to createFilter.
        if (filterNewUtils == null) {
            val bitmapOrigin = Bitmap.createBitmap(
                1,
                1,
                Bitmap.Config.ARGB_8888
            )
            filterNewUtils = GifFilterNewUtils(
                this,
                {
                    // One of the callbacks passes a delayed action to showVideo.
                    InstanceConnectLibWithAds.showVideo(MainGifFilterNewUtilsDelay(this))
                },
                { bitmap, mode, currentSelectedPosition ->
                    if (mEndShowEffect == 0) {
                        g3GifTimeLineTrimEffect!!.setDuration(mListPathImage.size)
                        mStartShowEffect = 0
                        mEndShowEffect = mListPathImage.size
                    }
                    g3MainGifHomeViewGifPlayer.setStartEndShowFilter(
                        mStartShowEffect,
                        mEndShowEffect
                    )
                    g3MainGifHomeViewGifPlayer.setBitmapFilter(
                        bitmap,
                        mode,
                        currentSelectedPosition
                    )
                    MainGifAppUtil().visibleTrim(
                        this,
                        g3MainGifLayoutEffectChild,
                        g3MainGifEffectLayoutTrim
                    )
                },
                {
                    // The opacity slider value goes straight to the player.
                    g3MainGifHomeViewGifPlayer.setFilterOpacity(it)
                },
                {
                },
                {

                }
            )
            filterNewUtils!!.createFilter(
                findViewById<RecyclerView>(R.id.rcApiFilter),
                findViewById<SeekBar>(R.id.seekBarFilter),
                bitmapOrigin,
                findViewById<TextView>(R.id.txtSizeFilter),
                findViewById<RecyclerView>(R.id.rcApiFolderFilter),
                findViewById<RelativeLayout>(R.id.llLoadingEffect)
            )
            g3GifTimeLineTrimEffect!!.setOnSetTimeOfStickerListener(object :
                G3GifModuleListPhotovideogifCustomTimeLineTrimView.OnSetTimeOfStickerListener {
                override fun onChangeStart(seconds: Float) {
                    mStartShowEffect = seconds.toInt()
                }

                override fun onChangeEnd(seconds: Float) {
                    mEndShowEffect = seconds.toInt()
                }
            })

            g3MainGifEffectImgOK.setOnClickListener {
                MainGifAppUtil().hideTrim(
                    this,
                    g3MainGifLayoutEffectChild,
                    g3MainGifEffectLayoutTrim
                )
                // The range reaches the player on OK.
                g3MainGifHomeViewGifPlayer.setStartEndShowFilter(mStartShowEffect, mEndShowEffect)
                g3MainGifHomeViewGifPlayer.invalidateView()
            }
            g3MainGifEffectImgCancel.setOnClickListener {
                MainGifAppUtil().hideTrim(
                    this,
                    g3MainGifLayoutEffectChild,
                    g3MainGifEffectLayoutTrim
                )
            }
        }

    }
    //endregion

    //region CheckPermission Open CameraManager
    fun checkPermissionCamera() {
        // The flag is set before the permission check, so a grant that arrives later still opens
        // this camera.
        mIsRequestCamera = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (g3MainGifHomeViewEditManager.checkPermissions() == true) {
                openCameraManager()
            } else {
                g3MainGifHomeViewEditManager.requestPermission()
            }
        } else {
            openCameraManager()
        }
    }

    fun openCameraManager() {
        // A MediaStore entry is inserted first, and its URI is passed as EXTRA_OUTPUT so the
        // camera writes the full image there. The same URI is read back for request 2001.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "MyPicture")
        values.put(
            MediaStore.Images.Media.DESCRIPTION,
            "Photo taken on " + System.currentTimeMillis()
        )
        mImageManagerUri = contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageManagerUri)
        this
            .startActivityForResult(intent, 2001)
    }
    //endregion

    //region Save
    private fun showDialogConfirmBack() {
        // OK on the confirm dialog opens the save panel instead of leaving. Cancel closes the
        // activity without saving.
        val dialog = UIHomeDialogUtil().setDialogCustomView(
            this,
            R.layout.g3_gif_module_maingif_layout_dialog_confirmback,
            true
        )!!
        dialog.findViewById<TextView>(R.id.g3DialogConfirmOK).setOnClickListener {
            g3MainGifLayoutSave.showSave(mTimeDuration)
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.g3DialogConfirmCancel).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
    //endregion

    //region SeekBar Listener
    private fun onChangeSbPlay() {
        g3MainGifHomeSbEditGif.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar, progress: Int, p2: Boolean) {
                // The label is 1-based while the player gets the 0-based index. Example: progress
                // 0 shows "1".
                g3MainGifHomeTvIndexNowPlay.text = "${progress + 1}"
                g3MainGifHomeViewGifPlayer.setBitmapAtIndex(progress)
            }

            override fun onStartTrackingTouch(p0: SeekBar) {
            }

            override fun onStopTrackingTouch(p0: SeekBar) {
            }
        })
    }
    //endregion

    //region Listener
    override fun onClick(v: View?) {
        // Every button first runs the bar animation and closes the brush panel. Each tool then
        // opens inside the callback passed to showInterstitialWithTime with time90s.
        animFatherTools()
        goneLayoutDecorBrush()

        when (v) {

            g3MainGifFratherToolsLayoutManage -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3MainGifHomeGifManager.visibility = View.VISIBLE
                        setFatherToolDefault()
                        selectFatherTool(
                            g3MainGifFratherToolsImgManage,
                            g3MainGifFratherToolsTvManage
                        )
                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutSpeed -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3MainGifHomeGifSpeed.visibility = View.VISIBLE
                        initViewSpeed()
                        MainGifOnClickSpeedAction(this)()
                        selectFatherTool(
                            g3MainGifFratherToolsImgSpeed,
                            g3MainGifFratherToolsTvSpeed
                        )
                    },
                    InstanceConnectLibWithAds.time90s
                )

            }

            g3MainGifFratherToolsLayoutDecoration -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3GifLayoutDecoration.visibility = View.VISIBLE
                        MainGifDecorationLambda(this)()
                        selectFatherTool(
                            g3MainGifFratherToolsImgDecoration,
                            g3MainGifFratherToolsTvDecoration
                        )
                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutCrop -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3MainGifHomeCustomCropView.visibility = View.VISIBLE
                        initViewCrop()
                        MainGifCropLambda(this)()
                        selectFatherTool(
                            g3MainGifFratherToolsImgCrop,
                            g3MainGifFratherToolsTvCrop
                        )
                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutAdjustment -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3MainGifHomeCustomAdjustmentView.visibility = View.VISIBLE
                        MainGifAdjustmentLambda(this)()
                        selectFatherTool(
                            g3MainGifFratherToolsImgAdjustment,
                            g3MainGifFratherToolsTvAdjustment
                        )
                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutBrush -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {

                        g3GifBrushView.visibility = View.VISIBLE
                        g3GifLayoutBrush.visibility = View.VISIBLE
                        MainGifBrushLambda(this)()
                        initTrimBrushAdapter()
                        selectFatherTool(
                            g3MainGifFratherToolsImgBrush,
                            g3MainGifFratherToolsTvBrush
                        )
                        g3RLLibBrush.visibility = View.VISIBLE

                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutEffect -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3MainGifLayoutEffect.visibility = View.VISIBLE
                        createFilterNewUtils()
                        MainGifEffectLambda(this)()
                        selectFatherTool(
                            g3MainGifFratherToolsImgEffect,
                            g3MainGifFratherToolsTvEffect
                        )

                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutFrames -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3MainGifLayoutFrames.visibility = View.VISIBLE
                        getFrameOnline()
                        MainGifFramesLambda(this)()
                        selectFatherTool(
                            g3MainGifFratherToolsImgFrames,
                            g3MainGifFratherToolsTvFrames
                        )
                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutTrim -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        g3MainGifHomeTrimVideo.visibility = View.VISIBLE
                        initViewTrim()
                        MainGifTrimLambda(this)()
                        selectFatherTool(
                            g3MainGifFratherToolsImgTrim,
                            g3MainGifFratherToolsTvTrim
                        )
                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifFratherToolsLayoutReset -> {
                InstanceConnectLibWithAds.showInterstitialWithTime(
                    {
                        // Reset removes the stickers, clears the brush, sets the speed back to
                        // slider value 1 through setTimeDuration, resets undo and redo in the
                        // manager and scrolls filters back to the start. The rest is done by
                        // MainGifOnClickResetAction.
                        g3GifLayoutSticker.visibility = View.GONE
                        g3GifStickerView.removeAllStickers() // reset sticker
                        resetStickerTrimTimeline()
                        goneStickerTools()

                        g3GifLayoutBrush.visibility = View.VISIBLE // reset brush
                        initTrimBrushAdapter()
                        mBrushUtils!!.initDraw()

                        g3LayoutSpeedCustomDurationViewSpeed.setDuration(1) // reset speed
                        setTimeDuration(1)

                        g3MainGifHomeViewEditManager.resetUndoRedo() // reset manager

                        goneLayoutDecorBrush()
                        filterNewUtils?.scrollToPositionZero()
                        MainGifOnClickResetAction(this)()

                    },
                    InstanceConnectLibWithAds.time90s
                )
            }

            g3MainGifHomeTvSaveGif -> {
                // The preview is stopped before the save panel opens, so frames are not advanced
                // while it is showing.
                stopPreview()
                g3MainGifLayoutSave.showSave(mTimeDuration)
                g3MainGifLayoutSave.setClickSave(object : ISave {
                    override fun OnSave() {
                        showProgressDialog()
                        // createBitmap renders every frame with its stickers and background
                        // setting, so it runs on a worker thread. Its progress is posted back to
                        // the dialog on the UI thread.
                        Thread {
                            startSaveGif(g3MainGifHomeViewGifPlayer.createBitmap(g3GifStickerView.stickers, mUIHomeSettingModel!!.mBackgroundSettings) { runOnUiThread { mProcessDialog?.updateTextProgress(it) } })
                        }.start()
                    }
                })

            }
        }
    }
    //endregion

    //region Save
    internal fun startSaveGif(list: ArrayList<out Bitmap?>) {
        var mPathFolderImageSave: String? = null
        // The PNG folder is emptied before each save, so only the current save's frames are in it.
        G3GifModuleListPhotovideogifAppFileUtils.deleteFolder(mFolderPhotoMakeGif)
        mFolderPhotoMakeGif.mkdirs()
        for (index in 0 until list.size) {
            val bitmap = list[index]
            mPathFolderImageSave = if (bitmap != null) {
                saveToInternalStorage(
                    bitmap,
                    index + 1,
                    mFolderPhotoMakeGif,
                    list.size
                )
            } else {
                null
            }

        }
        if (mPathFolderImageSave != null) {
            // The image%04d.png pattern matches the names that saveToInternalStorage writes,
            // numbered from 1. The command is passed to MainGifSaveGifFFMPEGRunnable on its own
            // thread.
            val command = mPathFolderImageSave + File.separator + "image%04d.png"
            Thread(MainGifSaveGifFFMPEGRunnable(this, command)).start()
        }
    }

    private fun saveToInternalStorage(
        bitmapImage: Bitmap,
        index: Int,
        directory: File,
        size: Int
    ): String {
        runOnUiThread {
            // Writing covers the 20 to 60 percent part of the progress. Example: frame 1 of 10
            // gives 1 / 10 * 40 + 20 = 24, and frame 10 gives 60.
            val percent = index / (size * 1F) * 40 + 20
            if (mProcessDialog != null) {
                mProcessDialog!!.updateTextProgress(percent.toInt())
            }
        }
        // The index is zero-padded to four digits. Example: 7 becomes image0007.png.
        val nameFile = String.format("%04d", index)
        val file =
            File(
                directory,
                "image${nameFile}.png"
            )
        var fos: FileOutputStream? = null
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output. A failed
            // write is only logged, and the folder path is still returned.
            fos = FileOutputStream(file)
            // Use the compress method on the BitmapImage object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Returns the folder, not the file, because the caller builds an FFmpeg input pattern from
        // it.
        return directory.absolutePath
    }

    private fun saveGifFFMPEG(pathCut: String) {
        Thread {
            runOnUiThread {
                if (mProcessDialog != null) {
                    mProcessDialog!!.updateTextProgress(70)
                }
            }
            // The GIF file is named from the current time in milliseconds inside the temporary
            // folder.
            val sourcePath =
                mFolderTemporaryGifStorage.absolutePath + File.separator + "${System.currentTimeMillis()}.gif"

            Config.enableRedirection()
            // -r 10 sets the output frame rate to 10. The return code decides the next step.
            val command = "-i $pathCut -r 10 $sourcePath"
            Config.enableStatisticsCallback {
                Log.e("TAG", " EnableStatisticsCallback progress ${it.time}")
            }
            val rc = FFmpeg.execute(command)
            // On success the GIF is converted to MP4 on this same thread. A cancelled run and a
            // failed run both just close the progress dialog.
            if (rc == Config.RETURN_CODE_SUCCESS) {
                convertGifToVideo(sourcePath)
                runOnUiThread {
                    if (mProcessDialog != null) {
                        mProcessDialog!!.updateTextProgress(80)
                    }
                }
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                runOnUiThread {
                    dismissProgressDialog()
                }
            } else {
                runOnUiThread {
                    dismissProgressDialog()
                }
            }
        }.start()
    }

    internal fun convertGifToVideo(pathGif: String) {
        // The MP4 is named from the current time inside pathFolderVideo. FFmpeg.execute blocks, so
        // this method must not be called on the UI thread.
        val pathOutVideo = UIHomeFileUtil().pathFolderVideo + "/" +  System.currentTimeMillis().toString()+".mp4"
        val rcVideo = FFmpeg.execute("-i $pathGif $pathOutVideo")
        if (rcVideo == Config.RETURN_CODE_SUCCESS) {
            runOnUiThread {
                saveGifSuccess(true, pathOutVideo)
            }

        } else if (rcVideo == Config.RETURN_CODE_CANCEL) {
            runOnUiThread {
                dismissProgressDialog()
            }
        } else {
            runOnUiThread {
                dismissProgressDialog()
            }
        }
    }


    internal fun saveGifSuccess(isVideo: Boolean, pathOut: String) {
        Log.e("TAG", " saveGif RETURN_CODE_SUCCESS ")
        // Removes the statistics callback set in saveGifFFMPEG.
        Config.enableStatisticsCallback(null)

        g3rlLibMainGifDialogSave.visibility = View.GONE
        mMainGifSaveInterface!!.onClickSaveGif(isVideo, pathOut)
        dismissProgressDialog()
    }
    //endregion

    //region FONT
    private fun registerReloadEvents() {
        val filter = IntentFilter()
        // Only this one action is filtered, and onReceive checks the action again before reloading
        // fonts.
        filter.addAction("BAZOOKA_ACTION_RELOAD_FONTS")
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action != null && intent.action == "BAZOOKA_ACTION_RELOAD_FONTS") {
                    Log.e("TAG", "reload font")
                    reloadFont()
                }
            }
        }, filter)
    }

    fun reloadFont() {
        // Only a dialog that already exists is refreshed. One created later builds its font tabs
        // fresh.
        if (dialogInputText != null) {
            dialogInputText!!.reloadListTabFont()
        }
    }
    //endregion

    //region Set width for FatherTool
    private fun initViewFatherTool(withView: Int) {
        // The bar width is divided by 4.6, so about four and a half buttons show at once and the
        // bar looks scrollable. Example: 1060 px gives 230.4, truncated to 230 px per side.
        val withViewTool = withView / 4.6f
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutManage)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutSpeed)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutDecoration)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutCrop)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutAdjustment)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutBrush)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutEffect)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutFrames)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutTrim)
        setWidthFatherTool(withViewTool, g3MainGifFratherToolsLayoutReset)
    }

    private fun setWidthFatherTool(width: Float, viewTool: View) {
        // Each tool button is made square from the truncated width.
        val withResult = width.toInt()
        viewTool.layoutParams.width = withResult
        viewTool.layoutParams.height = withResult
    }
    //endregion

    //region Request Permission
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 123 is the request code this handler matches; other codes are passed to the super call
        // only.
        if (requestCode == 123) {
            // Only the first result is checked. The camera that asked (manager or editor) opens.
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                // A pending manager camera request opens before a pending editor camera request,
                // and each flag is cleared when it is used.
                if (g3MainGifHomeViewEditManager.mIsCamera) {
                    g3MainGifHomeViewEditManager.openCamera()
                    g3MainGifHomeViewEditManager.mIsCamera = false
                }
                if (mIsRequestCamera) {
                    mIsRequestCamera = false
                    openCameraManager()
                }

            } else {
                val message = getString(
                    R.string.g3_gif_module_listphotovideogif_message_require_permission
                )
                showToast(message, true)

            }
        }
    }
    //endregion

    //region Set Data Onactivity Result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            //region image picked for the manager
            if (requestCode == 111) {
                // The manager's image URI is resolved to a file path. If it is missing or cannot
                // be resolved, the !! throws a NullPointerException, which the IOException catch
                // does not handle.
                try {
                    g3MainGifHomeViewEditManager.addImage(
                        g3MainGifHomeViewEditManager.mImageUri?.let {
                            MainGifURIPathHelperUtil().getPath(
                                this,
                                it
                            )
                        }!!
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            //endregion

            //region image taken with the camera
            if (requestCode == 2001) {
                try {
                    // A sticker photo is decoded from its resolved path and added opaque. A frame
                    // photo is added as the content URI string, which Glide can load in
                    // loadBitmapFromListPath, and then the manager opens.
                    if (mIsAddStickerFromCamera) {
                        mIsAddStickerFromCamera = false
                        val path = MainGifFileUtils.getPath(this, mImageManagerUri)
                        MainGifBitmapUtils().getBitmapFromPath(this, path!!) {
                            loadSticker(it, 255)
                        }
                    } else {
                        mListPathImage.add(mImageManagerUri.toString())
                        loadViewManager()
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            //endregion


            if (requestCode == 1104) {     // list image
                if (data != null) {
                    // Each returned file is moved into FOLDER_ADD under a name prefixed with the
                    // current millis, so files with the same name from different picks cannot
                    // collide. Example: a.png becomes <millis>a.png.
                    val listPathResult = data.getStringArrayListExtra("INTENT_EDIT_IMAGE_VALUE")
                    val listPath = ArrayList<String>()
                    for (path in listPathResult!!) {
                        val fileFolderPath = File(path)
                        val name = System.currentTimeMillis().toString() + fileFolderPath.name
                        val fileName = mFolderAdd.absolutePath + File.separator + name
                        fileFolderPath.renameTo(File(fileName))
                        listPath.add(fileName)
                    }
                    g3MainGifHomeViewEditManager.addListImage(listPath)
                }
            }

            if (requestCode == 1106) {     // video
                if (data != null) {
                    val listPathResult =
                        data.getStringArrayListExtra("INTENT_EDIT_VIDEO_IMAGE_VALUE")
                    val listPath = ArrayList<String>()
                    for (path in listPathResult!!) {
                        val fileFolderPath = File(path)
                        val name = System.currentTimeMillis().toString() + fileFolderPath.name
                        val fileName = mFolderAdd.absolutePath + File.separator + name
                        fileFolderPath.renameTo(File(fileName))
                        listPath.add(fileName)
                    }
                    g3MainGifHomeViewEditManager.addListImage(listPath)
                }
            }
            if (requestCode == 1103) {     // image
                if (data != null) {
                    val listPathResult =
                        data.getStringArrayListExtra("INTENT_ADD_IMAGE_MANAGER_VALUE")
                    // These results add the returned paths as they are, without moving the files.
                    g3MainGifHomeViewEditManager.addListImage(listPathResult!!)
                }
            }
            if (requestCode == 1108) {     // image
                if (data != null) {
                    val listPathResult =
                        data.getStringArrayListExtra("INTENT_ADD_IMAGE_MANAGER_VALUE")
                    g3MainGifHomeViewEditManager.addListImage(listPathResult!!)
                }
            }

            if (requestCode == 1112) {     // image as sticker
                if (data != null) {
                    val listPathResult =
                        data.getStringArrayListExtra("INTENT_ADD_IMAGE_MANAGER_VALUE")
                    if (listPathResult != null) {
                        // Only the first returned path becomes a sticker.
                        listPathResult[0]?.let {
                            MainGifBitmapUtils().getBitmapFromPath(this, it) {
                                loadSticker(it, 255)
                            }
                        }
                    }
                }
            }

            if (requestCode == 1109) {
                if (data != null) {
                    val listPathResult = data.getStringArrayListExtra("INTENT_EDIT_IMAGE_VALUE")
                    val listPath = ArrayList<String>()
                    for (path in listPathResult!!) {
                        val fileFolderPath = File(path)
                        val name = System.currentTimeMillis().toString() + fileFolderPath.name
                        val fileName = mFolderAdd.absolutePath + File.separator + name
                        fileFolderPath.renameTo(File(fileName))
                        listPath.add(fileName)
                    }
                    g3MainGifHomeViewEditManager.addListImage(listPath)
                }
            }

            if (requestCode == 1111) {        // video
                if (data != null) {
                    val listPathResult =
                        data.getStringArrayListExtra("INTENT_EDIT_VIDEO_IMAGE_VALUE")
                    val listPath = ArrayList<String>()
                    for (path in listPathResult!!) {
                        val fileFolderPath = File(path)
                        val name = System.currentTimeMillis().toString() + fileFolderPath.name
                        val fileName = mFolderAdd.absolutePath + File.separator + name
                        fileFolderPath.renameTo(File(fileName))
                        listPath.add(fileName)
                    }
                    g3MainGifHomeViewEditManager.addListImage(listPath)
                }
            }

            if (requestCode == 102) {
                if (data != null) {
                    val listData =
                        data.getParcelableArrayListExtra<G3GifModuleListPhotovideogifMyImageModel>(
                            "INTENT_ADD_IMAGE_VALUE"
                        ) as ArrayList<G3GifModuleListPhotovideogifMyImageModel>
                    // Image models are turned into path strings before they are added, and an
                    // empty or null list adds nothing.
                    if (!listData.isNullOrEmpty()) {
                        val listPath =
                            G3GifModuleListPhotovideogifListPhotoUtils().convertArrayModelToArrayString(
                                listData
                            )
                        g3MainGifHomeViewEditManager.addListImage(listPath)
                    }
                }
            }
        } else {
            // Any result other than RESULT_OK hides the manager without animation, but only if the
            // manager photo flag was set.
            if (mClickedManagerPhoto) {
                mClickedManagerPhoto = false
                g3MainGifHomeViewEditManager.hideViewGifManagerNoAnim()
            }
        }
    }
    //endregion


}
