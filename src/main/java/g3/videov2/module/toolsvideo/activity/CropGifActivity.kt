/*
 * Shows a GIF in a crop view, lets the user pick an aspect ratio and scrub or play it, then crops
 * it with FFmpeg into a new GIF. onCreate builds the ratio list, sizes the views, wires the
 * buttons and asks for storage permission. Once permission is granted, setUpPlayer loads the GIF
 * off the main thread, and getBitmapInFrame0 then sizes the views and starts playback and seek-bar
 * polling. Saving runs cropVideo and then runFFMPEG, which report progress to the render dialog
 * and return the output path as the activity result. mRatioWidth links layout and cropping:
 * getWidthHeight writes it and runFFMPEG reads it to turn view pixels into GIF pixels.
 */
package g3.videov2.module.toolsvideo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Movie
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Statistics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable as GlideGifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.libs.crop.CropImageView

import g3.bip.liblanguage.BaseLanguageActivity
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.permissionutils.utils.PermissionAppUtils
import g3.videov2.module.permissionutils.utils.PermissionConstants
import g3.videov2.module.permissionutils.utils.PermissionResultListener
import g3.videov2.module.permissionutils.utils.RequestPermissionListener
import g3.videov2.module.permissionutils.utils.handleOnRequestPermissionResult
import g3.videov2.module.permissionutils.utils.requestPermissionsActivity
import g3.videov2.module.toolsvideo.R
import g3.videov2.module.toolsvideo.adapter.CropControllerAdapter
import g3.videov2.module.toolsvideo.appinterface.OnRenderListener
import g3.videov2.module.toolsvideo.appinterface.OnSuccessFFMPEGListener
import g3.videov2.module.toolsvideo.customview.CenterLayoutManager
import g3.videov2.module.toolsvideo.customview.VideoCropper
import g3.videov2.module.toolsvideo.dialog.DialogRender
import g3.videov2.module.toolsvideo.entities.VideoRatio
import g3.videov2.module.toolsvideo.utils.BaseRx
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileNotFoundException
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.floor

import pl.droidsonroids.gif.GifDrawable

/**
 * Shared state here is mostly written on worker threads or in Glide callbacks and read on the main
 * thread, so the order of the load callbacks matters more than the field order.
 */
open class CropGifActivity : BaseLanguageActivity() {
    /**
     * Last frame pushed to the seek bar. updateUI touches the views only when the drawable's frame
     * index differs from this value.
     */
    private var lastFrameIndex: Int = 0
    /**
     * Order matters: adapter positions index straight into this list in onPickRatio. Entry 0 is
     * the free mode, and its 1:1 values are only used for the cropper.
     */
    private val mListRatio = ArrayList<VideoRatio>()

