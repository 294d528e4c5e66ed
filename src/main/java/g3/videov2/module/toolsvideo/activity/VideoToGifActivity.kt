/*
 * Lets the user choose a time window of a video, preview it with ExoPlayer confined to that
 * window, then trim the window into a temporary MP4 and extract its frames as JPEGs into a photo
 * folder. onCreate wires the views and asks for storage permission, and only a grant leads to
 * setUpPlayer, which copies the input, reads its duration, fills the thumbnail strip and then
 * builds the player. Save checks the window length, shows DialogRender, runs Mp4Composer, then
 * FFmpeg, and finally hands the frames folder to mOnSuccessFFMPEGListener. The trim bounds are in
 * whole seconds, while mCurrentVideo and player positions are in milliseconds.
 */
package g3.videov2.module.toolsvideo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import g3.bip.liblanguage.BaseLanguageActivity
import g3.videov2.module.clickutils.LibClickAnimUtils.Companion.setOnCustomTouchViewScaleNotOther
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.permissionutils.utils.PermissionAppUtils.Companion.showDialogAllow
import g3.videov2.module.permissionutils.utils.PermissionAppUtils.Companion.showDialogDenied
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
import g3.videov2.module.toolsvideo.customview.CustomTimeLineImageTrimView
import g3.videov2.module.toolsvideo.dialog.DialogRender
import g3.videov2.module.toolsvideo.mp4compose.composer.Mp4Composer
import g3.videov2.module.toolsvideo.utils.BaseRx
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils

import kotlinx.android.synthetic.main.toolvideo_video_to_gif_activity.*

import java.io.File
import java.util.ArrayList

abstract class VideoToGifActivity : BaseLanguageActivity() {

    /**
     * Null until initializePlayer runs after permission is granted, and set back to null by
     * releasePlayer.
     */
    var mSimpleExoPlayer: SimpleExoPlayer? = null
    /**
     * Start and end of the chosen window in whole seconds; mTrimEnd is set to the full duration
     * once it is known.
     */
    var mTrimStart: Int = 0
    var mTrimEnd: Int = 0
    /**
     * Playback position in milliseconds; pausePlayer saves it and resumePlayer seeks back to it.
     */
    var mCurrentVideo: Long = 0
    /**
     * Whole seconds, clamped to at least 1 so the timeline always has a non-zero length.
     */
    var mDurationVideo: Long = 0
    /**
     * Bitmaps are appended as the thumbnails arrive, and the adapter is handed this same list.
     */
    var mListImage = ArrayList<Bitmap>()
    var mImageForTrimAdapter: ImageForTrimAdapter? = null
    var mWidthItem: Int = 0
    /**
     * Main-looper handler that only ever holds the pending stop-at-trim-end callback; every pause
     * and resume clears it first.
     */
    var mHandlerEndVideo = Handler(Looper.getMainLooper())
    /**
     * Kept so dismissRender can cancel a render that is still running.
     */
    var mMp4Composer: Mp4Composer? = null
    var mDialogRender: DialogRender? = null

    /**
     * Temporary trimmed MP4; deleted when the render dialog is backed out of or when trimming or
     * frame extraction fails.
     */
    var mPathOut = ""
    /**
     * App-folder copy of the input video; deleted in onDestroy.
     */
    var mPathIn = ""
    var dirVideo = ""
    var dirPhoto = ""

    /**
     * Longest window in seconds that Save accepts; 5 unless the subclass changes it.
     */
    var maxTimeTrim: Int = 5

    /**
     * Receives the frames folder after a successful split; while null, the result is dropped.
     */
    var mOnSuccessFFMPEGListener: OnSuccessFFMPEGListener ?= null


