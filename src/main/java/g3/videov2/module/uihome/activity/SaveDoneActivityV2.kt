/*
 * Shows the result of an export. It reads either a saved file path or a list of photo paths from
 * the launching intent, waits one second, then previews the result by file extension: VideoView
 * for .mp4, ExoPlayer for .mov, .mp3 and the VideoView fallback, Glide for .gif, and an
 * auto-cycling slider for photos. mPathShare tracks whichever path is on screen and is handed to
 * the share callbacks in onCustomClick, while VIP, rate, home and back actions go to
 * mOnSaveDoneInterface. Playback position is kept in mCurrentVideo for ExoPlayer and polled by a
 * 200 ms timer for the VideoView seek bar. onPause and onDestroy stop both players, and onDestroy
 * also releases ExoPlayer and drops the pending delayed load.
 */
package g3.videov2.module.uihome.activity

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import g3.bip.liblanguage.BaseLanguageActivity
import g3.videov2.module.clickutils.LibClickAnimUtils
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.toolsvideo.appinterface.OnCustomScrubListener
import g3.videov2.module.toolsvideo.customview.CustomPlayerControlView
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.appinterface.OnSaveDoneInterface
import g3.videov2.module.uihome.autoimageslider.SliderAdapterExample
import g3.videov2.module.uihome.autoimageslider.SliderAnimations
import g3.videov2.module.uihome.autoimageslider.SliderItem
import g3.videov2.module.uihome.autoimageslider.SliderView
import g3.videov2.module.uihome.autoimageslider.customindicatorview.animation.type.IndicatorAnimationType
import g3.videov2.module.uihome.utils.UiHomeAppUtils
import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Subclasses must supply showPopupRate. The class itself is the click listener for the play area,
 * back, home and share buttons, and dispatches them by view id in onCustomClick.
 */
abstract class SaveDoneActivityV2 : BaseLanguageActivity(), OnCustomClickListener {
    val tag = "SaveDoneActivity"
    /**
     * Created lazily by initializePlayer and set back to null by releasePlayer. buildMediaSource
     * asserts it non-null, so initializePlayer must run first.
     */
    var mSimpleExoPlayer: SimpleExoPlayer? = null

    /**
     * Receives every button action. Each call goes through ?. so clicks do nothing while it is
     * null.
     */
    var mOnSaveDoneInterface: OnSaveDoneInterface? = null
    /**
     * ExoPlayer position in milliseconds, saved by pausePlayer and the scrub listener and restored
     * by resumePlayer's seekTo. It is reset to 0 when playback ends, so the next resume starts
     * over.
     */
    var mCurrentVideo: Long = 0
    /**
     * VideoView duration, taken in the prepared callback and used as the seek bar maximum, so seek
     * bar progress and seekTo share the same millisecond scale.
     */
    var mDurationVideo: Int = 0

    /**
     * Path handed to the share callbacks. It stays empty until the delayed load runs, then holds
     * the single file path or the photo currently shown in the slider.
     */
    var mPathShare = ""

    /**
     * Cleared when the VideoView falls back to ExoPlayer. While it is false, playVideo does
     * nothing, so the hidden VideoView stays stopped.
     */
    var mIsSupported = true

    /**
     * Timer and task that drive the VideoView seek bar. releaseTimer cancels both, and a cancelled
     * Timer cannot be rescheduled, so timerCounter builds a new one each time.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * Launch source read from KEY_CALL_FROM; it decides whether the back button is shown and how
     * onBackPressed behaves.
     */
    var callFrom = 0
    var mListPathImage: ArrayList<String> = ArrayList()
    var mCurrentImage = 0

    /**
     * Holds the one-second delayed load so onDestroy can remove it if the activity goes away
     * before it runs.
     */
    var mHandlerDelayLoad: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val utils = UiHomeAppUtils()
        utils.requestFullScreen(this)

        setContentView(R.layout.ui_home_save_done_activity)

        // The loading overlay stays visible until a preview branch or the ExoPlayer READY state
        // hides it.
        findViewById<RelativeLayout>(R.id.uiSaveDoneVideoLoading)?.visibility = View.VISIBLE

