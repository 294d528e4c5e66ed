/*
 * Lets the user pick a time range of a video, previews that range in an ExoPlayer, then turns it
 * into a GIF at a chosen width. Once the read permission is granted, setUpPlayer copies the source
 * into the app folder, reads its duration, fills the timeline thumbnails and then starts the
 * player. The convert button opens the quality dialog, which trims the range into a temporary MP4
 * with Mp4Composer and then runs FFmpeg on it. The render dialog shows the trim as the first half
 * of its progress and FFmpeg as the second half. Trim bounds are kept in whole seconds and player
 * positions in milliseconds, so every crossing between them multiplies by 1000.
 */
package g3.videov2.module.toolsvideo.activity

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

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
import g3.videov2.module.toolsvideo.adapter.ImageForTrimAdapter
import g3.videov2.module.toolsvideo.appinterface.OnCustomScrubListener
import g3.videov2.module.toolsvideo.appinterface.OnRenderListener
import g3.videov2.module.toolsvideo.appinterface.OnSuccessFFMPEGListener
import g3.videov2.module.toolsvideo.customview.CustomPlayerControlView
import g3.videov2.module.toolsvideo.customview.CustomTimeLineImageTrimView
import g3.videov2.module.toolsvideo.dialog.DialogChoseQualityVideoToGif
import g3.videov2.module.toolsvideo.dialog.DialogChoseQualityVideoToGifListener
import g3.videov2.module.toolsvideo.dialog.DialogRender
import g3.videov2.module.toolsvideo.mp4compose.composer.Mp4Composer
import g3.videov2.module.toolsvideo.utils.BaseRx
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils

import io.reactivex.ObservableEmitter

import java.io.File

open class ConvertVideoToGifActivity : BaseLanguageActivity() {

    /**
     * Null until initializePlayer runs and again after releasePlayer, so every use either checks
     * for null or follows a point where the player has been built.
     */
    var mSimpleExoPlayer: SimpleExoPlayer? = null
    /**
     * Video length in whole seconds, never below 1; it also seeds mTrimEnd and the timeline's
     * range.
     */
    var mDurationVideo: Long = 0
    /**
     * Playback position in milliseconds; pausePlayer saves it and resumePlayer seeks back to it,
     * so it is the resume point between the two.
     */
    var mCurrentVideo: Long = 0
    /**
     * Trim start in seconds, chosen on the timeline; compared with positions after multiplying by
     * 1000.
     */
    var mTrimStart: Int = 0
    /**
     * Trim end in seconds; starts at the full duration, so an untouched timeline converts the
     * whole video.
     */
    var mTrimEnd: Int = 0
    var mDialogRender: DialogRender? = null
    var mMp4Composer: Mp4Composer? = null
    /**
     * Id of the asynchronous FFmpeg run started by convertVideoToGif; 0 means none has started,
     * and the render dialog's back action cancels it only when it is non-zero.
     */
    private var mFFMPEGExecutionId: Long = 0L
    var dialogChoseQualityVideoToGif: DialogChoseQualityVideoToGif? = null
    /**
     * Its value goes directly into the FFmpeg scale filter as the output width.
     */
    var mQualityGif = DialogChoseQualityVideoToGif.TYPE_480
    var mImageForTrimAdapter: ImageForTrimAdapter? = null
    /**
     * Timeline thumbnails given to the adapter; bitmaps are appended on the UI thread, and the
     * adapter is notified after each one.
     */
    var mListImage: ArrayList<Bitmap> = ArrayList()
    var mWidthItem: Int = 0
    /**
     * Main-looper handler that carries the single pending "stop at trim end" task; both
     * pausePlayer and resumePlayer clear it before doing anything else.
     */
    var mHandlerEndVideo = Handler(Looper.getMainLooper())
    /**
     * Final GIF path, rebuilt with a fresh timestamp for every conversion.
     */
    var mPathOut = ""
    /**
     * Temporary trimmed MP4, named once in setUpPlayer and reused by every conversion; it is
     * deleted after success, on error and when the user backs out.
     */
    var mPathOutTrimmer = ""
    /**
     * Path of the app-folder copy of the source video; onDestroy deletes it.
     */
    var mPathIn = ""
    var dirVideo = ""
    var dirPhoto = ""
    /**
     * Defaults to 30 when getFps finds no frame rate; only the frame-sequence GIF path reads it.
     */
    var mFps = 30