    /**
     * Replaced by the "INTENT_VIDEO_PATH" extra in setUpPlayer when that extra is present.
     */
    var mPathIn = "/storage/emulated/0/DCIM/Test/Testsplit.gif"
    /**
     * The millisecond stamp is taken once, when the activity is constructed. onCreate keeps only
     * the file name and moves it under the app folder.
     */
    var mPathOut = "/storage/emulated/0/DCIM/Render/Crop_${System.currentTimeMillis()}.gif"
    private var mGifDrawable: GifDrawable? = null
    private var mWidthScreen = 0.0f
    /**
     * Source pixels per displayed pixel. It stays 0.0 until getWidthHeight runs after the first
     * frame is decoded.
     */
    var mRatioWidth = 0.0
    /**
     * A value of 0 means no FFmpeg run has been started, so dismissRender skips the cancel call.
     */
    private var mFFMPEGExecutionId: Long = 0
    var mDialogRender: DialogRender? = null
    var mOnSuccessFFMPEGListener: OnSuccessFFMPEGListener? = null
    /**
     * Total GIF length in milliseconds, read with Movie. runFFMPEG divides FFmpeg's statistics
     * time by this value to get a percent.
     */
    var mDurationGif = 0
    /**
     * Holds the one-millisecond polling subscription so onDestroy can stop it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.crop_gif_activity)
        // Keeps the timestamped file name but places it in the folder returned by
        // createFolderInDir.
        mPathOut = ToolsVideoUtils.createFolderInDir(this) + "/" + File(mPathOut).name
        // The first entry is the free-ratio option. onPickRatio treats position 0 by unlocking the
        // aspect ratio.
        mListRatio.add(VideoRatio(1, 1, R.drawable.tools_video_ic_free))
        mListRatio.add(VideoRatio(1, 1, R.drawable.tools_video_ic_1_1))
        mListRatio.add(VideoRatio(9, 16, R.drawable.tools_video_ic_9_16))
        mListRatio.add(VideoRatio(16, 9, R.drawable.tools_video_ic_16_9))
        mListRatio.add(VideoRatio(3, 2, R.drawable.tools_video_ic_3_2))
        mListRatio.add(VideoRatio(4, 3, R.drawable.tools_video_ic_4_3))
        mListRatio.add(VideoRatio(3, 4, R.drawable.tools_video_ic_3_4))
        mListRatio.add(VideoRatio(5, 7, R.drawable.tools_video_ic_5_7))
        mListRatio.add(VideoRatio(7, 5, R.drawable.tools_video_ic_7_5))

        // Screen width is reused as the side of the square player area and as the longest side
        // when fitting the GIF in getWidthHeight.
        mWidthScreen = ToolsVideoUtils.displayMetrics.widthPixels.toFloat()
        ToolsVideoUtils.resizeViewByPixel(
            findViewById<View>(R.id.cropVideoLayoutPlayVideo) as RelativeLayout,
            mWidthScreen.toInt(), mWidthScreen.toInt()
        )

        mDialogRender = DialogRender(this).apply {
            setTypeRender(1)
        }
        // Resets the dialog before it is first shown so it starts from a clean state.
        mDialogRender?.resetDialog()
        mDialogRender?.setListener(object : OnRenderListener {
            override fun onBack() {
                try {
                    // Backing out of the dialog cancels any running FFmpeg job, then deletes the
                    // partial output file. Any exception is swallowed.
                    dismissRender()
                    ToolsVideoUtils.removeFile(mPathOut)
                } catch (e: Exception) {
                }
            }
        })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(
            findViewById(R.id.cropVideoLayoutBack),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    onBackPressed()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(
            findViewById(R.id.cropVideoLayoutSave),
            object : OnCustomClickListener {
                override fun onCustomClick(v: View?, event: MotionEvent?) {
                    // Pauses playback, then shows the dialog with a cover taken from the input
                    // path, then starts the crop. The dialog is therefore already visible when
                    // progress callbacks begin.
                    onPauseGif()
                    mDialogRender?.setBitmapCoverRenderWithPathGif(mPathIn)
                    mDialogRender?.showDialog()
                    cropVideo(mPathIn, mPathOut)
                }
            })

        findViewById<LinearLayout>(R.id.viewimgPlayGif)
            .setOnClickListener {
                // The play button does nothing until setUpPlayer has created the GifDrawable.
                if (mGifDrawable != null) {
                    if (mGifDrawable!!.isPlaying) {
                        onPauseGif()
                    } else {
                        onPlayGif()
                    }
                }
            }
        listenerSeekbar()
        initAdapter()
        requestMultiplePermissionWithListener()
    }


    private fun listenerSeekbar() {
        findViewById<SeekBar>(R.id.seekbarGifToVideo)
            .setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags by the user seek. The progress that updateUI sets in code also
                    // fires this callback, and without the check it would seek the GIF back onto
                    // itself.
                    if (fromUser) {
                        if (mGifDrawable != null) {
                            mGifDrawable!!.seekToFrame(progress)
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Dragging pauses playback. Releasing calls onPlayGif, which resumes from the
                    // frame the user dropped on.
                    onPauseGif()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    onPlayGif()
                }
            })
    }

    // Polls the GIF every millisecond to keep the seek bar and time label in sync
    private fun updateSeekbar() {
        // The interval emits on a background scheduler, so it is moved to the main thread before
        // updateUI touches views.
        val observable: Observable<Long> =
            Observable.interval(1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        disposable = observable.subscribe { updateUI() }
    }

    /**
     * Computes elapsed time as duration / frames * frame index. Example: 2000 ms, 20 frames, frame
     * 5 gives 500 ms, which formatDuration shows as "00:01".
     */
    private fun updateUI() {
        mGifDrawable?.run {
            if (lastFrameIndex != currentFrameIndex) {
                // Views update only while playing. A frame change caused by seeking while paused
                // leaves the label alone.
                if (isPlaying) {
                    findViewById<SeekBar>(R.id.seekbarGifToVideo).progress = currentFrameIndex
                    lastFrameIndex = currentFrameIndex
                    val ps: Float = (duration.toFloat() / numberOfFrames) * lastFrameIndex.toFloat()
                    findViewById<TextView>(R.id.txtProgressTime).text = formatDuration(ps.toLong())
                }
            }
        }
    }