        // A missing extra becomes an empty string, so the suffix checks below never see null.
        val keyPathVideo = intent.getStringExtra(KEY_PATH_VIDEO) ?: ""
        val bundle = intent.extras
        if (bundle != null) {
            val listPathImg = bundle.getStringArrayList(KEY_PATH_PHOTO)
            if (listPathImg != null) {
                mListPathImage.clear()
                mListPathImage.addAll(listPathImg)
            }
        }

        // finish() only schedules closing. onCreate keeps running and still posts the delayed
        // load, which onDestroy's removeCallbacksAndMessages drops if it has not run yet.
        if (keyPathVideo.isEmpty()) {
            if (mListPathImage.isEmpty()) {
                finish()
            }
        }

        // Defaults to CALL_FROM_MENU when the extra is absent, which hides the back button and
        // makes back close the activity normally.
        callFrom = intent.getIntExtra(KEY_CALL_FROM, CALL_FROM_MENU)

        if (callFrom == CALL_FROM_MENU) {
            findViewById<LinearLayout>(R.id.btnBackSaveDone).visibility = View.GONE
        }

        Log.e("TAG", " mListPathImage $mListPathImage")

        Log.e("TAG", " pathVideo $keyPathVideo")

        findViewById<TextView>(R.id.uiSaveDoneTvPathSave).text = keyPathVideo

        // Every preview view starts hidden, and each branch of the delayed load reveals only the
        // views it uses.
        hideAllPreview()

        // Only the VIP and rate buttons are wired here. The play area, back, home and share
        // buttons are registered with this activity as listener at the end of the delayed load.
        listener()

        val activity = this
        mHandlerDelayLoad = Handler(Looper.getMainLooper())

        // The delayed block is posted to the main looper, so it already runs on the UI thread;
        // runOnUiThread then executes it immediately.
        mHandlerDelayLoad?.postDelayed({
            activity.runOnUiThread {
                if (keyPathVideo.isNotEmpty()) {
                    // Branches by suffix. .mp4 matches in lower case only, while .mov, .gif and
                    // .mp3 also match the all-upper-case form. A mixed-case suffix such as .Mov
                    // matches no branch: no preview appears, but the overlay is still hidden and
                    // mPathShare is still set.
                    when {
                        keyPathVideo.endsWith(".mp4") -> {
                            findViewById<VideoView>(R.id.uiSaveDoneVideoView).visibility = View.VISIBLE
                            findViewById<SeekBar>(R.id.uiSaveDoneSeekBarVideoView).visibility = View.VISIBLE

                            findViewById<TextView>(R.id.uiSaveDoneTvSuccessfully).text = activity.resources.getString(R.string.ui_save_video_exported_successfully)
                            findViewById<VideoView>(R.id.uiSaveDoneVideoView).setVideoURI(Uri.parse(keyPathVideo))
                            findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPlayVideoMusic).visibility = View.VISIBLE

                            // Once the video is prepared, its duration becomes the seek bar
                            // maximum before playback starts, so the timer's position updates map
                            // onto the bar; for example, a 30000 ms clip gives a max of 30000.
                            findViewById<VideoView>(R.id.uiSaveDoneVideoView).setOnPreparedListener {
                                mDurationVideo = findViewById<VideoView>(R.id.uiSaveDoneVideoView).duration

                                findViewById<SeekBar>(R.id.uiSaveDoneSeekBarVideoView).max = mDurationVideo
                                playVideo()
                            }

                            // Restarting on completion makes the VideoView loop.
                            findViewById<VideoView>(R.id.uiSaveDoneVideoView).setOnCompletionListener {
                                playVideo()
                            }

                            // Returning true tells VideoView the error is handled, so the
                            // completion listener is not called for it.
                            findViewById<VideoView>(R.id.uiSaveDoneVideoView).setOnErrorListener { _, _, _ ->
                                Log.d("video", "setOnErrorListener ")
                                true
                            }

                            findViewById<VideoView>(R.id.uiSaveDoneVideoView).setOnInfoListener { _, what, _ ->
                                // Fall back to ExoPlayer when the VideoView reports this info code
                                if (what == 10951) {
                                    // The flag is cleared first so that later playVideo calls,
                                    // from completion or the play button, cannot restart the
                                    // VideoView after the switch.
                                    mIsSupported = false
                                    hideAllPreview()
                                    loadVideoByExo(keyPathVideo)
                                }
                                true
                            }

                            findViewById<SeekBar>(R.id.uiSaveDoneSeekBarVideoView).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                    // Only user drags seek. The timer's programmatic progress
                                    // updates also fire this callback and must not seek.
                                    if (fromUser) {
                                        findViewById<VideoView>(R.id.uiSaveDoneVideoView).seekTo(progress)
                                    }
                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                }
                            })

                        }
                        // .mov goes straight to ExoPlayer, which also shows the video-exported
                        // message.
                        keyPathVideo.endsWith(".mov") || keyPathVideo.endsWith(".mov".uppercase(Locale.ROOT)) -> {
                            loadVideoByExo(keyPathVideo)
                        }
                        keyPathVideo.endsWith(".gif") || keyPathVideo.endsWith(".gif".uppercase(Locale.ROOT)) -> {

                            findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPreviewGif).visibility = View.VISIBLE

                            val file = File(keyPathVideo)

                            // The cast gives Glide a FragmentActivity, so the load is tied to this
                            // activity's lifecycle.
                            Glide.with(this as FragmentActivity).asGif().load(keyPathVideo).into(findViewById<ImageView>(R.id.uiSaveDoneImgGif))

                            findViewById<TextView>(R.id.uiSaveDoneTvSuccessfully).text = activity.resources.getString(R.string.ui_save_gif_exported_successfully)
                        }