    /**
     * time max trim in seconds
     */
    abstract fun setTimeMaxTrim()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.toolvideo_video_to_gif_activity)
        mDialogRender = DialogRender(this)

        mDialogRender?.setTypeRender(1)
        mDialogRender?.resetDialog()
        mDialogRender?.setProgress(0)
        // Backing out of the render dialog cancels the composer and deletes the partial output
        // file.
        mDialogRender?.setListener(object : OnRenderListener {
            override fun onBack() {
                dismissRender()
                ToolsVideoUtils.removeFile(mPathOut)
            }
        })

        /** width item by 8 item*/
        mWidthItem = ToolsVideoUtils.getWidthItemTrimPhoto(this, 8, 76f)

        mImageForTrimAdapter = ImageForTrimAdapter(mListImage, mWidthItem)
        trimmerRvImage.adapter = mImageForTrimAdapter

        toolVideoExoPlayerControllerPlayPause.setOnCustomTouchViewScaleNotOther(object :
            OnCustomClickListener {
            override fun onCustomClick(v: View, event: MotionEvent) {
                if (mSimpleExoPlayer != null) {
                    if (mSimpleExoPlayer != null && mSimpleExoPlayer!!.playWhenReady) {
                        pausePlayer()
                    } else {
                        // A stopped player sitting exactly at the trim end restarts from the trim
                        // start; for example, with mTrimEnd 5 the check compares against 5000 ms.
                        if (mCurrentVideo == mTrimEnd * 1000.toLong()) {
                            mCurrentVideo = (mTrimStart * 1000).toLong()
                            mSimpleExoPlayer?.seekTo(mCurrentVideo)
                        }
                        resumePlayer()
                    }
                }
            }

        })

        trimmerLayoutBack.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View, event: MotionEvent) {
                onBackPressed()
            }

        })

        trimmerLayoutSave.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View, event: MotionEvent) {
                // The window length is in whole seconds, so start 3 and end 3 gives 0 and is
                // rejected.
                if ((mTrimEnd - mTrimStart) < 1) {
                    ToolsVideoUtils.showToast(
                        this@VideoToGifActivity,
                        resources.getString(R.string.tools_video_error_time_1s)
                    )
                    return
                }

                // With maxTimeTrim 5, a window from 0 to 8 gives 8 > 5 and is rejected, while
                // exactly 5 is accepted.
                if ((mTrimEnd - mTrimStart) > (maxTimeTrim)) {
                    ToolsVideoUtils.showToast(
                        this@VideoToGifActivity,
                        String.format(resources.getString(R.string.tools_video_split_time_max), maxTimeTrim)
                    )

                    return
                }

                // Pausing also removes the pending stop-at-end callback, so it cannot seek the
                // player while rendering runs.
                pausePlayer()
                mDialogRender?.setBitmapCoverRenderWithPathVideo(mPathIn)
                mDialogRender?.showDialog()
                startVideoTrimmerAndScaleWidthMp4Composer(
                    mTrimStart,
                    mTrimEnd,
                    mPathIn,
                    mPathOut
                )
            }

        })

        // Runs before the permission request, and so before setUpPlayer writes maxTimeTrim into
        // the on-screen label.
        setTimeMaxTrim()

        requestMultiplePermissionWithListener()
    }

    /**
     * Cancels any running composer, resets the progress to zero and hides the dialog; it is shared
     * by the back, success and error paths.
     */
    private fun dismissRender() {
        mMp4Composer?.cancel()
        mDialogRender?.setProgress(0)
        mDialogRender?.dismiss()
    }

    private fun setUpPlayer() {
        // The first lambda prepares files and the timeline, then emits one value; the second
        // builds the player when that value arrives; errors are ignored.
        BaseRx().observableCreate<String>({ emitter ->
            try {
                val videoPath = intent.getStringExtra("INTENT_VIDEO_PATH")
                // Without the extra, nothing is prepared, yet the value is still emitted and the
                // player is still built.
                if (videoPath != null) {
                    dirVideo = ToolsVideoUtils.createFolderInDir(this)
                    dirPhoto = ToolsVideoUtils.createFolderPhotoInDir(this)

                    mPathIn = ToolsVideoUtils.copyFileFromSdToDir(videoPath, this)
                    // The millisecond timestamp keeps temporary output names apart in the same
                    // folder.
                    mPathOut = "$dirVideo/Temp_${System.currentTimeMillis()}.mp4"

                    // The millisecond duration is truncated to whole seconds; for example, 4800 ms
                    // gives 4, and 600 ms gives 0, which the next check raises to 1.
                    mDurationVideo = ((ToolsVideoUtils.getMediaDuration(this, File(mPathIn)) / 1000f).toLong())
                    if (mDurationVideo < 1) {
                        mDurationVideo = 1
                    }

                    trimmerMaxTime.text =
                        String.format(resources.getString(R.string.tools_video_split_time_max), maxTimeTrim)

                    //set time line view
                    trimmerCustomTimeLineImageTrimView.setDuration(mDurationVideo.toInt())
                    // The initial window covers the whole video, from 0 to the duration.
                    mTrimEnd = mDurationVideo.toInt()
                    trimmerCustomTimeLineImageTrimView.setOnSetTimeOfStickerListener(object :
                        CustomTimeLineImageTrimView.OnSetTimeOfStickerListener {
                        // Each timeline drag replaces both bounds, refreshes the length label and
                        // seeks the preview to the new start.
                        override fun setTimeOfSticker(timeStart: Int, timeEnd: Int) {
                            mTrimStart = timeStart
                            mTrimEnd = timeEnd

                            setTotalDuration()
                            //update view
                            mCurrentVideo = (mTrimStart * 1000).toLong()
                            mSimpleExoPlayer?.seekTo(mCurrentVideo)
                        }
                    })

                    // Each produced thumbnail is appended and the adapter is refreshed with the
                    // same growing list.
                    ToolsVideoUtils.setImageBitmaps(
                        this,
                        Uri.parse(mPathIn),
                        mDurationVideo,
                        mWidthItem
                    ) { bitmap ->
                        mListImage.add(bitmap)
                        mImageForTrimAdapter?.setData(mListImage)
                    }
                }
            } catch (e: Throwable) {
                // Exceptions are printed and swallowed, so the emission below still happens and
                // the player is built with whatever mPathIn holds.
                e.printStackTrace()
            }
            // The emitted text is not read by the consumer; the emission only signals that
            // preparation has finished.
            emitter.onNext("mListBitmap")

        }, {
            setTotalDuration()
            initializePlayer()
            buildMediaSource(Uri.parse(mPathIn))

        }, {
            // errors are ignored
        })
    }

    /**
     * Shows the window length in seconds, formatted by convertDurationFormat.
     */
    internal fun setTotalDuration() {
        trimmerTvTotalDuration.text =
            ToolsVideoUtils.convertDurationFormat((mTrimEnd - mTrimStart)).toString()
    }

    private fun initializePlayer() {
        // Builds the player only once; later calls keep the existing instance.
        if (mSimpleExoPlayer == null) {
            val trackSelector = DefaultTrackSelector()
            val loadControl = DefaultLoadControl()
            val renderFactory = DefaultRenderersFactory(this)
            mSimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(
                this,
                trackSelector,
                loadControl
            )
            trimmerVideoPlayer.player = mSimpleExoPlayer

            // The custom controls share the same player as the video view.
            trimmerVideoControls.player = trimmerVideoPlayer.player
            trimmerVideoControls.setOnCustomScrubListener(object : OnCustomScrubListener {
                override fun onStart() {
                    pausePlayer()
                }

                override fun onStop() {
                    // Clamps the released scrub position into the window, so with a window of 2 to
                    // 5 s a drop at 6200 ms becomes 5000 and a drop at 1000 ms becomes 2000;
                    // playback stays paused.
                    var current = mSimpleExoPlayer?.currentPosition

                    if (current!! < mTrimStart * 1000) {
                        current = (mTrimStart * 1000).toLong()
                    }

                    if (current > mTrimEnd * 1000) {
                        current = (mTrimEnd * 1000).toLong()

                    }

                    mCurrentVideo = current
                    mSimpleExoPlayer?.seekTo(mCurrentVideo)
                }

            })
        }
    }

    /**
     * Depends on initializePlayer having run first, because the player is dereferenced with !!.
     */
    private fun buildMediaSource(mUri: Uri) {
        val bandwidthMeter = DefaultBandwidthMeter()
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(
                this,
                getString(R.string.app_name)
            ), bandwidthMeter
        )

        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mUri)
        mSimpleExoPlayer!!.prepare(mediaSource)
        mSimpleExoPlayer!!.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                    }
                    Player.STATE_BUFFERING -> {
                    }
                    Player.STATE_READY -> {
                        // The loading view is hidden once the player is ready, and also for any
                        // state that is not listed.
                        trimmerVideoLoading.visibility = View.GONE
                    }
                    Player.STATE_ENDED -> {
                    }
                    else -> {
                        trimmerVideoLoading.visibility = View.GONE
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // Any playback error ends the activity with a toast.
                errorVideoAndExitAct()
            }
        })
    }

    fun errorVideoAndExitAct() {
        // Wrapped in runOnUiThread so it can be called from any thread.
        runOnUiThread {
            ToolsVideoUtils.showToast(
                this,
                resources.getString(R.string.tools_video_exo_error)
            )
            trimmerVideoLoading.visibility = View.GONE
            finish()
        }
    }

    private fun releasePlayer() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer?.release()
            mSimpleExoPlayer = null
        }
    }

    internal fun pausePlayer() {
        if (mSimpleExoPlayer != null) {
            // Saves the position so that a later resume continues from this point.
            mCurrentVideo = mSimpleExoPlayer?.currentPosition!!
            mSimpleExoPlayer?.playWhenReady = false
            mSimpleExoPlayer?.playbackState

            toolVideoExoPlayerControllerPlayPause.setImageResource(R.drawable.tools_video_ic_pause)
            // Drops the scheduled stop-at-end callback so it cannot fire while the player is
            // paused.
            mHandlerEndVideo.removeCallbacksAndMessages(null)
        }
    }

    private fun resumePlayer() {
        if (mSimpleExoPlayer != null) {
            // Seeks to the saved position before playing, so a position set while paused takes
            // effect.
            mSimpleExoPlayer?.seekTo(mCurrentVideo)
            mSimpleExoPlayer?.playWhenReady = true
            mSimpleExoPlayer?.playbackState

            toolVideoExoPlayerControllerPlayPause.setImageResource(R.drawable.tools_video_ic_play)
            mHandlerEndVideo.removeCallbacksAndMessages(null)
            // stop at the trim end and go back to the trim start
            mHandlerEndVideo.postDelayed({
                pausePlayer()
                mCurrentVideo = (mTrimStart * 1000).toLong()
                mSimpleExoPlayer?.seekTo(mCurrentVideo)
            }, (mTrimEnd * 1000) - mCurrentVideo)
        }
    }

    fun startVideoTrimmerAndScaleWidthMp4Composer(
        timeStart: Int,
        timeEnd: Int,
        pathIn: String,
        pathOut: String

    ) {
        // Seconds become milliseconds, so 2 to 5 becomes 2000 to 5000; cancel and failure both go
        // through errorFFMPEG.
        videoTrimmerAndScaleWidthMp4Composer(
            pathIn,
            pathOut,
            timeStart * 1000.toLong(),
            timeEnd * 1000.toLong(),
            onProcess = {
                runOnUiThread {
                    mDialogRender?.setProgress(it)
                }
            },
            onSuccess = {
                runOnUiThread {
                    // After a successful trim, the trimmed file rather than the input is split
                    // into frames.
                    splitImageFromVideo(pathOut, dirPhoto)
                }
            },
            onCanceled = {
                errorFFMPEG()
            },
            onFailed = {
                errorFFMPEG()
            })
    }


    private fun splitImageFromVideo(pathVideoInput: String, pathFolderOutput: String) {
        // -q:v 2 sets high JPEG quality, -vsync 0 passes frames through without duplicating or
        // dropping any, and %09d names the files with nine-digit zero-padded sequence numbers.
        FFmpeg.executeAsync(
            "-i $pathVideoInput -q:v 2 -vsync 0  $pathFolderOutput/%09d.jpg"
        ) { _, returnCode ->
            if (returnCode == RETURN_CODE_SUCCESS) {
                // Posted to the main looper because the FFmpeg callback arrives asynchronously; it
                // shows 100 and waits 500 ms before dismissing and notifying.
                Handler(Looper.getMainLooper()).postDelayed({
                    mDialogRender?.setProgress(100)
                    dismissRender()
                    mOnSuccessFFMPEGListener?.onSuccessSplitPhoto(pathFolderOutput)
                }, 500)
            } else {
                errorFFMPEG()
            }
        }
    }


    /**
     * Used by both the composer and FFmpeg failure paths, so the UI work is forced onto the main
     * thread.
     */
    private fun errorFFMPEG() {
        runOnUiThread {
            dismissRender()
            ToolsVideoUtils.removeFile(mPathOut)
            ToolsVideoUtils.showToast(
                this,
                resources.getString(R.string.tools_video_ffmpeg_error)
            )
        }
    }

    /**
     * pathIn: path video in
     * pathOut: path video out
     * trim video by time
     * trimStartValue: start time to trim
     * trimEndValue: end time to trim
     */
    private fun videoTrimmerAndScaleWidthMp4Composer(
        pathIn: String,
        pathOut: String,
        trimStartValue: Long,
        trimEndValue: Long,
        onProcess: (progress: Int) -> Unit,
        onSuccess: (pathOut: String) -> Unit,
        onCanceled: () -> Unit,
        onFailed: () -> Unit
    ) {

        try {
            // Replaces any earlier composer reference, so a cancel from dismissRender only reaches
            // the newest render.
            mMp4Composer = null
            mMp4Composer =
                Mp4Composer(pathIn, pathOut)
                    .trim(trimStartValue, trimEndValue)
                    .listener(object : Mp4Composer.Listener {
                        override fun onProgress(progress: Double) {
                            // Fractional progress is scaled to a percentage and truncated, so
                            // 0.427 becomes 42.
                            onProcess.invoke((progress*100).toInt())
                        }

                        override fun onFailed(exception: Exception?) {
                            onFailed.invoke()
                        }

                        override fun onCompleted() {
                            onSuccess.invoke(pathOut)
                        }

                        override fun onCanceled() {
                            onCanceled.invoke()
                        }

                    }).start()

        } catch (e: Exception) {
            // Exceptions thrown while setting up or starting the composer are reported the same
            // way as a failed render.
            onFailed.invoke()
        }
    }


    override fun onPause() {
        super.onPause()
        // Pausing also cancels the stop-at-end callback while the activity is in the background.
        pausePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        pausePlayer()
        // Only the copied input is deleted here; mPathOut is removed only on error or when the
        // render dialog is backed out of.
        releasePlayer()
        ToolsVideoUtils.removeFile(mPathIn)
    }

    private fun requestMultiplePermissionWithListener() {
        // Request code 2001 must match the one checked in onRequestPermissionsResult, or the
        // result is never routed back here.
        requestPermissionsActivity(
            PermissionConstants.listPermissionsStorage,
            2001,
            object : RequestPermissionListener {
                override fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit) {
                    // The rationale dialog either asks again or closes the activity.
                    showDialogAllow(
                        { requestPermission.invoke() },
                        { finish() }
                    )
                }

                override fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit) {
                    showDialogDenied(
                        { openAppSetting.invoke() },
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
        // Results for request 2001 are routed here; a refusal of either kind closes the activity,
        // and a grant sets up the player.
        handleOnRequestPermissionResult(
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ask for the permissions again
        if (requestCode == 3001) {
            // Returning with request code 3001 restarts the whole permission flow, so setUpPlayer
            // can still run after a later grant.
            requestMultiplePermissionWithListener()
        }
    }
}
