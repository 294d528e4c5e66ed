/*
 * Shows a music clip on the editor timeline as a title, start and end times and a cropped waveform
 * image, and plays its audio through a MediaPlayer. Setting a music path on itemViewData runs
 * initPlayer, whose prepared listener sizes the view from the track length, while start or end
 * duration changes re-crop the waveform. play maps a timeline frame to a millisecond position by
 * linear interpolation between the frame range and the duration range, then drives volume fade-in
 * and fade-out. Trim drags must call initTouchDown before checkLimitDurationStart or
 * checkLimitDurationEnd, because those add the drag distance to the saved values. pauseMusic
 * clears the fade timers and the fade-out subscription.
 */
package g3.version2.music

import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import g3.version2.CustomTimelineVideo
import g3.version2.CustomViewItem
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.other.ManagerCustomViewItemInTimeLine.Type
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.util.AppUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Durations on itemViewData are in milliseconds, frames run at 30 per second, and
 * CustomTimelineVideo.defineWidthItemPhoto is used as pixels per second of audio.
 */
class CustomViewItemMusic(private val mainEditorActivity: MainEditorActivity, private val managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine, type: Type) :
    CustomViewItem(mainEditorActivity, managerCustomViewItemInTimeLine, type) {
    /**
     * The init block sets this to MUSIC, so the type passed to the constructor is not kept.
     */
    override var type: Type = type
    private lateinit var layoutCustomShow: FrameLayout
    /**
     * Runs at the end of updateWidthHeightRootView, but only once it has been assigned.
     */
    lateinit var onRequestAutoMoveBottom: () -> Unit
    val tagCustom = "CustomViewItemMusic"
    var mediaPlayer: MediaPlayer? = null
    var title: TextView? = null
    var txtDurationStart: TextView? = null
    var txtDurationEnd: TextView? = null
    var imgBitrate: ImageView? = null

    /**
     * The full-track waveform; bitmapWaveCurrent holds the slice for the trimmed range that is
     * shown in imgBitrate.
     */
    var bitmapWave: Bitmap? = null
    var bitmapWaveCurrent: Bitmap? = null
    /**
     * Values captured by initTouchDown; the trim checks add the drag distance to these and not to
     * the live values.
     */
    var durationStartSave = 0
    var durationEndSave = 0

    /**
     * Set by play and read by fadeOutAudio to decide whether the fade-out window has been reached.
     */
    var currentDuration: Int = 0

    var isFadeVolume = false
    var isMuteVolume = false
    var timerIn: CountDownTimer? = null
    var timerOut: CountDownTimer? = null
    /**
     * The fade-out interval subscription; while it is non-null, fadeOutAudio starts no second one.
     */
    var disposable: Disposable? = null

    init {
        setLayoutCustomShow(View.inflate(mainEditorActivity, R.layout.layout_custom_show_music, null) as FrameLayout)
        this.type = Type.MUSIC
        registerCallBack()
    }

    /**
     * The pixel range is the duration times speed in seconds times pixels per second, e.g. start
     * 2000 ms, end 6000 ms, speed 1.5 and 100 px/s give x = 300 and width = 900 - 300 = 600.
     */
    private fun cropWaveWithTime() {
        bitmapWave?.apply {
            // Equal durations would give a zero-width slice, so the previous crop is kept.
            if (itemViewData.durationStart == itemViewData.durationEnd) return
            var x = (itemViewData.durationStart * itemViewData.speedAudio / 1000f * CustomTimelineVideo.defineWidthItemPhoto).toInt()
            var width =
                (itemViewData.durationEnd * itemViewData.speedAudio / 1000f * CustomTimelineVideo.defineWidthItemPhoto - x).toInt()
            if (x < 0) {
                x = 0
            }
            // The width is cut to end at the bitmap edge and then held at 1 or more, since
            // createBitmap rejects a zero width.
            if (x + width >= bitmapWave!!.width) {
                width = bitmapWave!!.width - x
            }
            if (width <= 0) {
                width = 1
            }

            // This is reached only when x itself lies at or past the bitmap edge; the crop is
            // skipped and the old slice stays.
            if (x + width > bitmapWave!!.width) {
                Log.d(tag, "bitmapWave x = $x width = $width bitmapWave!!.width = ${bitmapWave!!.width} itemViewData.durationStart = ${itemViewData.durationStart} itemViewData.durationEnd = ${itemViewData.durationEnd}")
                return
            }
            bitmapWaveCurrent = Bitmap.createBitmap(bitmapWave!!, x, 0, width, bitmapWave!!.height)

            // The duration callbacks can run off the main thread, so the bitmap is handed to the
            // view on the UI thread.
            mainEditorActivity.runOnUiThread {
                imgBitrate?.setImageBitmap(bitmapWaveCurrent)
            }

        }


    }

    private fun setLayoutCustomShow(value: FrameLayout) {
        layoutCustomShow = value
        title = layoutCustomShow.findViewById(butterknife.R.id.title)
        txtDurationStart = value.findViewById(R.id.txtDurationStart)
        txtDurationEnd = value.findViewById(R.id.txtDurationEnd)
        imgBitrate = value.findViewById(R.id.imgBitrate)
    }

    /**
     * Wires the item's data setters to the UI: the time labels refresh and the waveform is
     * re-cropped on each trim change, and a new path rebuilds the player.
     */
    fun registerCallBack() {
        itemViewData.setOnSetDurationStart {
            txtDurationStart?.post {
                txtDurationStart?.text = AppUtil.formatSeconds(itemViewData.durationStart)
            }
            cropWaveWithTime()
        }

        itemViewData.setOnSetDurationEnd {
            txtDurationEnd?.post {
                txtDurationEnd?.text = AppUtil.formatSeconds(itemViewData.durationEnd)
            }
            cropWaveWithTime()
        }

        itemViewData.setOnSetPathFileMusic {
            // An empty path or a destroyed activity would leave no valid file or host for the
            // player.
            if (itemViewData.pathSaveFile.isNotEmpty() && !mainEditorActivity.isDestroyed) {
                initPlayer()
            }
        }
    }


    /**
     * The music layout is added into the generic item's container each time it attaches, and only
     * once the lateinit field is set.
     */
    override fun onViewAttachedToWindow(p0: View) {
        super.onViewAttachedToWindow(p0)
        mainEditorActivity.runOnUiThread {
            if (::layoutCustomShow.isInitialized) {
                viewRoot!!.findViewById<FrameLayout>(R.id.layoutCustomShowForType).addView(layoutCustomShow)
            }
        }
    }


    private fun updateWidthHeightRootView() {
        // Both durations being 0 marks a new item whose length comes from the player; otherwise
        // the saved trim is reused.
        val isLoadFrameCache = !(itemViewData.durationStart == 0 && itemViewData.durationEnd == 0)
        Log.d(tagCustom, "updateWidthHeightRootView isLoadFrameCache = ${isLoadFrameCache}")
        var translateToPx = getPxFromIndexFrame(itemViewData.startIndexFrame)
        if (!isLoadFrameCache) {
            // Moves the start frame back until at least one frame width fits before the end of the
            // timeline container.
            while (CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange - translateToPx < CustomTimelineVideo.widthOneFrame
                && itemViewData.startIndexFrame >= 0
            ) {
                itemViewData.startIndexFrame--
                translateToPx = getPxFromIndexFrame(itemViewData.startIndexFrame)
                Log.d(tagCustom, "Yêu cầu nhạc ít nhất cũng phải = 1 frame")
            }
        }
        translateToPx(forX = translateToPx)

        var widthLayout = 0

        if (!isLoadFrameCache) {
            // Width is track seconds times pixels per second, e.g. 45000 ms at 100 px/s gives 4500
            // px.
            val convertToSecond: Float = mediaPlayer!!.duration / 1000f
            Log.d(tagCustom, "widthLayout = 0 mediaPlayer!!.duration = ${mediaPlayer!!.duration}")
            widthLayout = (CustomTimelineVideo.defineWidthItemPhoto * convertToSecond).toInt()
            itemViewData.durationEnd = mediaPlayer!!.duration
            itemViewData.durationStart = 0
            Log.d(tagCustom, "widthLayout = $widthLayout convertToSecond = $convertToSecond")
            val expectedWidth = CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange - translateToPx
            // When the track overruns the space left, durationEnd is scaled to the fitting width,
            // e.g. 3000 of 4500 px gives 45000 * 3000 / 4500 = 30000 ms.
            if (widthLayout >= expectedWidth) {
                itemViewData.durationEnd = mediaPlayer!!.duration * expectedWidth / widthLayout
                widthLayout = expectedWidth
            }
            // At 30 frames per second, a 30000 ms clip spans 900 frames after the start frame.
            itemViewData.endIndexFrame =
                itemViewData.startIndexFrame + ((itemViewData.durationEnd - itemViewData.durationStart) * 30 / 1000)
        } else {
            // Restored items take their width from the trimmed span alone and are capped at the
            // container width.
            widthLayout =
                ((itemViewData.durationEnd - itemViewData.durationStart) / 1000f * CustomTimelineVideo.defineWidthItemPhoto).toInt()
            if (widthLayout > CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange) {
                widthLayout = CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange
            }

        }

        Log.d(tagCustom, "widthLayout = $widthLayout isLoadFrameCache = $isLoadFrameCache")

        // The touch mask gets the same size as the root so drags cover the whole clip.
        val params = FrameLayout.LayoutParams(widthLayout, heightItem)
        viewRoot?.layoutParams = params
        viewRoot?.requestLayout()

        val paramsForMask = FrameLayout.LayoutParams(widthLayout, heightItem)
        viewMaskForTouch?.layoutParams = paramsForMask
        viewMaskForTouch?.requestLayout()

        title?.post {
            title?.text = (itemViewData.nameMp3)
        }

        if (::onRequestAutoMoveBottom.isInitialized) {
            onRequestAutoMoveBottom()
        }
    }

    /**
     * Frames outside the range from startIndexFrame up to but not including endIndexFrame pause
     * the music; frames inside it start playback if needed and keep the fade-out checked.
     */
    fun play(indexFrame: Int) {
        currentDuration = getDurationByIndexFrame(indexFrame)

        if (indexFrame >= itemViewData.endIndexFrame || itemViewData.startIndexFrame > indexFrame) {
            pauseMusic()
        } else {
            mediaPlayer?.let {
                // Seeking only while stopped means repeated calls during playback do not jump the
                // audio back.
                if (!it.isPlaying) {
                    val currentFrame = getDurationByIndexFrame(indexFrame)

                    val playbackParams: PlaybackParams = mediaPlayer!!.playbackParams
                    playbackParams.speed = itemViewData.speedAudio
                    mediaPlayer!!.playbackParams = playbackParams

                    Log.d(tagCustom, "mediaPlayer!!.isPlaying = ${mediaPlayer!!.isPlaying} duration = ${currentFrame}  mediaPlayer.duration = ${mediaPlayer?.duration.toString()}")

                    this.mediaPlayer?.seekTo(currentFrame)
                    this.mediaPlayer?.start()

                    // The offset from the trimmed start tells the fade-in how far into its window
                    // playback already is.
                    fadeInAudio(currentFrame - itemViewData.durationStart)
                }
                // This runs on every in-range call; the disposable guard in fadeOutAudio stops
                // duplicate fades.
                fadeOutAudio(getDurationByIndexFrame(indexFrame))

            }
        }
    }


    /**
     * durationFadeIn is in seconds, since it is multiplied by 1000 to compare with milliseconds.
     */
    private fun fadeInAudio(
        duration: Int
    ) {
        if (itemViewData.durationFadeIn > 0 && duration < itemViewData.durationFadeIn * 1000) {
            // Volume gained per second; with volume 1.0 and a 2 s fade, delta is 0.5.
            val delta = itemViewData.volume / itemViewData.durationFadeIn
            var currentVolume = 0f
            if (duration > 0) {
                // duration / 1000 is integer division, so 500 ms into the fade still starts from 0
                // volume.
                currentVolume = delta * (duration / 1000)
            }
            isFadeVolume = true
            // The timer covers only the rest of the window, e.g. 2000 - 500 = 1500 ms, which is
            // about 15 ticks of 0.05 each.
            val timeFadeIn = (itemViewData.durationFadeIn * 1000 - duration).toLong()
            timerIn = object : CountDownTimer(timeFadeIn, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    // delta is the volume gained per second, ticks are 100 ms apart
                    currentVolume += delta / 10f
                    mediaPlayer?.setVolume(currentVolume, currentVolume)
                }

                // Sets the full volume at the end, whatever the ticks added up to.
                override fun onFinish() {
                    isFadeVolume = false
                    mediaPlayer?.setVolume(itemViewData.volume, itemViewData.volume)
                }
            }
            timerIn?.start()
        }
    }


    private fun fadeOutAudio(
        duration: Int
    ) {
        //100 ms fadeout
        if (currentDuration >= itemViewData.durationEnd - itemViewData.durationFadeOut * 1000
            && disposable == null) {
            // Volume lost per 100 ms tick; volume 1.0 and a 2 s fade-out give 0.05 over 20 ticks.
            val delta: Float =
                itemViewData.volume / (itemViewData.durationFadeOut * (1000f / 100f))

            var currentVolume = itemViewData.volume
            val timeStartFadeOut = itemViewData.durationEnd - itemViewData.durationFadeOut * 1000
            // Starting inside the window lowers the start volume, e.g. 500 ms past its start gives
            // 5 steps and 1.0 - 0.25 = 0.75.
            if (duration > timeStartFadeOut) {
                val feet = ((currentDuration - timeStartFadeOut) / 100)
                currentVolume = itemViewData.volume - delta * feet
            }
            disposable = Observable.interval(
                    100,
                    TimeUnit.MILLISECONDS
            ).observeOn(
                    AndroidSchedulers.mainThread()
            ).subscribe {

                currentVolume -= delta
                // The subscription disposes itself once the player is gone or the volume drops
                // below zero.
                if (mediaPlayer == null || currentVolume < 0) {
                    disposable?.dispose()
                    disposable = null
                } else {
                    mediaPlayer?.setVolume(currentVolume, currentVolume)
                }
            }
        }
    }

    /**
     * Linear mapping, e.g. durations 1000 to 4000 over frames 30 to 120 give 33.3 ms per frame, so
     * frame 60 maps to 2000 ms.
     */
    private fun getDurationByIndexFrame(indexFrame: Int): Int {
        val duration = itemViewData.durationEnd - itemViewData.durationStart
        val lengthFrame = itemViewData.endIndexFrame - itemViewData.startIndexFrame
        val oneFrameDuration = duration.toFloat() / lengthFrame.toFloat()
        val currentPositionTime =
            (itemViewData.durationStart + (indexFrame - itemViewData.startIndexFrame) * oneFrameDuration).toInt()
        return currentPositionTime
    }

    /**
     * Any earlier player is released first; on an IOException from prepare the new player is
     * released and mediaPlayer stays null.
     */
    private fun initPlayer() {
        val onPrepare = MediaPlayer.OnPreparedListener {
            updateWidthHeightRootView()
        }

        mediaPlayer?.release()
        mediaPlayer = null
        val player = MediaPlayer()
        player.setAudioAttributes(
                AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
        )
        player.setDataSource(itemViewData.pathSaveFile)
        player.setVolume(itemViewData.volume, itemViewData.volume)
        // The listener sizes the view from mediaPlayer, which is assigned only once prepare
        // succeeds.
        player.setOnPreparedListener(onPrepare)
        try {
            player.prepare()
        } catch (exception: IOException) {
            player.release()
            Log.d(tagCustom, "prepare music error = " + exception)
            return
        }
        mediaPlayer = player
    }

    /**
     * Clearing pathSaveFile detaches the item from its file as well as freeing the player; nothing
     * happens when there is no player.
     */
    fun releaseMusic() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer?.release()
                mediaPlayer = null
                itemViewData.pathSaveFile = ""
                Log.e(tagCustom, "release Music")
            }
        } catch (e: IllegalArgumentException) {
            Log.e(tagCustom, "release Music fail e = $e")

        }

    }

    /**
     * Volume is reset to the item level so a fade cut off by the pause does not leave playback
     * quiet or silent.
     */
    fun pauseMusic() {
        mainEditorActivity.runOnUiThread {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    mediaPlayer?.setVolume(itemViewData.volume, itemViewData.volume)
                    mediaPlayer!!.pause()
                    timerIn?.cancel()
                    timerIn = null
                    timerOut?.cancel()
                    timerOut = null
                    disposable?.let {
                        it.dispose()
                    }
                    // Clearing the field lets fadeOutAudio start a new fade on the next play.
                    disposable = null
                }
            }
        }


    }

    fun initTouchDown() {
        durationStartSave = itemViewData.durationStart
        durationEndSave = itemViewData.durationEnd
        Log.d("checkLimitDurationStart", "durationStartSave = $durationStartSave")
    }

    /**
     * Drag pixels become milliseconds, e.g. 50 px at 100 px/s is 500 ms; it returns true when the
     * start is clamped at 0.
     */
    override fun checkLimitDurationStart(distanceX: Float): Boolean {
        val distanceTime = distanceX * 1000f / CustomTimelineVideo.defineWidthItemPhoto
        itemViewData.durationStart = (durationStartSave + distanceTime).toInt()
        if (itemViewData.durationStart <= 0) {
            itemViewData.durationStart = 0
            return true
        }
        return false
    }

    override fun checkLimitDurationEnd(distanceX: Float): Boolean {
        val distanceTime = distanceX * 1000f / CustomTimelineVideo.defineWidthItemPhoto
        itemViewData.durationEnd = (durationEndSave + distanceTime).toInt()

        // The end limit is the track length divided by speed, e.g. 60000 ms at 2x gives 30000 ms;
        // true means it was clamped.
        val durationWithSpeed = mediaPlayer!!.duration / itemViewData.speedAudio
        Log.d(
                "checkLimitDurationEnd",
                "durationWithSpeed = $durationWithSpeed \t itemViewData.speedAudio = ${itemViewData.speedAudio}"
        )
        if (itemViewData.durationEnd >= durationWithSpeed) {
            itemViewData.durationEnd = durationWithSpeed.toInt()
            return true
        }
        return false
    }

    /**
     * durationPresent holds the old speed; the trimmed span is scaled by old over new speed, e.g.
     * 10000 ms going from 1x to 2x becomes 5000 ms.
     */
    fun setPlaySpeed(value: Float) {
        val durationPresent = itemViewData.speedAudio
        val durationFuture = durationPresent *
                (getDurationByIndexFrame(itemViewData.endIndexFrame)
                        - getDurationByIndexFrame(itemViewData.startIndexFrame)) / value
        Log.d(
                "LOC_VP_INDEX",
                "durationPresent=" + itemViewData.speedAudio
        )
        itemViewData.durationEnd = (getDurationByIndexFrame(itemViewData.startIndexFrame) + durationFuture).toInt()
        // The end frame is rebuilt from the new span at 30 frames per second before the width is
        // measured.
        itemViewData.endIndexFrame =
            itemViewData.startIndexFrame + ((itemViewData.durationEnd - itemViewData.durationStart) * 30 / 1000)
        val widthPresent =
                getPxFromIndexFrame(itemViewData.endIndexFrame) - getPxFromIndexFrame(itemViewData.startIndexFrame)
        setWidthViewRoot(widthPresent)
        itemViewData.speedAudio = value
        val params = mediaPlayer!!.playbackParams
        params.speed = itemViewData.speedAudio
        mediaPlayer!!.playbackParams = params
        // After the speed change the player is paused, so playback resumes only through play.
        mediaPlayer!!.pause()
        managerCustomViewItemInTimeLine.getOnCallBackForGetMaxWidth()(this)
        // The border and container refresh are posted 10 ms later on the main looper so they run
        // after the new width is set.
        Handler(Looper.getMainLooper()).postDelayed({
            mainEditorActivity.managerViewBorderOfItemInTimeLine?.notificationUpdate()
            CustomTimelineVideo.onWidthLayoutContainerListPhotoChange(CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange)
        }, 10)

        Log.d("LOC_VP_INDEX", "widthPresent=$widthPresent")
    }

}
