/*
 * Plays a GIF whose path comes from the intent, lets the user scrub its frames and change its
 * speed, and exports it as an MP4. initView loads the GifDrawable and derives a default fps from
 * frame count and duration; the speed seekbar scales both that fps and the preview speed. Saving
 * pauses playback, shows the render dialog, writes every frame as a PNG on a worker thread, then
 * hands the folder to FFmpeg at mGifFps. The isRender flag is shared by the UI and worker threads,
 * so dismissRender can stop extraction between frames and cancel the FFmpeg run. A 1 ms polling
 * subscription moves the frame seekbar during playback and is disposed in onDestroy.
 */
package g3.gifphoto.view.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg

import g3.gifphoto.modulelistphotovideogif.R
import g3.gifphoto.view.appinterface.G3ListPhotoOnListenerSaveGifToVideo
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifAppFileUtils
import g3.module.libui.apputils.UIHomeConstantUtil
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.videov2.module.toolsvideo.appinterface.OnRenderListener
import g3.videov2.module.toolsvideo.dialog.DialogRender

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

open class G3GifModuleListPhotovideogifListPhotoGiftoVideoActivity : AppCompatActivity() {
    /**
     * FFmpeg reads frames through this pattern, so it must match the names
     * savePhotoToInternalStorage writes: "img", a nine-digit zero-padded index starting at 1, then
     * ".png".
     */
    val FORMAT_NAME_FRAME = "img%09d.png"

    private var mGifDrawable: GifDrawable? = null
    private var mWidthScreen = 0
    private var mHeightScreen = 0

    /** seekbar **/
    private var disposable: Disposable? = null
    /**
     * Last frame index pushed to the UI, so updateUI skips polls where the frame has not changed.
     */
    private var lastFrameIndex = 0
    var mPathGif = ""

    /** Config fps*/
    var mTotalFrame = 0
    /**
     * GIF length in seconds, clamped to at least 1 so short GIFs do not inflate the fps.
     */
    var mDurationGifToVideo = 0f
    /**
     * Frames per second at normal speed: 30 frames over 1.5 s gives 20 fps.
     */
    var mDefaultFps = 0f
    /**
     * Fps handed to FFmpeg: the default fps scaled by the factor the speed seekbar returns.
     */
    var mGifFps = 0f

    /** save video */
    var mTimeDuration = 0L

    /** Renderer*/
    var mDialogRender: DialogRender? = null
    /**
     * Id returned by FFmpeg.executeAsync. It stays 0 until the first export starts, and
     * dismissRender only cancels when it is non-zero.
     */
    private var mFFMPEGExecutionId: Long = 0
    /**
     * Set true when saving starts and cleared by dismissRender. The frame loop checks it before
     * each frame and again before encoding.
     */
    private var isRender = false

    /** value speed Image */
    var mDefaultSpeed = 1f
    /**
     * Assigning a value moves the speed seekbar to it. The null-tolerant call covers the case
     * where the layout has no such view.
     */
    var durationCurrent: Int = 0
        set(value) {
            field = value
            val seekbar = findViewById<SeekBar>(R.id.gifModuleSeekbarSpeed)
            seekbar?.progress = durationCurrent
        }

    /** Save video **/
    var onListenerSaveGifToVideo: G3ListPhotoOnListenerSaveGifToVideo? = null
    /**
     * The registered callback receives the MP4 path after a successful export.
     */
    fun setOnListener(callback: G3ListPhotoOnListenerSaveGifToVideo) {
        onListenerSaveGifToVideo = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.g3_gif_module_listphotovideogif_layout_activity_giftovid)

        // when user click back
        val imgBack = findViewById<RelativeLayout>(R.id.g3ACTGifToVideoIvLibListPhotoBtnBack)
        imgBack.setOnClickListener {
            this@G3GifModuleListPhotovideogifListPhotoGiftoVideoActivity.finish()
        }
        // initView runs after setContentView because every step in it looks views up by id.
        initView()