    /**
     * Receives the GIF path, and only after a successful direct conversion in convertVideoToGif.
     */
    var mOnSuccessFFMPEGListener: OnSuccessFFMPEGListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.convert_video_to_gif_activity)

        mDialogRender = DialogRender(this).apply {
            setTypeRender(1)
        }
        mDialogRender?.resetDialog()
        mDialogRender?.setProgress(0)
        // Backing out of the render dialog cancels any running FFmpeg job, stops the composer
        // through dismissRender and deletes both partial outputs.
        mDialogRender?.setListener(object : OnRenderListener {
            override fun onBack() {
                if (mFFMPEGExecutionId != 0L) FFmpeg.cancel(mFFMPEGExecutionId)
                dismissRender()

                ToolsVideoUtils.removeFile(mPathOut)
                ToolsVideoUtils.removeFile(mPathOutTrimmer)
            }
        })
        dialogChoseQualityVideoToGif = DialogChoseQualityVideoToGif(this)

        // The same cell width goes to the adapter and to setImageBitmaps, so the extracted frames
        // match the timeline cells.
        mWidthItem = ToolsVideoUtils.getWidthItemTrimPhoto(this, 8, 76f)
        mImageForTrimAdapter = ImageForTrimAdapter(mListImage, mWidthItem)
        findViewById<RecyclerView>(R.id.convertVideoToGifRvImage).adapter = mImageForTrimAdapter

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<ImageView>(R.id.toolVideoExoPlayerControllerPlayPause),
            object :
                OnCustomClickListener {
                // Toggles playback; the null check guards taps that arrive before the permission
                // grant has built the player.
                override fun onCustomClick(v: View, event: MotionEvent) {
                    if (mSimpleExoPlayer != null) {
                        if (mSimpleExoPlayer != null && mSimpleExoPlayer!!.playWhenReady) {
                            pausePlayer()
                        } else {
                            // When the position sits exactly at the trim end, playback restarts
                            // from the trim start. For example, with a range of 2–5 s, a scrub
                            // clamped to 5000 ms is moved back to 2000 ms before resuming.
                            if (mCurrentVideo == mTrimEnd * 1000L) {
                                mCurrentVideo = (mTrimStart * 1000).toLong()
                                mSimpleExoPlayer?.seekTo(mCurrentVideo)
                            }
                            resumePlayer()
                        }
                    }
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<RelativeLayout>(R.id.convertVideoToGifLayoutBack),
            object :
                OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    onBackPressed()
                }
            })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<LinearLayout>(R.id.convertVideoToGifLayoutConvert),
            object :
                OnCustomClickListener {
                override fun onCustomClick(v: View, event: MotionEvent) {
                    // Trim bounds are whole seconds, so a difference of 0 means start and end fall
                    // on the same second; this also keeps the progress divisor in
                    // convertVideoToGif above zero.
                    if (mTrimEnd - mTrimStart < 1) {
                        ToolsVideoUtils.showToast(
                            this@ConvertVideoToGifActivity,
                            resources.getString(R.string.tools_video_error_time_1s)
                        )
                    } else {
                        // Playback is stopped so the auto-stop handler cannot seek the player
                        // while a render is running.
                        pausePlayer()

                        // The listener is set again on every press, which replaces the previous
                        // one, so the latest trim values and paths are the ones used.
                        dialogChoseQualityVideoToGif?.setListener(object : DialogChoseQualityVideoToGifListener {
                            override fun onChoseQuality(type: String) {
                                mDialogRender?.dismissShow()

                                // If the type matches none of the three constants, the suffix
                                // stays empty and the output path has no extension.
                                var mFormatGif = ""
                                mQualityGif = type

                                if (type == DialogChoseQualityVideoToGif.TYPE_360) {
                                    mFormatGif = "_360.gif"
                                }

                                if (type == DialogChoseQualityVideoToGif.TYPE_480) {
                                    mFormatGif = "_480.gif"
                                }

                                if (type == DialogChoseQualityVideoToGif.TYPE_720) {
                                    mFormatGif = "_720.gif"
                                }

                                mPathOut =
                                    dirVideo + "/" + System.currentTimeMillis() + mFormatGif

                                // Type 0 selects the direct GIF conversion once the trim finishes.
                                startVideoTrimmerAndScaleWidthMp4Composer(
                                    mTrimStart,
                                    mTrimEnd,
                                    mPathIn,
                                    mPathOutTrimmer,
                                    0
                                )
                            }
                        })
                        dialogChoseQualityVideoToGif?.show()

                    }
                }
            })

        // The player and file setup run only from a permission-granted callback, so nothing
        // touches the video before access is granted.
        requestMultiplePermissionWithListener()
    }

    /**
     * Shared by success, error and back-out. It cancels the composer if one exists, resets
     * progress, and skips dismissal once the activity is destroyed.
     */
    private fun dismissRender() {
        mMp4Composer?.cancel()

        mDialogRender?.setProgress(0)
        if (!isDestroyed) {
            if (mDialogRender != null) {
                if (mDialogRender!!.isShowing) {
                    mDialogRender!!.dismiss()
                }
            }
        }
    }


    /**
     * The emitter block prepares files, duration, timeline and thumbnails, then always emits once.
     * The result block builds the player, loads the copied file and reads its frame rate.
     */
    private fun setUpPlayer() {
        val rx = BaseRx()
        rx.observableCreate<String>({ e: ObservableEmitter<String> ->

            try {
                val intent = intent

                // This local shadows the field: the extra holds the original path, and
                // this.mPathIn receives the path of the copy that everything else uses.
                val mPathIn = intent.getStringExtra("INTENT_VIDEO_PATH")
                if (mPathIn != null) {
                    dirVideo = ToolsVideoUtils.createFolderInDir(
                        this@ConvertVideoToGifActivity
                    )
                    dirPhoto = ToolsVideoUtils.createFolderPhotoInDir(
                        this@ConvertVideoToGifActivity
                    )

                    this.mPathIn = ToolsVideoUtils.copyFileFromSdToDir(
                        mPathIn,
                        this@ConvertVideoToGifActivity
                    )

                    mPathOutTrimmer =
                        dirVideo + "/" + "Temp_" + System.currentTimeMillis() + ".mp4"

                    // The helper's value is divided by 1000 and truncated to whole seconds. For
                    // example, 4700 becomes 4, and anything under 1000 becomes 0, which the next
                    // check raises to 1.
                    mDurationVideo = (ToolsVideoUtils.getMediaDuration(
                        this@ConvertVideoToGifActivity,
                        File(this.mPathIn)
                    ) / 1000.0f).toLong()

                    if (mDurationVideo < 1) {
                        mDurationVideo = 1
                    }

                    findViewById<CustomTimeLineImageTrimView>(R.id.convertVideoToGifCustomTimeLineImageTrimView).setDuration(
                        mDurationVideo.toInt()
                    )
                    mTrimEnd = mDurationVideo.toInt()

                    // Moving the timeline handles pauses playback, stores the new bounds,
                    // refreshes the length label and seeks to the new start.
                    findViewById<CustomTimeLineImageTrimView>(R.id.convertVideoToGifCustomTimeLineImageTrimView).setOnSetTimeOfStickerListener(
                        object : CustomTimeLineImageTrimView.OnSetTimeOfStickerListener {
                            override fun setTimeOfSticker(timeStart: Int, timeEnd: Int) {
                                pausePlayer()
                                mTrimStart = timeStart
                                mTrimEnd = timeEnd
                                setTotalDuration()
                                mCurrentVideo = mTrimStart * 1000L
                                mSimpleExoPlayer?.seekTo(mCurrentVideo)
                            }
                        }
                    )

                    // The callback runs once for each extracted frame, and the shared list is only
                    // changed on the UI thread.
                    ToolsVideoUtils.setImageBitmaps(
                        this@ConvertVideoToGifActivity,
                        Uri.parse(this.mPathIn),
                        mDurationVideo,
                        mWidthItem
                    ) { bitmap: Bitmap ->
                        runOnUiThread {
                            mListImage.add(bitmap)
                            mImageForTrimAdapter?.notifyDataSetChanged()
                        }
                    }
                }

            } catch (t: Throwable) {
                // Errors here are only logged; the emission below still happens, so the player
                // setup runs either way.
                t.printStackTrace()
            }

            e.onNext("mListBitmap")
        }, { s: String ->
            setTotalDuration()

            // Must come before buildMediaSource, which dereferences the player with !!.
            initializePlayer()

            buildMediaSource(Uri.parse(mPathIn))

            // Runs after the copy, because it reads the copied file at this.mPathIn.
            getFps()
        }, { throwable: Throwable ->
            throwable.printStackTrace()
        })
    }

    /**
     * Scans every track, and each video track that states a frame rate overwrites mFps, so the
     * last such track wins. If reading fails, mFps keeps its previous value, and the extractor is
     * released in every case.
     */
    fun getFps() {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(this.mPathIn)
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)

                val mime = format.getString(MediaFormat.KEY_MIME)
                if (mime?.startsWith("video/") ?: false) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        mFps = format.getInteger(MediaFormat.KEY_FRAME_RATE)
                    }

                }
            }
        } catch (e: java.lang.Exception) {

        } finally {
            extractor.release()
        }
    }

    /**
     * Shows the selected range length, mTrimEnd minus mTrimStart in seconds, in the helper's
     * duration format.
     */
    private fun setTotalDuration() {
        findViewById<TextView>(R.id.convertVideoToGifTvTotalDuration).text =
            ToolsVideoUtils.convertDurationFormat(mTrimEnd - mTrimStart).toString()
    }

    /**
     * Builds the player only once. The scrub listener keeps manual seeks inside the trim range.
     */
    private fun initializePlayer() {
        if (mSimpleExoPlayer == null) {
            val trackSelector = DefaultTrackSelector()
            val loadControl = DefaultLoadControl()
            val renderersFactory = DefaultRenderersFactory(this)

            mSimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl)
            findViewById<PlayerView>(R.id.convertVideoToGifVideoPlayer).player =
                mSimpleExoPlayer
            findViewById<CustomPlayerControlView>(R.id.convertVideoToGifControls).setPlayer(
                findViewById<PlayerView>(
                    R.id.convertVideoToGifVideoPlayer
                ).player
            )
            findViewById<CustomPlayerControlView>(R.id.convertVideoToGifControls).setOnCustomScrubListener(
                object : OnCustomScrubListener {
                    override fun onStart() {
                        pausePlayer()
                    }

                    override fun onStop() {
                        // Clamps the released scrub position to the trim range in milliseconds.
                        // For example, with a range of 2–5 s, a release at 6300 becomes 5000 and
                        // one at 1200 becomes 2000.
                        var mCurrent = mSimpleExoPlayer?.currentPosition!!

                        if (mCurrent < mTrimStart * 1000) {
                            mCurrent = (mTrimStart * 1000).toLong()
                        }

                        if (mCurrent > mTrimEnd * 1000) {
                            mCurrent = (mTrimEnd * 1000).toLong()
                        }

                        mCurrentVideo = mCurrent
                        mSimpleExoPlayer?.seekTo(mCurrentVideo)
                    }
                }
            )
        }
    }

    private fun buildMediaSource(mUri: Uri) {

        // Measures bandwidth during playback.
        val bandwidthMeter = DefaultBandwidthMeter()
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter
        )
        // This is the MediaSource representing the media to be played.
        val videoSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mUri)
        // Prepare the player with the source.
        mSimpleExoPlayer!!.prepare(videoSource)

        // The loading overlay hides on READY, and any playback error ends the activity.
        mSimpleExoPlayer!!.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                    }
                    Player.STATE_BUFFERING -> {
                    }
                    Player.STATE_READY -> {
                        findViewById<RelativeLayout>(R.id.convertVideoToGifVideoLoading).visibility =
                            View.GONE
                    }
                    Player.STATE_ENDED -> {

                    }
                    else -> {
                        findViewById<RelativeLayout>(R.id.convertVideoToGifVideoLoading).visibility =
                            View.GONE
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                errorVideoAndExitAct()
            }

        })
    }

    /**
     * Posted to the UI thread, because it touches views and finishes the activity.
     */
    fun errorVideoAndExitAct() {
        runOnUiThread {
            ToolsVideoUtils.showToast(
                this,
                resources.getString(R.string.tools_video_exo_error)
            )

            findViewById<RelativeLayout>(R.id.convertVideoToGifVideoLoading).visibility = View.GONE
            finish()
        }
    }

    /**
     * Clearing the field after release lets initializePlayer build a new player if it is called
     * again.
     */
    private fun releasePlayer() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer!!.release()
            mSimpleExoPlayer = null
        }
    }

    private fun pausePlayer() {
        if (mSimpleExoPlayer != null) {
            // The position is saved before playback stops, so resumePlayer continues from the same
            // spot.
            mCurrentVideo = mSimpleExoPlayer!!.currentPosition

            mSimpleExoPlayer!!.playWhenReady = false
            mSimpleExoPlayer!!.playbackState


            findViewById<ImageView>(R.id.toolVideoExoPlayerControllerPlayPause).setImageResource(
                R.drawable.tools_video_ic_pause
            )
            // Cancels the pending auto-stop, so a paused player is not seeked back to the trim
            // start later.
            mHandlerEndVideo.removeCallbacksAndMessages(null)
        }
    }

    private fun resumePlayer() {
        if (mSimpleExoPlayer != null) {
            // Seeks to the saved position first, so the delay below is measured from where
            // playback really restarts.
            mSimpleExoPlayer!!.seekTo(mCurrentVideo)

            mSimpleExoPlayer!!.playWhenReady = true
            mSimpleExoPlayer!!.playbackState


            findViewById<ImageView>(R.id.toolVideoExoPlayerControllerPlayPause).setImageResource(
                R.drawable.tools_video_ic_play
            )

            mHandlerEndVideo.removeCallbacksAndMessages(null)
            // Schedules the stop at the trim end. For example, with an end of 5 s and a position
            // of 2300 ms, the task runs 2700 ms later, pauses and rewinds to the trim start.
            mHandlerEndVideo.postDelayed({
                pausePlayer()

                mCurrentVideo = (mTrimStart * 1000).toLong()
                mSimpleExoPlayer?.seekTo(mCurrentVideo)

            }, mTrimEnd * 1000 - mCurrentVideo)
        }
    }

    // Trims the video, then type 0 converts the result straight to GIF and type 1 splits it into frames first
    fun startVideoTrimmerAndScaleWidthMp4Composer(
        timeStart: Int,
        timeEnd: Int,
        pathIn: String,
        pathOut: String,
        type: Int
    ) {
        // Bounds are converted to milliseconds for the composer.
        videoTrimmerAndScaleWidthMp4Composer(
            pathIn,
            pathOut,
            timeStart * 1000L,
            timeEnd * 1000L,
            { progress: Int ->
                runOnUiThread {

                    // Composer progress from 0 to 100 is halved, so the trim fills the first half
                    // of the dialog.
                    mDialogRender?.setProgress(progress * 0.5f)
                }
            }, { s: String ->
                runOnUiThread {
                    // Only types 0 and 1 continue; any other type stops after the trim.
                    when (type) {
                        0 -> {
                            convertVideoToGif(
                                pathOut,
                                timeStart,
                                timeEnd
                            )
                        }

                        1 -> {
                            splitImageFromVideo(pathOut, dirPhoto)
                        }

                    }
                }
            }, {
            }, {
                // A composer cancel, as triggered by dismissRender, does nothing; a failure cleans
                // up and shows the error toast.
                errorFFMPEG()
            })
    }

    fun convertVideoToGif(pathVideoInput: String, timeStart: Int, timeEnd: Int) {
        // Length of the range in milliseconds, used as the divisor for the second half of the
        // progress.
        val mTimeDuration = (timeEnd - timeStart) * 1000L

        Log.d("HHHHHHHHHHH", "mTimeDuration = $mTimeDuration")
        Log.d("HHHHHHHHHHH", "mTimeDuration = $timeStart")
        Log.d("HHHHHHHHHHH", "mTimeDuration = $timeEnd")
        // Clears statistics from earlier runs, so the time reported below starts from this
        // conversion.
        Config.resetStatistics()
        Config.enableStatisticsCallback { newStatistics ->
            runOnUiThread {
                // Maps FFmpeg's time onto 50–100 and caps it at 100. For example, a time of 1500
                // against a 3000 ms range gives 75.
                var percentage =
                    (newStatistics.time * 50 / mTimeDuration).toInt() + 50

                Log.d("HHHHHHHHHHH", "percentage1 = $percentage")
                Log.d("HHHHHHHHHHH", "newStatistics.time  = ${newStatistics.time} ")

                runOnUiThread {

                    if (percentage > 100) {
                        percentage = 100
                    }

                    mDialogRender?.setProgress(
                        percentage
                    )
                }
            }
        }

        val curr = System.currentTimeMillis()

        Log.d("HHHHHHHHHHH", "mPathOut = $mPathOut")
        // Scales to the chosen width with height -2, which keeps the aspect ratio and rounds the
        // height to an even value; the .gif extension of mPathOut selects the GIF output.
        mFFMPEGExecutionId = FFmpeg.executeAsync(
            "-i " + pathVideoInput + " -vf scale=$mQualityGif:-2,format=yuv420p -pix_fmt rgb24  " + mPathOut
        ) { executionId, returnCode ->
            when (returnCode) {

                // On success the dialog shows 100%. After 2 seconds the GIF is media-scanned; then
                // the dialog closes, the temporary MP4 is deleted and the listener gets the GIF
                // path.
                Config.RETURN_CODE_SUCCESS -> {

                    Log.d("HHHHHHHHHHH", "time = ${(System.currentTimeMillis() - curr)}")
                    runOnUiThread {

                        mDialogRender?.setProgress(100)

                        Handler(Looper.getMainLooper()).postDelayed({
                            ToolsVideoUtils.scanFileMedia(
                                this@ConvertVideoToGifActivity,
                                mPathOut
                            ) {
                                runOnUiThread {
                                    dismissRender()
                                    ToolsVideoUtils.removeFile(mPathOutTrimmer)
                                    mOnSuccessFFMPEGListener?.onSuccessSplitPhoto(mPathOut)
                                }
                            }
                        }, 2000)

                    }

                }

                // A cancel comes from backing out of the render dialog: any partial GIF is
                // deleted and no error toast is shown.
                Config.RETURN_CODE_CANCEL -> ToolsVideoUtils.removeFile(mPathOut)

                else -> errorFFMPEG()
            }
        }
    }

    /**
     * Extracts every frame of the trimmed clip into the photo folder as nine-digit numbered PNGs;
     * -vsync 0 passes frames through without duplicating or dropping them. An empty statistics
     * callback keeps progress at 50 during this step.
     */
    private fun splitImageFromVideo(pathVideoInput: String, pathFolderOutput: String) {
        val commandCut =
            "-i " + pathVideoInput + " -q:v 2 -vsync 0  " + pathFolderOutput + "/%09d.png"
        Config.resetStatistics()
        Config.enableStatisticsCallback { newStatistics -> }
        FFmpeg.executeAsync(commandCut) { _, returnCode1 ->
            when (returnCode1) {

                Config.RETURN_CODE_SUCCESS -> {
                    // Counts every file in the folder, and that count becomes the frame total for
                    // the progress estimate.
                    val mList = File(pathFolderOutput).listFiles()
                    val mListPath = java.util.ArrayList<String>()
                    if (mList != null) {
                        if (mList.isNotEmpty()) {
                            for (i in 0 until mList.size) {
                                mListPath.add(mList[i].absolutePath)
                            }
                        }
                    }


                    runFFMPEGForMakeGif(mListPath.size, pathFolderOutput)

                }

                Config.RETURN_CODE_CANCEL -> errorFFMPEG()

                else -> errorFFMPEG()
            }
        }
    }

    /**
     * Runs on its own thread, because FFmpeg.execute blocks until the command finishes.
     */
    fun runFFMPEGForMakeGif(
        size: Int,
        pathFolderOutput: String
    ) {
        Thread {
            // Progress divisor from the frame count. For example, 90 frames give 2970, so a
            // statistics time of 1485 maps to 75.
            val mTimeDuration = size * 33L
            try {
                Config.resetStatistics()
                Config.enableStatisticsCallback { newStatistics ->

                    runOnUiThread {

                        var percentage1 = (newStatistics.time * 50f / mTimeDuration.toFloat()).toInt() + 50

                        runOnUiThread {
                            if (percentage1 > 100) {
                                percentage1 = 100
                            }
                            mDialogRender?.setProgress(
                                percentage1
                            )

                        }
                    }
                }

                // Reads the PNG sequence at mFps. The stream is split so palettegen can build a
                // palette from one copy and paletteuse can apply it to the other; -y overwrites an
                // existing mPathOut.
                val command =
                    "-framerate " + mFps + " -f image2 -i " + pathFolderOutput + "/%09d.png -filter_complex \"split [a][b]; [a] palettegen=reserve_transparent=on:transparency_color=ffffff [p]; [b][p] paletteuse\" -q:v 2 -y " + mPathOut
                val rc = FFmpeg.execute(command)

                when (rc) {
                    // Unlike the direct path, success here only closes the dialog and deletes the
                    // trimmed MP4; the listener is not called.
                    Config.RETURN_CODE_SUCCESS -> {

                        runOnUiThread {

                            mDialogRender?.setProgress(100)
                            Handler(
                                Looper.getMainLooper()
                            ).postDelayed({
                                ToolsVideoUtils.scanFileMedia(
                                    this@ConvertVideoToGifActivity,
                                    mPathOut
                                ) {
                                    runOnUiThread {
                                        dismissRender()
                                        ToolsVideoUtils.removeFile(mPathOutTrimmer)
                                    }
                                }
                            }, 2000)

                        }
                    }

                    Config.RETURN_CODE_CANCEL -> errorFFMPEG()

                    else -> errorFFMPEG()
                }
            } catch (e: Exception) {
                // An exception on this worker thread is reported through the same cleanup and
                // toast as a failed command.
                runOnUiThread {
                    errorFFMPEG()
                }
            }
        }.start()
    }

    /**
     * Common failure path: it closes the dialog, which also cancels the composer, deletes both
     * outputs and shows the FFmpeg error toast on the UI thread.
     */
    private fun errorFFMPEG() {
        runOnUiThread {
            dismissRender()

            ToolsVideoUtils.removeFile(mPathOut)
            ToolsVideoUtils.removeFile(mPathOutTrimmer)
            ToolsVideoUtils.showToast(
                this@ConvertVideoToGifActivity,
                resources.getString(R.string.tools_video_ffmpeg_error)
            )
        }
    }

    /**
     * Trims the file with Mp4Composer and forwards its callbacks as plain lambdas. Progress from
     * 0.0 to 1.0 becomes an integer percentage, so 0.42 becomes 42.
     */
    private fun videoTrimmerAndScaleWidthMp4Composer(
        pathIn: String, pathOut: String, trimStartValue: Long, trimEndValue: Long,
        onProcess: (progress: Int) -> Unit,
        onSuccess: (out: String) -> Unit,
        onCanceled: () -> Unit,
        onFailed: () -> Unit
    ) {
        try {
            // The new composer is stored in the field so dismissRender can cancel this run.
            mMp4Composer = null
            mMp4Composer = Mp4Composer(pathIn, pathOut)
                .trim(trimStartValue, trimEndValue)
                .listener(
                    object : Mp4Composer.Listener {
                        override fun onProgress(progress: Double) {
                            onProcess((progress * 100).toInt())
                        }

                        override fun onCompleted() {
                            onSuccess(pathOut)
                        }

                        override fun onCanceled() {
                            onCanceled.invoke()
                        }

                        override fun onFailed(exception: Exception) {
                            onFailed.invoke()
                        }
                    }
                )
                .start()
        } catch (t: Exception) {
            // Exceptions from building or starting the composer go to the same failure callback as
            // a failed composition.
            onFailed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the position and cancels the auto-stop while the activity is in the background.
        pausePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        pausePlayer()

        // Runs after pausePlayer, which still needs the player to read its position.
        releasePlayer()

        // Deletes only the app-folder copy; the user's original file is left alone.
        ToolsVideoUtils.removeFile(mPathIn)
    }

    private fun requestMultiplePermissionWithListener() {
        // Uses request code 2001, which must match the code checked in onRequestPermissionsResult.
        requestPermissionsActivity(
            this@ConvertVideoToGifActivity,
            PermissionConstants.listPermissionsReadVideo,
            2001,
            object : RequestPermissionListener {
                // The user can retry the request or leave; there is no way to continue without the
                // permission.
                override fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit) {
                    PermissionAppUtils.showDialogAllow(
                        this@ConvertVideoToGifActivity,
                        { requestPermission() },
                        { finish() }
                    )
                }

                override fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit) {
                    PermissionAppUtils.showDialogDenied(
                        this@ConvertVideoToGifActivity,
                        { openAppSetting() },
                        { finish() }
                    )
                }

                // setUpPlayer runs when the permission is granted here or later in
                // onRequestPermissionsResult.
                override fun onPermissionGranted() {
                    setUpPlayer()
                }
            }
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the system dialog, any outcome other than a grant closes the activity.
        handleOnRequestPermissionResult(
            this@ConvertVideoToGifActivity,
            2001,
            requestCode, permissions, grantResults,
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
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with code 3001 runs the permission flow again, so setUpPlayer starts if access
        // was granted in the meantime.
        if (requestCode == 3001) {

            requestMultiplePermissionWithListener()
        }
    }
}