    /**
     * Values under one second are raised to 1000 ms. Minutes wrap at 60 and hours are dropped.
     * Example: 3,725,000 ms is 3725 s, so second = 5 and minute = 62 % 60 = 2, giving "02:05".
     */
    open fun formatDuration(totalMillis: Long): String {
        var totalMillis = totalMillis
        if (totalMillis < 1000) totalMillis = 1000
        val totalSeconds = totalMillis / 1000
        val second = totalSeconds.toInt() % 60
        val minute = (totalSeconds / 60 % 60).toInt()
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second)
    }

    fun onPauseGif() {
        mGifDrawable?.run {
            if (isPlaying) {
                // The icon swap happens only when a real pause took place, so repeated calls from
                // onPause and the save button leave the icon alone.
                pause()
                findViewById<ImageView>(R.id.imgPlayGif)
                    .setImageResource(R.drawable.tools_video_ic_pause)
            }
        }
    }

    fun onPlayGif() {
        mGifDrawable?.run {
            if (!isPlaying) {
                // reset rewinds the animation, so the current frame is saved first and sought
                // afterwards. Playback then resumes where it stopped instead of at frame 0.
                val currentFrame = currentFrameIndex
                reset()
                seekToFrame(currentFrame)
                findViewById<ImageView>(R.id.imgPlayGif)
                    .setImageResource(R.drawable.tools_video_ic_play)
            }
        }
    }

    /**
     * Sets the seek bar range to the frame count so progress values line up with the frame indices
     * used by seekToFrame and updateUI. The end label shows the full duration.
     */
    private fun calculateFpsFrame() {
        mGifDrawable?.let {
            findViewById<SeekBar>(R.id.seekbarGifToVideo)
                .max = it.numberOfFrames
            findViewById<TextView>(R.id.txtMaxTime)
                .text = formatDuration(it.duration.toLong())
        }
    }

    private fun dismissRender() {
        // Runs from the back button, success and error paths without any prior checks. A failing
        // cancel or dismiss is swallowed.
        try {
            if (mFFMPEGExecutionId != 0L) FFmpeg.cancel(mFFMPEGExecutionId)
            mDialogRender?.run {
                setProgress(0)
                dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The same CenterLayoutManager goes to both the RecyclerView and the adapter. The adapter
     * reports picks as positions into mListRatio through onPickRatio.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.cropVideoRvRatios)
            .setHasFixedSize(true)
        val layoutManager: CenterLayoutManager =
            CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.cropVideoRvRatios).layoutManager = layoutManager
        val adapter: CropControllerAdapter =
            CropControllerAdapter(this, mListRatio, layoutManager, this::onPickRatio)
        findViewById<RecyclerView>(R.id.cropVideoRvRatios).adapter = adapter
    }

    private fun onPickRatio(position: Int) {
        findViewById<VideoCropper>(R.id.cropVideoLayoutVideoCropper)
            .setCropRatio(mListRatio[position].width, mListRatio[position].height)
        if (position == 0) {
            findViewById<CropImageView>(R.id.toolsVideoCropImageView).isFixedAspectRatio = false
        } else {
            findViewById<CropImageView>(R.id.toolsVideoCropImageView).isFixedAspectRatio = true
        }
    }

    private fun setUpPlayer() {
        // The file work runs inside the observable. A decode failure is caught and printed, and
        // the stream still emits, so getBitmapInFrame0 always runs next and mGifDrawable may still
        // be null.
        BaseRx().observableCreate<String>({
            try {
                val videoPath: String? = intent.getStringExtra("INTENT_VIDEO_PATH")
                if (videoPath != null) {
                    mPathIn = videoPath
                    // Duration is read first. If Movie decoding throws, the GifDrawable is never
                    // created.
                    mDurationGif = getGifDuration(File(mPathIn))
                    mGifDrawable = GifDrawable(mPathIn)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            it.onNext("mListBitmap")
        }, {
            getBitmapInFrame0()
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Returns the length in milliseconds reported by Movie. A failure here is caught by the catch
     * in setUpPlayer.
     */
    @Throws(FileNotFoundException::class)
    fun getGifDuration(fileGif: File): Int {
        val movie = Movie.decodeStream(fileGif.inputStream())
        return movie.duration()
    }

    private fun getBitmapInFrame0(
    ) {
        // Glide decodes the same file only to learn the first frame's size. The view itself shows
        // the GifDrawable built in setUpPlayer.
        Glide.with(this)
            .asGif()
            .load(mPathIn).into(
                object : SimpleTarget<GlideGifDrawable>() {
                    @SuppressLint("CheckResult")
                    override fun onResourceReady(
                        resource: GlideGifDrawable,
                        transition: Transition<in GlideGifDrawable>?
                    ) {
                        // A blank bitmap sized like the first frame, used only for its width and
                        // height.
                        val bitmap: Bitmap = Bitmap.createBitmap(
                            resource.firstFrame.width, resource.firstFrame.height,
                            resource.firstFrame.config
                        )
                        // Sizes the crop view to the fitted GIF size, sets a 1:1 cropper with a
                        // free aspect, and makes the container and player squares of the screen
                        // width minus px2dp of 50 dp.
                        getWidthHeight(bitmap.width, bitmap.height,
                            onSuccess = { mWidthBitmap: Float, mHeightBitmap: Float ->
                                findViewById<CropImageView>(R.id.toolsVideoCropImageView).setImageDrawable(mGifDrawable)
                                ToolsVideoUtils.resizeViewByPixel(findViewById(R.id.toolsVideoCropImageView), mWidthBitmap.toInt(), mHeightBitmap.toInt())
                                val cutY: Float =
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        50f, resources.displayMetrics
                                    )

                                findViewById<CropImageView>(R.id.toolsVideoCropImageView)
                                    .setAspectRatio(1, 1)
                                findViewById<VideoCropper>(R.id.cropVideoLayoutVideoCropper)
                                    .setCropRatio(1, 1)

                                findViewById<CropImageView>(R.id.toolsVideoCropImageView)
                                    .setFixedAspectRatio(false)


                                ToolsVideoUtils.resizeViewByPixel(
                                    findViewById<View>(R.id.toolsVideoContainerCropimageview) as RelativeLayout,
                                    width = (ToolsVideoUtils.displayMetrics.widthPixels - px2dp(
                                        cutY
                                    )).toInt(),
                                    height = (ToolsVideoUtils.displayMetrics.widthPixels - px2dp(
                                        cutY
                                    )).toInt()
                                )

                                ToolsVideoUtils.resizeViewByPixel(
                                    findViewById<View>(R.id.cropVideoLayoutPlayVideo) as RelativeLayout,
                                    width = (ToolsVideoUtils.displayMetrics.widthPixels - px2dp(cutY)).toInt(),
                                    height = (ToolsVideoUtils.displayMetrics.widthPixels - px2dp(
                                        cutY
                                    )).toInt()
                                )

                                runOnUiThread {
                                    // Runs in order: hide the loader, set the seek bar range,
                                    // start playback, then start polling. Polling therefore starts
                                    // only after the range is set.
                                    findViewById<RelativeLayout>(R.id.cropVideoVideoLoading)
                                        .visibility = View.GONE
                                    calculateFpsFrame()
                                    onPlayGif()
                                    updateSeekbar()
                                }
                            })
                    }

                    // A GIF that Glide cannot load ends the screen with a size-error toast.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        errorVideoAndExitAct()
                    }
                })
    }

    /**
     * Runs on the UI thread because it can be reached from load callbacks. It hides the loader
     * before finishing.
     */
    fun errorVideoAndExitAct() {
        runOnUiThread {
            ToolsVideoUtils.showToast(
                this@CropGifActivity,
                resources.getString(R.string.tools_size_gif_error)
            )
            findViewById<RelativeLayout>(R.id.cropVideoVideoLoading)
                .visibility = View.GONE
            finish()
        }
    }

    /**
     * Fits the longer side to mWidthScreen while keeping the aspect ratio. Example: a 400x200 GIF
     * on a 1080-pixel screen gives 1080x540, and a 200x400 GIF gives 540x1080. In both cases
     * mRatioWidth is 0.370370, so one ratio fits both axes.
     */
    fun getWidthHeight(
        widthVideo: Int, heightVideo: Int,
        onSuccess: (Float, Float) -> Unit,
    ) {
        var mWidthBitmap = 0f
        var mHeightBitmap = 0f
        if (widthVideo > heightVideo) {
            mWidthBitmap = mWidthScreen
            // Dividing an Int by a Float gives a float result, so no integer truncation happens
            // here.
            val per: Float = widthVideo / mWidthBitmap
            mHeightBitmap = heightVideo / per
        } else {
            mHeightBitmap = mWidthScreen
            val per: Float = heightVideo / mWidthScreen
            mWidthBitmap = widthVideo / per
        }
        // Scale from view pixels to source pixels, truncated to six decimals
        mRatioWidth = (floor(
            (widthVideo / mWidthBitmap).toDouble() * 1000000
        ) / 1000000)
        // The callback runs on the same thread, synchronously, after mRatioWidth is set.
        onSuccess.invoke(mWidthBitmap, mHeightBitmap)
    }


    fun cropVideo(pathIn: String, pathOut: String) {
        // Catches exceptions thrown while starting runFFMPEG, which then starts its own thread.
        Thread(Runnable {
            try {
                runFFMPEG(pathIn, pathOut)
            } catch (e: Exception) {
                errorFFMPEG()
            }
        }).start()
    }

    fun runFFMPEG(pathIn: String, pathOut: String) {
        Thread(Runnable {
            try {
                val duration = (mDurationGif).toFloat()
                // cropRect is read when the job starts, so later drags do not affect a running
                // crop.
                val cropRect: Rect = findViewById<CropImageView>(R.id.toolsVideoCropImageView)
                    .cropRect
                // The crop rect is in view pixels and mRatioWidth scales it to GIF pixels. offsetY
                // comes from top and offsetX from left, so the filter below gets
                // crop=width:height:offsetX:offsetY. Example: ratio 2.0, rect left 10, top 20,
                // right 110, bottom 220 gives crop=200:400:20:40.
                val offsetY: Int = (cropRect.top * mRatioWidth).toInt()
                val offsetX: Int = (cropRect.left * mRatioWidth).toInt()
                val width: Int = (((cropRect.right * mRatioWidth)) - offsetX).toInt()
                val height: Int = (((cropRect.bottom * mRatioWidth)) - offsetY).toInt()
                // After cropping, the stream is split so one copy builds a palette that reserves a
                // transparent entry and the other copy is mapped through it, which keeps GIF
                // colours and transparency.
                @SuppressLint("DefaultLocale") val cmdScript: String =
                    ("-filter_complex " + "\"crop=" + width + ":" + height + ":" + offsetX + ":" + offsetY + "," + "split [a][b]; [a] palettegen=reserve_transparent=on:transparency_color=ffffff [p]; [b][p] paletteuse\"")
                val cmd = "-i '${pathIn}' $cmdScript ${pathOut}"
                // Clears earlier statistics so time from a previous run does not skew the first
                // percent.
                Config.resetStatistics()
                Config.enableStatisticsCallback({ newStatistics: Statistics ->
                    var percent: Int = (((newStatistics.time) / duration) * 100).toInt()
                    runOnUiThread {
                        if (percent > 100) {
                            percent = 100
                        }
                        mDialogRender?.setProgress(percent)
                    }
                })
                // The stored id lets dismissRender cancel this run. The callback arrives off the
                // main thread.
                mFFMPEGExecutionId =
                    FFmpeg.executeAsync(cmd) { executionId: Long, returnCode: Int ->
                        when (returnCode) {
                            Config.RETURN_CODE_SUCCESS -> {
                                // Shows 100%, waits 2000 ms, then asks the media scanner to index
                                // the file. Only after the scan does the activity dismiss, return
                                // "INTENT_SUCCESS_VIDEO_PATH" and finish.
                                runOnUiThread {
                                    mDialogRender?.setProgress(100)
                                    val handler = Handler(Looper.getMainLooper())
                                    handler.postDelayed({
                                        ToolsVideoUtils.scanFileMedia(this, pathOut) {
                                            dismissRender()
                                            ToolsVideoUtils.showToast(this, pathOut)
                                            setResult(RESULT_OK, Intent().putExtra("INTENT_SUCCESS_VIDEO_PATH", pathOut))
                                            finish()
                                        }
                                    }, 2000)
                                }
                            }

                            // A cancelled run goes through the error path, so the partial output
                            // is deleted and the error toast is shown.
                            Config.RETURN_CODE_CANCEL -> {
                                errorFFMPEG()
                            }


                            else -> {
                                errorFFMPEG()
                            }
                        }
                    }
            } catch (e: Exception) {
                errorFFMPEG()
            }
        }).start()
    }

    private fun errorFFMPEG() {
        // Safe to call from any thread because the work is posted to the UI thread. It deletes
        // mPathOut, not the pathOut argument.
        try {
            runOnUiThread {
                dismissRender()
                ToolsVideoUtils.removeFile(mPathOut)
                ToolsVideoUtils.showToast(
                    this@CropGifActivity,
                    resources.getString(R.string.tools_video_ffmpeg_error)
                )
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stays paused after returning until the user taps play or releases the seek bar.
        onPauseGif()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the one-millisecond polling so updateUI no longer runs after the activity is
        // destroyed.
        disposable?.dispose()
    }

    private fun requestMultiplePermissionWithListener() {
        // Uses request code 2001, which onRequestPermissionsResult matches. The rationale and
        // denied dialogs either retry or open settings, or else finish the activity.
        requestPermissionsActivity(
            this,
            PermissionConstants.listPermissionsStorage,
            2001,
            object : RequestPermissionListener {
                override fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit) {
                    PermissionAppUtils.showDialogAllow(
                        this@CropGifActivity,
                        { requestPermission() },
                        { finish() }
                    )
                }

                override fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit) {
                    PermissionAppUtils.showDialogDenied(
                        this@CropGifActivity,
                        { openAppSetting() },
                        { finish() }
                    )
                }

                override fun onPermissionGranted() {
                    setUpPlayer()
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the system dialog, a rationale or a permanent denial finishes the screen with no
        // retry. A grant loads the GIF.
        handleOnRequestPermissionResult(
            this,
            2001,
            requestCode,
            permissions,
            grantResults,
            object : PermissionResultListener {
                override fun onPermissionRationaleShouldBeShown() {
                    finish()
                }

                override fun onPermissionPermanentlyDenied() {
                    finish()
                }

                override fun onPermissionGranted() {
                    setUpPlayer()
                }

            })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A result with request code 3001 re-runs the permission request. A grant now leads to
            // setUpPlayer, and a refusal shows the dialogs again.
            3001 -> {
                requestMultiplePermissionWithListener()
            }
        }
    }
}