        // Render
        mDialogRender = DialogRender(this)
        mDialogRender!!.resetDialog()
        mDialogRender?.setTypeRender(1)
        // Pressing back in the render dialog aborts the export through dismissRender.
        mDialogRender?.setListener(object : OnRenderListener {
            override fun onBack() {
                try {
                    dismissRender()
                } catch (e: Exception) {

                }

            }
        })
    }

    /**
     * Cancels any recorded FFmpeg run, resets and hides the dialog, and clears isRender so the
     * worker loop stops at its next frame.
     */
    private fun dismissRender() {
        try {
            if (mFFMPEGExecutionId != 0L) {
                FFmpeg.cancel(mFFMPEGExecutionId)
            }
            mDialogRender?.setProgress(0)
            mDialogRender?.dismiss()
            isRender = false
        } catch (e: java.lang.Exception) {

        }
    }

    private fun initView() {
        var dpMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dpMetrics)
        mWidthScreen = dpMetrics.widthPixels
        mHeightScreen = dpMetrics.heightPixels


        try {
            // A missing extra becomes the string "null", so GifDrawable fails to open it. The
            // catch then leaves mGifDrawable null and every later step is skipped.
            mPathGif =
                this.intent.getStringExtra("PATH_GIF_TO_VIDEO").toString()

            mGifDrawable = GifDrawable(mPathGif)
            mGifDrawable!!.setSpeed(mDefaultSpeed)
            mGifDrawable?.addAnimationListener {
                // do when finish anim gif
            }

            // Sets the frame seekbar range and total-time label, then starts polling playback for
            // the position display.
            calculateFpsFrame()
            updateSeekbar()
            findViewById<GifImageView>(R.id.g3GifToVideoGifImageView).setImageDrawable(mGifDrawable)
            findViewById<GifImageView>(R.id.g3GifToVideoGifImageView).requestLayout()

            listenerSeekbar()

            // render video
            mDurationGifToVideo =
                mGifDrawable?.duration!!.toLong() / 1000f
            mTotalFrame = mGifDrawable?.numberOfFrames!!
            /** set duration*/
            if (mDurationGifToVideo < 1) {
                mDurationGifToVideo = 1f
            }
            mDefaultFps =
                mTotalFrame / mDurationGifToVideo
            mGifFps = mDefaultFps
            // With 30 frames at 20 fps, mTimeDuration becomes 30 × 50 = 1500 ms.
            setDefaultTimeDuration(mTotalFrame, mDefaultFps)
        } catch (e: Exception) {
        }


        findViewById<SeekBar>(R.id.gifModuleSeekbarSpeed).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                p0: SeekBar?,
                progress: Int,
                p2: Boolean
            ) {
                // The same factor from convertValueFps scales both the export fps and the preview
                // speed, so the video plays at the speed the user previewed.
                mGifFps =
                    mDefaultFps * G3GifModuleListPhotovideogifAppFileUtils().convertValueFps(progress)

                mGifDrawable?.setSpeed(
                    mDefaultSpeed * G3GifModuleListPhotovideogifAppFileUtils().convertValueFps(
                        progress
                    )
                )

                setDefaultTimeDuration(mTotalFrame, mGifFps)
                calculateFpsFrame()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })

        // when user select PLAY OR PAUSE
        findViewById<LinearLayout>(R.id.viewimgPlayGif).setOnClickListener {
            if (mGifDrawable?.isPlaying == true) {
                onPauseGif()
            } else {
                onPlayGif()
            }
        }

        // The flag is set before the worker starts, because the loop breaks at once when it is
        // false.
        findViewById<RelativeLayout>(R.id.g3ACTGifToVideoTvSaveGif).setOnClickListener {
            onPauseGif()
            isRender = true
            mDialogRender?.setBitmapCoverRenderWithPathGif(mPathGif)
            mDialogRender?.showDialog()
            // Export only starts if a GIF was loaded.
            mGifDrawable?.let {
                saveFrameOfGifToInternal(it, mTotalFrame)
            }
        }

        G3GifModuleListPhotovideogifAppFileUtils().dpToPx(180f, this)

        // native ads
        InstanceConnectLibWithAds.loadAdsNative(
            findViewById(R.id.g3GifLayoutAds),
            InstanceConnectLibWithAds.native180
        )

    }

    /**
     * Drives the frame seekbar. Only user drags seek, because updateUI also sets progress, and
     * seeking on those changes would feed back into playback. A drag pauses playback and releasing
     * it resumes.
     */
    private fun listenerSeekbar() {
        findViewById<SeekBar>(R.id.seekbarGifToVideo).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                p0: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    mGifDrawable?.seekToFrame(progress)
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                onPauseGif()
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                onPlayGif()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the 1 ms polling so updateUI no longer runs on a destroyed activity.
        disposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        onPauseGif()
    }

    /**
     * interval emits every millisecond, and observeOn delivers each tick to the main thread, where
     * updateUI touches views.
     */
    private fun updateSeekbar() {
        val observable = Observable.interval(1, TimeUnit.MILLISECONDS).observeOn(
            AndroidSchedulers.mainThread()
        )
        disposable = observable.subscribe { updateUI() }
    }

    fun onPauseGif() {
        if (mGifDrawable?.isPlaying == true) {
            mGifDrawable?.pause()
            findViewById<ImageView>(R.id.imgPlayGif)?.setImageResource(
                R.drawable.tools_video_ic_pause
            )
        }
    }

    /**
     * Rather than starting the drawable, it remembers the current frame, resets the animation and
     * seeks back, so playback continues from where it was paused.
     */
    fun onPlayGif() {
        if (mGifDrawable?.isPlaying == false) {
            val index: Int? = mGifDrawable?.currentFrameIndex
            mGifDrawable?.reset()
            if (index != null) {
                mGifDrawable?.seekToFrame(index)
            }
            findViewById<ImageView>(R.id.imgPlayGif)?.setImageResource(
                R.drawable.tools_video_ic_play
            )
        }
    }

    private fun calculateFpsFrame() {
        if (mGifDrawable != null) {
            val mTotalFrames =
                findViewById<SeekBar>(R.id.seekbarGifToVideo)
            // The frame seekbar range is the GIF's frame count, the same index space that
            // seekToFrame and currentFrameIndex use.
            mTotalFrames.max = mGifDrawable!!.numberOfFrames
        }

        // Set total time duration
        findViewById<TextView>(R.id.txtMaxTime).text =
            mGifDrawable?.let { formatDuration(it.duration.toLong()) }
    }

    /**
     * Values under one second are shown as 00:01. Minutes wrap at 60, so 83 500 ms shows as 01:23
     * and any hours are dropped.
     */
    open fun formatDuration(totalMillis: Long): String {
        var duration = totalMillis

        if (duration < 1000) {
            duration = 1000
        }
        val seconds: Int = (duration / 1000).toInt() % 60
        val minutes: Int = (duration / (1000 * 60) % 60).toInt()
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * Runs on every poll, but only redraws while playing and after the frame changes. Elapsed time
     * is frame index times average frame length: frame 10 of a 30-frame, 1500 ms GIF gives 500 ms,
     * which formatDuration shows as 00:01.
     */
    private fun updateUI() {
        if (!(lastFrameIndex == mGifDrawable?.currentFrameIndex)) {
            if (mGifDrawable!!.isPlaying) {
                val position =
                    mGifDrawable!!.currentFrameIndex
                findViewById<SeekBar>(R.id.seekbarGifToVideo).progress = position
                lastFrameIndex = position
                val progressNowInGif: Float =
                    position.toFloat() * (mGifDrawable!!.duration
                        .toFloat() / mGifDrawable!!.numberOfFrames
                        .toFloat())
                findViewById<TextView>(R.id.txtProgressTime).text =
                    formatDuration(
                        progressNowInGif.toLong()
                    )
            }
        }
    }

    /** convert GIF frames to mp4  */
    private fun convertGifToVideo(
        inputFolderImage: String,
        fpsOut: Float
    ) {
        // FFmpeg is launched from a new thread. Its execution id is stored so dismissRender can
        // cancel it. A cancelled or failed run reports an error, and a failed run also logs
        // FFmpeg's output. Success passes the path to the listener and then closes the dialog.
        Thread {
            try {
                Config.enableStatisticsCallback { newStatistics ->
                    runOnUiThread {
                        newStatistics.time
                    }
                }

                // The timestamp in milliseconds names the file, so separate exports do not
                // collide.
                val pathVideo = UIHomeConstantUtil.pathVideo + "/" + System.currentTimeMillis() + ".mp4"
                // -framerate sets how long each input image lasts (at 20 fps, 50 ms). image2
                // expands the %09d pattern into the numbered PNGs, and -y overwrites an existing
                // output.
                val cmd =
                    "-framerate $fpsOut -f image2 -i $inputFolderImage -q:v 2 -y $pathVideo"
                mFFMPEGExecutionId = FFmpeg.executeAsync(cmd) { executionId, returnCode ->
                    if (returnCode != RETURN_CODE_SUCCESS) {
                        if (returnCode == RETURN_CODE_CANCEL) {
                            errorSaveVideo()
                        } else {
                            errorSaveVideo()
                            Config.printLastCommandOutput(Log.INFO)
                        }
                    } else {
                        onListenerSaveGifToVideo?.onSelectSaveDone(pathVideo)
                        dismissRender()
                    }
                }

            } catch (e: Exception) {
                // Any exception while starting the encode is reported on the UI thread.
                runOnUiThread {
                    errorSaveVideo()
                }

            }
        }.start()
    }

    /** set Time Duration*/
    private fun setDefaultTimeDuration(totalImage: Int, fps: Float) {
        // 1000L / fps is a float frame length. 30 frames at 20 fps gives 30 × 50 = 1500 ms.
        mTimeDuration = (totalImage * (1000L / fps)).toLong()

    }


    /**
     * Closes the render dialog and cancels FFmpeg before telling the user that saving failed.
     */
    private fun errorSaveVideo() {
        dismissRender()
        Toast.makeText(
            this,
            resources.getString(R.string.g3_gif_module_listphotovideogif_error_cut_or_split),
            Toast.LENGTH_SHORT
        ).show()
    }

    /** save gif frames */
    private fun saveFrameOfGifToInternal(
        gifDrawableBm: GifDrawable,
        totalFrame: Int
    ) {
        Thread {
            // The Split folder is emptied first, so frames left from an earlier, longer export
            // cannot match FFmpeg's pattern.
            val folder = File(filesDir, "Split")
            G3GifModuleListPhotovideogifAppFileUtils.deleteFolder(
                folder
            )
            folder.mkdirs()
            for (i in 0 until totalFrame) {
                if (isRender) {
                    // seekToFrameAndGet renders frame i into a bitmap, which is then written as
                    // file i + 1.
                    val bitmap = gifDrawableBm.seekToFrameAndGet(i)
                    savePhotoToInternalStorage(bitmap, i + 1, totalFrame, folder)
                } else {
                    break
                }
            }
            if (isRender) {
                convertGifToVideo(folder.absolutePath + File.separator + FORMAT_NAME_FRAME, mGifFps)
            }
        }.start()
    }

    /**
     * Writes one frame as a PNG into directory and advances the dialog through the first half of
     * its progress range. A failed write is only printed, so that frame file is missing.
     */
    private fun savePhotoToInternalStorage(
        bitmapImage: Bitmap,
        idex: Int,
        size: Int,
        directory: File
    ): String {
        runOnUiThread {
            // Extraction covers 0 to 50 percent: frame 15 of 30 gives 25.
            val pro = ((idex / size.toFloat()) * 50).toInt()
            mDialogRender?.setProgress(pro)
        }

        // Create frame file
        val name = String.format("%09d", idex)
        val mypath = File(directory, "img$name" + ".png")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return directory.absolutePath
    }


}