                        // Audio takes the same ExoPlayer path as .mov, with the music image shown
                        // as well.
                        keyPathVideo.endsWith(".mp3") || keyPathVideo.endsWith(".mp3".uppercase(Locale.ROOT)) -> {
                            findViewById<PlayerView>(R.id.uiSaveDonePlayerView).visibility = View.VISIBLE
                            findViewById<CustomPlayerControlView>(R.id.uiSaveVideoControls).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPlayVideoMusic).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.uiSaveDoneImgMusic).visibility = View.VISIBLE

                            findViewById<TextView>(R.id.uiSaveDoneTvSuccessfully).text = activity.resources.getString(R.string.ui_save_mp3_exported_successfully)

                            initializePlayer()
                            val mUri = Uri.parse(keyPathVideo)
                            buildMediaSource(mUri)
                        }
                    }

                    // Hidden here for every extension branch; for the ExoPlayer branches the READY
                    // state hides it again.
                    findViewById<RelativeLayout>(R.id.uiSaveDoneVideoLoading).visibility = View.GONE
                    mPathShare = keyPathVideo

                } else {
                    // With no video path, the photo list is used. If the list is also empty, the
                    // overlay stays visible, but onCreate has already called finish().
                    if (mListPathImage.isNotEmpty()) {

                        findViewById<TextView>(R.id.uiSaveDoneTvSuccessfully).text = activity.resources.getString(R.string.ui_save_photo_exported_successfully)

                        findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPhotoPreview).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.uiSaveDoneVideoLoading).visibility = View.GONE

                        // The counter is 1-based; with 4 photos it starts at 1/4.
                        findViewById<TextView>(R.id.uiSaveDoneTvCurrentPhoto).text = "1/${mListPathImage.size}"
                        findViewById<TextView>(R.id.uiSaveDoneTvPathSave).text = mListPathImage[0]

                        mPathShare = mListPathImage[0]

                        val sliderViewList = ArrayList<SliderItem>()
                        for (i in 0 until activity.mListPathImage.size) {
                            val sliderItem = SliderItem()

                            sliderItem.setDescription("Slider Item $i")
                            sliderItem.setImageUrl(activity.mListPathImage[i])

                            sliderViewList.add(sliderItem)
                        }

                        val adapter = SliderAdapterExample(activity)

                        adapter.renewItems(sliderViewList)

                        // More than one photo uses the one-argument overload; a single photo
                        // passes false to the two-argument overload.
                        if (mListPathImage.size > 1) {
                            findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setSliderAdapter(adapter)
                        } else {
                            findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setSliderAdapter(adapter, false)
                        }

                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setIndicatorAnimation(IndicatorAnimationType.SLIDE)
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setAutoCycleDirection(0)
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setIndicatorSelectedColor(Color.WHITE)
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setIndicatorUnselectedColor(Color.GRAY)
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setScrollTimeInSec(2)
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).startAutoCycle()
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setIndicatorVisibility(false)

                        // Each page change moves the counter, path text and share path together;
                        // for example, position 2 of 5 shows 3/5 and shares the third path.
                        findViewById<SliderView>(R.id.uiSaveDoneImageSlider).setCurrentPageListener { position ->
                            findViewById<TextView>(R.id.uiSaveDoneTvCurrentPhoto).text = "${position + 1}/${mListPathImage.size}"
                            findViewById<TextView>(R.id.uiSaveDoneTvPathSave).text = mListPathImage[position]
                            mPathShare = mListPathImage[position]
                        }
                    }
                }

                // These views route taps to onCustomClick through this activity, and they are
                // registered only once the delayed load runs.
                LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.uiSaveDoneLayoutPlayVideoMusic), activity)
                LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnBackSaveDone), activity)
                LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById(R.id.btnHomeSaveDone), activity)

                // Every direct child of the share row is cast to LinearLayout; any other child
                // type throws ClassCastException here.
                for (i in 0 until findViewById<LinearLayout>(R.id.listButtonShareSaveDone).childCount) {
                    LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<LinearLayout>(R.id.listButtonShareSaveDone).getChildAt(i) as LinearLayout, activity)
                }

                // Runs once per created activity, after the preview is set up.
                activity.showPopupRate()
            }
        }, 1000)

        // Runs immediately, before the delayed preview load.
        resizeImageVip()
    }

    /**
     * Sizes scale with screen width. At 1080 px: width 960.12 and height 180.02, so the button is
     * 960x180. widthLayout is 1380, paired with 390 for the layout and 360 for the shadow.
     */
    private fun resizeImageVip() {

        val width = UiHomeAppUtils().getScreenWidth(this) * 0.889f
        val height = width * 0.1875f

        UiHomeAppUtils().resizeViewByPixel(findViewById(R.id.uiSaveDoneBuyVip), width.toInt(), height.toInt())

        // toInt truncates, so fractional pixels are dropped rather than rounded.
        val widthLayout = (460 * width / 320).toInt()
        UiHomeAppUtils().resizeViewByPixel(findViewById(R.id.uiHomeLayoutBuyVipSave), widthLayout, (130 * height / 60).toInt())

        UiHomeAppUtils().resizeViewByPixel(findViewById(R.id.uiSaveDoneBuyVipShadow), widthLayout, (120 * height / 60).toInt())
    }

    /**
     * Shared by the .mov branch and the VideoView fallback. It does not hide other previews, so
     * the fallback calls hideAllPreview before it.
     */
    private fun loadVideoByExo(keyPathVideo: String) {
        findViewById<PlayerView>(R.id.uiSaveDonePlayerView).visibility = View.VISIBLE
        findViewById<CustomPlayerControlView>(R.id.uiSaveVideoControls).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPlayVideoMusic).visibility = View.VISIBLE

        findViewById<TextView>(R.id.uiSaveDoneTvSuccessfully).text = resources.getString(R.string.ui_save_video_exported_successfully)

        initializePlayer()
        val mUri = Uri.parse(keyPathVideo)
        buildMediaSource(mUri)
    }

    private fun listener() {
        // These two buttons use their own listeners rather than onCustomClick, so their ids need
        // no case there.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<RelativeLayout>(R.id.uiHomeLayoutBuyVipSave), object : OnCustomClickListener {
            override fun onCustomClick(view: View?, event: MotionEvent?) {
                mOnSaveDoneInterface?.onClickBtnVip()
            }
        })

        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<ImageView>(R.id.uiHomeImBgRateApp), object : OnCustomClickListener {
            override fun onCustomClick(view: View?, event: MotionEvent?) {
                mOnSaveDoneInterface?.onClickBtnRateUs()
            }
        })
    }

    /**
     * Pauses both ExoPlayer and the VideoView and stops the seek bar timer. This class has no
     * onResume, so playback stays paused until the play area is tapped.
     */
    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    /**
     * pausePlayer runs before releasePlayer because it reads the player's position. The pending
     * delayed load is removed so it cannot touch views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        pausePlayer()
        releasePlayer()
        mHandlerDelayLoad?.removeCallbacksAndMessages(null)
    }

    private fun hideAllPreview() {
        findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPhotoPreview).visibility = View.GONE
        findViewById<CustomPlayerControlView>(R.id.uiSaveVideoControls).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPlayVideoMusic).visibility = View.GONE
        findViewById<PlayerView>(R.id.uiSaveDonePlayerView).visibility = View.GONE
        findViewById<ImageView>(R.id.uiSaveDoneImgMusic).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.uiSaveDoneLayoutPreviewGif).visibility = View.GONE

        findViewById<VideoView>(R.id.uiSaveDoneVideoView).visibility = View.GONE
        findViewById<SeekBar>(R.id.uiSaveDoneSeekBarVideoView).visibility = View.GONE
    }

    /**
     * Builds the player only once, so repeated calls reuse it. The custom controls share the
     * PlayerView's player; scrubbing pauses on start, and on stop records the position and seeks
     * to it without resuming.
     */
    private fun initializePlayer() {
        if (mSimpleExoPlayer == null) {
            mSimpleExoPlayer = SimpleExoPlayer.Builder(this).build()
            findViewById<PlayerView>(R.id.uiSaveDonePlayerView).player = mSimpleExoPlayer
            findViewById<CustomPlayerControlView>(R.id.uiSaveVideoControls).player = findViewById<PlayerView>(R.id.uiSaveDonePlayerView).player
            findViewById<CustomPlayerControlView>(R.id.uiSaveVideoControls).setOnCustomScrubListener(object : OnCustomScrubListener {
                override fun onStart() {
                    pausePlayer()
                }

                override fun onStop() {
                    mCurrentVideo = mSimpleExoPlayer?.currentPosition!!
                    mSimpleExoPlayer?.seekTo(mCurrentVideo)
                }
            })
        }
    }

    /**
     * The player is asserted non-null, so initializePlayer must have run. The URI is prepared as a
     * progressive source, and resumePlayer then starts playback at mCurrentVideo, which is 0 on
     * first load.
     */
    private fun buildMediaSource(mUri: Uri) {
        val bandwidthMeter = DefaultBandwidthMeter()
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.main_name_app)), bandwidthMeter)
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mUri)
        mSimpleExoPlayer!!.prepare(videoSource)

        resumePlayer()

        mSimpleExoPlayer!!.addListener(object : Player.EventListener {
            // READY and any unlisted state hide the loading overlay; IDLE and BUFFERING leave it
            // as it is.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE, Player.STATE_BUFFERING -> {
                    }
                    Player.STATE_READY -> {
                        findViewById<RelativeLayout>(R.id.uiSaveDoneVideoLoading).visibility = View.GONE
                    }
                    Player.STATE_ENDED -> {
                        // Loop playback from the start
                        mCurrentVideo = 0
                        resumePlayer()
                    }
                    else -> {
                        findViewById<RelativeLayout>(R.id.uiSaveDoneVideoLoading).visibility = View.GONE
                    }
                }
            }

            // Errors only show a toast; the overlay is not hidden here.
            override fun onPlayerError(error: ExoPlaybackException) {
                ToolsVideoUtils.showToast(this@SaveDoneActivityV2, resources.getString(R.string.tools_video_exo_error))
            }
        })
    }

    /**
     * Nulling the field lets initializePlayer build a fresh player, and turns later ExoPlayer
     * pause and resume steps into no-ops.
     */
    private fun releasePlayer() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer?.release()
            mSimpleExoPlayer = null
        }
    }

    /**
     * Shows the play icon and pauses both players: ExoPlayer keeps its position in mCurrentVideo,
     * then pauseVideo stops the VideoView and its timer.
     */
    private fun pausePlayer() {
        findViewById<ImageView>(R.id.uiSaveDoneImgPlayVideoMusic).visibility = View.VISIBLE
        if (mSimpleExoPlayer != null) {
            mCurrentVideo = mSimpleExoPlayer?.currentPosition!!
            mSimpleExoPlayer!!.playWhenReady = false
            mSimpleExoPlayer!!.playbackState
        }

        pauseVideo()
    }

    /**
     * Seeks to mCurrentVideo before setting playWhenReady, so a resume after a pause continues
     * where it stopped and a resume after STATE_ENDED restarts at 0. Only ExoPlayer is affected.
     */
    private fun resumePlayer() {
        findViewById<ImageView>(R.id.uiSaveDoneImgPlayVideoMusic).visibility = View.GONE
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer!!.seekTo(mCurrentVideo)
            mSimpleExoPlayer!!.playWhenReady = true
            mSimpleExoPlayer!!.playbackState
        }
    }

    /**
     * Does nothing after the ExoPlayer fallback. Otherwise it hides the play icon, starts the
     * VideoView and restarts the seek bar timer.
     */
    fun playVideo() {
        if (mIsSupported) {
            findViewById<ImageView>(R.id.uiSaveDoneImgPlayVideoMusic).visibility = View.GONE
            findViewById<VideoView>(R.id.uiSaveDoneVideoView).start()
            timerCounter()
        }
    }

    fun pauseVideo() {
        releaseTimer()
        findViewById<ImageView>(R.id.uiSaveDoneImgPlayVideoMusic).visibility = View.VISIBLE
        findViewById<VideoView>(R.id.uiSaveDoneVideoView).pause()
    }

    /**
     * releaseTimer runs first so only one timer updates the bar. The task starts at once and
     * repeats every 200 ms, posting to the UI thread because TimerTask runs on the Timer's own
     * thread.
     */
    private fun timerCounter() {
        releaseTimer()
        mTimer = Timer()
        val activity = this

        val task = object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    findViewById<SeekBar>(R.id.uiSaveDoneSeekBarVideoView).progress = findViewById<VideoView>(R.id.uiSaveDoneVideoView).currentPosition
                }
            }
        }
        mTimerTask = task

        mTimer?.schedule(task, 0, 200)
    }

    private fun releaseTimer() {
        mTimerTask?.cancel()
        mTimer?.cancel()
    }

    /**
     * Called at the end of the delayed load in onCreate.
     */
    abstract fun showPopupRate()

    companion object {
        // Intent extra keys: a single saved file path, a string list of photo paths, and the
        // launch source.
        const val KEY_PATH_VIDEO = "KEY_PATH_VIDEO"
        const val KEY_PATH_PHOTO = "KEY_PATH_PHOTO"

        const val KEY_CALL_FROM = "KEY_CALL_FROM"

        // Values for KEY_CALL_FROM. Any value other than CALL_FROM_MENU keeps the back button and
        // routes back through onShowPopupBackSave.
        const val CALL_FROM_MAIN_EDITOR = 1
        const val CALL_FROM_MENU = 2
    }

    /**
     * view is asserted non-null; ids without a case are ignored.
     */
    override fun onCustomClick(view: View?, event: MotionEvent?) {
        when (view!!.id) {
            // The play area toggles ExoPlayer by playWhenReady and the VideoView by isPlaying. For
            // an .mp4 that fell back to ExoPlayer both checks run, and playVideo is a no-op there
            // because mIsSupported is false.
            R.id.uiSaveDoneLayoutPlayVideoMusic -> {
                if (mSimpleExoPlayer != null) {
                    if (mSimpleExoPlayer!!.playWhenReady) pausePlayer() else resumePlayer()
                }

                if (mPathShare.endsWith(".mp4")) {
                    if (findViewById<VideoView>(R.id.uiSaveDoneVideoView).isPlaying()) pauseVideo() else playVideo()
                }
            }
            R.id.btnBackSaveDone -> {
                onBackPressed()
            }
            R.id.btnHomeSaveDone -> {
                mOnSaveDoneInterface?.onClickHome()
            }
            // Share buttons pass mPathShare, which in the slider case is the photo currently
            // shown.
            R.id.btnShareFacebook -> {
                mOnSaveDoneInterface?.onClickShareFb(mPathShare)
            }
            R.id.btnShareInstagram -> {
                mOnSaveDoneInterface?.onClickShareInstagram(mPathShare)
            }
            R.id.btnShareTwitter -> {
                mOnSaveDoneInterface?.onClickShareTwitter(mPathShare)
            }

            R.id.btnSharePinterest -> {
                mOnSaveDoneInterface?.onClickSharePinterest(mPathShare)
            }

            R.id.btnShareMessage -> {
                mOnSaveDoneInterface?.onClickShareMessage(mPathShare)
            }

            R.id.btnShareMore -> {
                mOnSaveDoneInterface?.onClickShareMore(mPathShare)
            }
        }
    }

    /**
     * When launched from the menu, back closes the activity normally. Otherwise it only asks the
     * interface to show a popup, and does nothing if no interface is set.
     */
    override fun onBackPressed() {
        if (callFrom == CALL_FROM_MENU) super.onBackPressed() else mOnSaveDoneInterface?.onShowPopupBackSave()
    }
}
