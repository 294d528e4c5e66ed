/*
 * Shows the result screen after a save, in one of three layouts chosen by an intent extra: a saved
 * video played through ExoPlayer, a list of saved images browsed with left and right arrows, or a
 * saved GIF shown in an image view. onCreate checks the two storage permissions, and only when
 * they are granted runs initData and then saveCheck; otherwise the same pair runs from
 * onRequestPermissionsResult once both are granted. initData fills a horizontal feature list and
 * wires the back, home and share views, while saveCheck fills the mode-specific views and sets
 * mPathShare. mPathShare always holds the file currently offered for sharing and changes as the
 * user switches images. Back, home and share taps are forwarded to onUIHomeSaveDoneInterface.
 */
package g3.module.libui.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import g3.module.libui.R
import g3.module.libui.adapter.UIHomeMainUIAdapter
import g3.module.libui.appinterface.OnUIHomeClickFeatureInterface
import g3.module.libui.appinterface.OnUIHomeSaveDoneInterface
import g3.module.libui.apputils.UIHomeAppUtil
import g3.module.libui.apputils.UIHomeBaseRxUtil
import g3.module.libui.apputils.UIHomeConstantUtil
import g3.module.libui.apputils.UIHomeDataAppUtil
import g3.module.libui.apputils.UIHomeImageUtil
import g3.module.libui.entities.UIHomeFeatureModel

import java.io.File

/**
 * Also acts as the single click listener for the back, home and share views registered in
 * initData; onClick tells them apart by comparing the tapped view.
 */
open class UIHomeSaveDoneActivity:AppCompatActivity(),View.OnClickListener {

    /**
     * onRequestPermissionsResult reads grantResults[0] and grantResults[1], so it relies on
     * results coming back for both entries, in this order.
     */
    private val mListPermission = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var mListTopFeatureBefore: MutableList<UIHomeFeatureModel> = mutableListOf()
    /**
     * Index of the feature item currently flagged to animate; it starts at 1, so the first idle
     * scroll that settles elsewhere clears item 1 before flagging the new middle.
     */
    private var mBeforeIndex = 1
    /**
     * Dereferenced with !! in onClick, so it must be assigned before the user taps back, home or
     * any share view, or the tap throws.
     */
    var onUIHomeSaveDoneInterface: OnUIHomeSaveDoneInterface? = null
    var onUIHomeClickFeatureInterface: OnUIHomeClickFeatureInterface? = null
    private var mListAll: ArrayList<UIHomeFeatureModel>? = null
    /**
     * Subset of mListAll built inside the observable in initData; it stays null until then, and
     * selectMiddleItem dereferences it, which is why the scroll listener is only attached after
     * the list exists.
     */
    private var mListTopFeature:ArrayList<UIHomeFeatureModel>? = null
    private var mTopFeatureAdapter: UIHomeMainUIAdapter? = null
    private var mPathVideo = ""
    private var mPathGif = ""
    /**
     * Path handed out through pathShare: the video path, the GIF path, or whichever image is
     * currently shown in picture mode.
     */
    private var mPathShare = ""
    /**
     * Assigned only in the video branch of saveCheck; in the other modes it stays uninitialised,
     * so pauseAudioPlayer and onDestroy wrap every access in try/catch.
     */
    lateinit var mVideoPlayer: SimpleExoPlayer
    /**
     * Read from the extra keyed by MODE_SAVE_GIF and defaulting to 0; a value matching none of the
     * three branches leaves the mode-specific views untouched.
     */
    var mModeSave = 0
    /**
     * Paths browsed in picture mode; back clears this list before notifying the interface.
     */
    var mListStringPathImage:ArrayList<String> = ArrayList()


    val pathShare: String get() {
        return mPathShare
    }

    /**
     * No-title and fullscreen are set before setContentView, because requestWindowFeature must be
     * called before content is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.g3_gif_module_home_layout_activity_savedone)
        // When this returns false, nothing is populated here, and setup waits for
        // onRequestPermissionsResult with RC_PERMISSIONS.
        if (UIHomeAppUtil().isGranted(this,
                        mListPermission,
                        UIHomeAppUtil().RC_PERMISSIONS ,
                        "")) {
            initData()
            saveCheck()
        }

    }



    /**
     * Reads the save mode, then shows the views for that mode and hides the others, loading the
     * saved file or files from the intent.
     */
    private fun saveCheck() {
        mModeSave = intent.getIntExtra(UIHomeConstantUtil.MODE_SAVE_GIF, 0)
        when(mModeSave){
            // The path extra is required: !! throws if it is missing. The player is built and
            // prepared but not started, so playback begins only when the play button calls
            // playAudioPlayer.
            UIHomeConstantUtil.MODE_SAVE_GIF_TO_VID -> {
                mPathVideo = intent.getStringExtra("value_save_gif_to_vid")!!
                mPathShare=mPathVideo
                UIHomeAppUtil().scanMedia(this, mPathVideo)
                findViewById<View>(R.id.g3SaveDoneListPhotoVideoSaveAndShare).visibility = View.GONE
                val layoutVideo = findViewById<RelativeLayout>(R.id.g3SaveDoneLayoutGiftoVideo)
                layoutVideo.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.g3SaveDoneImgSaveDone).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.g3SaveDoneLayoutPlayView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.g3SaveDoneTvAddressSaveFile).text = mPathVideo
                findViewById<TextView>(R.id.g3SaveDoneTvMsgCongratulation).text = getString(R
                    .string.g3_gif_module_homeui_msg_congratulation_save_video)
                val uri = Uri.parse(mPathVideo)
                val mediaSource = buildMediaSource(uri,this)
                mVideoPlayer = getPlayer(this)
                mVideoPlayer.prepare(mediaSource)
                findViewById<PlayerView>(R.id.g3SaveDonePlayView).player = mVideoPlayer
                findViewById<ImageView>(R.id.g3SaveDoneImgBtnPlay).setOnClickListener {
                    playAudioPlayer()
                }
            }
            // An empty list passes the !! check but fails in loadImageSwitcher, which reads index
            // 0, so at least one path is required.
            UIHomeConstantUtil.MODE_SAVE_GIF_TO_PIC -> {
                mListStringPathImage = intent.getStringArrayListExtra("value_save_gif_to_pic")!!
                findViewById<View>(R.id.g3SaveDoneListPhotoVideoSaveAndShare).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.g3SaveDoneLayoutGiftoVideo).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.g3CtTitle).visibility= View.VISIBLE
                mListStringPathImage.forEach {
                    UIHomeAppUtil().scanMedia(this@UIHomeSaveDoneActivity,it)
                }
                loadImageSwitcher(mListStringPathImage)
                findViewById<TextView>(R.id.g3tvLibUIHomeAddressSaveFileSaveToPic).text = "G3Gif/G3SaveImage"
                // The label starts on the first path, matching index 0 that loadImageSwitcher
                // displays; the arrow handlers later update it.
                findViewById<TextView>(R.id.g3tvLibUIHomeAddressSaveFileSaveToPic).text = mListStringPathImage[0]
                findViewById<LinearLayout>(R.id.g3SaveDoneLayoutTopFeature).visibility = View.VISIBLE
            }
            // Reads the GIF path from the same extra key the picture mode uses, here as a single
            // string. The play view stays hidden, so mVideoPlayer is never assigned in this mode.
            UIHomeConstantUtil.MODE_SAVE_VIDEO_TO_GIF -> {
                mPathGif = intent.getStringExtra("value_save_gif_to_pic")!!
                mPathShare = mPathGif
                UIHomeAppUtil().scanMedia(this@UIHomeSaveDoneActivity,mPathGif)
                findViewById<View>(R.id.g3SaveDoneListPhotoVideoSaveAndShare).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.g3SaveDoneLayoutGiftoVideo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.g3SaveDoneImgSaveDone).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.g3SaveDoneLayoutPlayView).visibility = View.GONE
                UIHomeImageUtil().setGif(this@UIHomeSaveDoneActivity,
                        findViewById(R.id.g3SaveDoneImgSaveDone),
                        Uri.fromFile(File(mPathGif)))
                findViewById<TextView>(R.id.g3SaveDoneTvAddressSaveFile).text = mPathGif
                findViewById<TextView>(R.id.g3SaveDoneTvMsgCongratulation).text = getString(
                        R.string.g3_gif_module_homeui_msg_congratulation_save_gif)
            }
        }
    }

    /**
     * Both arrow handlers capture the same local i, so they share one cursor. For example, with
     * three paths the counter starts at 1/3; two right taps move i to 2 (3/3), and a third right
     * tap leaves i at 2 and only re-sets the same image.
     */
    private fun loadImageSwitcher(path:ArrayList<String>){
        var i = 0
        setImagePathWhenSelect(path[i])
        val imageViewLeft = findViewById<ImageView>(R.id.g3SaveAndShareImgLeft)
        val imageViewRight = findViewById<ImageView>(R.id.g3SaveAndShareImgRight)
        findViewById<TextView>(R.id.textListSizeToPic).text = getString(R.string.listSize,(i+1).toString(),mListStringPathImage.size.toString())
        // With a single image there is nowhere to move, so both arrows are hidden.
        if(path.size == 1){
            imageViewLeft.visibility = View.GONE
            imageViewRight.visibility = View.GONE
        }
        imageViewLeft.setOnClickListener {
            if(i>0){
                i--
                findViewById<ImageView>(R.id.g3SaveAndShareImgSwitcher)?.setImageURI(Uri.parse(path[i]))
                findViewById<TextView>(R.id.textListSizeToPic).text = getString(R.string.listSize,(i+1).toString(),mListStringPathImage.size.toString())
                findViewById<TextView>(R.id.g3tvLibUIHomeAddressSaveFileSaveToPic).text = path[i]
            }
            // Runs even when i did not move, so at either end a tap reloads the same image and
            // leaves mPathShare unchanged.
            setImagePathWhenSelect(path[i])
        }

        imageViewRight.setOnClickListener {
            if(i<path.size-1){
                i++
                findViewById<ImageView>(R.id.g3SaveAndShareImgSwitcher)?.setImageURI(Uri.parse(path[i]))
                findViewById<TextView>(R.id.textListSizeToPic).text = getString(R.string.listSize,(i+1).toString(),mListStringPathImage.size.toString())
                findViewById<TextView>(R.id.g3tvLibUIHomeAddressSaveFileSaveToPic).text = path[i]
            }
            setImagePathWhenSelect(path[i])
        }

    }

    /**
     * Keeps mPathShare equal to the image on screen, so sharing always refers to the displayed
     * file.
     */
    private fun setImagePathWhenSelect(path : String){
        mPathShare = path
        findViewById<ImageView>(R.id.g3SaveAndShareImgSwitcher).setImageURI(Uri.parse(path))
    }

    /**
     * Loads the feature lists and registers the click listeners for back, home and the five share
     * views, whatever the save mode.
     */
    private fun initData() {

        mListAll = UIHomeDataAppUtil().getFeature()
        mListTopFeatureBefore = UIHomeDataAppUtil().getFeatureAllFalse()
        // The first lambda assigns mListTopFeature and emits it; the second builds the adapter
        // from that field, so it relies on the first having run. The third lambda leaves errors
        // ignored.
        UIHomeBaseRxUtil().observableCreate<ArrayList<UIHomeFeatureModel>>({
            mListTopFeature = UIHomeDataAppUtil().getListFeature(6, 25, mListAll!!)
            it.onNext(mListTopFeature!!)
        }, {
            // Tapping a feature delegates to checkClickFeatureSaveDone with this activity as the
            // context.
            mTopFeatureAdapter = UIHomeMainUIAdapter(mListTopFeature!!, 2) { featureModel ->
                UIHomeAppUtil().checkClickFeatureSaveDone(featureModel, this@UIHomeSaveDoneActivity)
            }
            findViewById<RecyclerView>(R.id.g3SaveDoneRcvTopFuture).run {
                layoutManager = LinearLayoutManager(this@UIHomeSaveDoneActivity,
                        LinearLayoutManager.HORIZONTAL, false)
            }
            findViewById<RecyclerView>(R.id.g3SaveDoneRcvTopFuture).run {
                adapter = mTopFeatureAdapter
            }
            mTopFeatureAdapter!!.notifyDataSetChanged()
            // The scroll listener is attached only after the adapter is set, so selectMiddleItem
            // never runs with a null list or adapter.
            checkMiddleRecyclerView()
        }, {
        })
        findViewById<ImageView>(R.id.g3SaveDoneImgButtonBackSaveDone).setOnClickListener(this)
        findViewById<ImageView>(R.id.g3SaveDoneImgButtonHomeSaveDone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.g3SaveDoneLayoutFacebook).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.g3SaveDoneLayoutInstagram).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.g3SaveDoneLayoutMessage).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.g3SaveDoneLayoutTwitter).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.g3SaveDoneLayoutMore).setOnClickListener(this)

    }

    /**
     * Each call adds another listener, so calling it twice would run selectMiddleItem twice per
     * idle event; initData calls it once per emission.
     */
    fun checkMiddleRecyclerView() {
        findViewById<RecyclerView>(R.id.g3SaveDoneRcvTopFuture).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectMiddleItem(recyclerView)

                }
            }
        })
    }

    /**
     * Picks the item nearest the middle of the fully visible range and moves the animation flag to
     * it. Example with 8 items: first=2 and last=5 give center=3 and centerCompare=3.5, which
     * matches no snap case, so index 3. first=5 and last=6 give 5.5, equal to (6+5)/2, so index 6.
     * When nothing is fully visible, both positions are -1, so centerCompare is -1 and snaps to 0.
     */
    private fun selectMiddleItem(recyclerView: RecyclerView) {
        recyclerView.animation?.reset()
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        // Integer division truncates: 2 and 5 give 3, while centerCompare keeps the 3.5 used by
        // the snap tests.
        val center = (last + first) / 2
        val centerCompare = (last + first) / 2.0f

        recyclerView.post {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView.layoutManager = layoutManager
        // snap the index to the list ends when the visible middle is near them
        var mIndexMiddle = center
        mIndexMiddle = when {
            centerCompare <= 1 -> {
                0
            }
            centerCompare >= mListTopFeature!!.size-2 -> {
                mListTopFeature!!.size - 1
            }
            centerCompare == (mListTopFeature!!.size-2 + (mListTopFeature!!.size-3))/2f -> {
                mListTopFeature!!.size - 2
            }
            else -> center
        }
        // Acts only when the middle changed: the old item loses mCanApplyAnim and the new one
        // gains it. Each change is notified with a non-null payload, so the adapter receives a
        // partial update for just those two rows. Because mBeforeIndex starts at 1, the list needs
        // at least two items.
        if(mIndexMiddle != mBeforeIndex){
            mTopFeatureAdapter!!.setCheckAnim(true)
            mListTopFeature!![mBeforeIndex].mCanApplyAnim = false
            mTopFeatureAdapter!!.notifyItemChanged(mBeforeIndex, Unit)
            mBeforeIndex = mIndexMiddle
            mTopFeatureAdapter!!.setCheckAnim(true)
            mListTopFeature!![mBeforeIndex].mCanApplyAnim = true
            mTopFeatureAdapter!!.notifyItemChanged(mBeforeIndex, Unit)

        }

    }



    /**
     * Both storage permissions must come back not denied before setup runs. An empty result array,
     * as when the request is interrupted, does nothing, and the screen stays unpopulated.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            UIHomeAppUtil().RC_PERMISSIONS -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED) {
                        initData()
                        saveCheck()
                    } else {
                        // Passing true means declining the reminder finishes the activity.
                        showPermissionsReminder(UIHomeAppUtil().RC_PERMISSIONS, true)
                    }
                }
            }

        }
    }

    /**
     * Positive calls isGranted again with the same request code; negative closes the screen only
     * when flag is true.
     */
    private fun showPermissionsReminder(reqCode: Int, flag: Boolean) {
        UIHomeAppUtil().showConfirmationDialog(this,
                getString(R.string.g3_gif_module_home_string_request_permission),
                getString(R.string.g3_gif_module_home_string_request_allow),
                getString(R.string.g3_gif_module_home_string_request_no),
                false, object : UIHomeAppUtil.IConfirmation {
            override fun onPositive() {
                        UIHomeAppUtil().isGranted(this@UIHomeSaveDoneActivity,
                        mListPermission,
                        reqCode,
                                null)

            }

            override fun onNegative() {
                if(flag){
                    finish()
                }


            }
        })
    }

    /**
     * Each branch compares v against a view looked up by id, and the first match forwards the tap
     * to onUIHomeSaveDoneInterface.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.g3SaveDoneImgButtonBackSaveDone) -> {
                mListStringPathImage.clear()
                Log.e("DevUser","Mli:"+mListStringPathImage)
                onUIHomeSaveDoneInterface!!.onClickBack()
            }
            findViewById<ImageView>(R.id.g3SaveDoneImgButtonHomeSaveDone) -> {
                onUIHomeSaveDoneInterface!!.onClickHome()

            }
            findViewById<LinearLayout>(R.id.g3SaveDoneLayoutFacebook) -> {
                onUIHomeSaveDoneInterface!!.onClickFacebook()

            }
            findViewById<LinearLayout>(R.id.g3SaveDoneLayoutInstagram) -> {
                onUIHomeSaveDoneInterface!!.onClickInstagram()

            }
            findViewById<LinearLayout>(R.id.g3SaveDoneLayoutMessage) -> {
                onUIHomeSaveDoneInterface!!.onClickMessage()
            }
            findViewById<LinearLayout>(R.id.g3SaveDoneLayoutTwitter) -> {
                onUIHomeSaveDoneInterface!!.onClickTwitter()

            }
            findViewById<LinearLayout>(R.id.g3SaveDoneLayoutMore) -> {
                onUIHomeSaveDoneInterface!!.onClickMore()

            }
        }
    }

    /**
     * Stores the new player in the field and also returns it. The listener shows the pause icon
     * only while playWhenReady is true and the player is READY; every other combination shows the
     * play icon.
     */
    private fun getPlayer(mContext : Context): SimpleExoPlayer {
        mVideoPlayer = SimpleExoPlayer.Builder(mContext).build()
        mVideoPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when {
                    playWhenReady && playbackState == Player.STATE_READY -> {
                        // media actually playing
                        findViewById<ImageView>(R.id.g3SaveDoneImgBtnPlay).setImageResource(R.drawable.g3_gif_module_homeui_ic_pause)
                    }
                    playWhenReady -> {
                        // might be idle (plays after prepare()),
                        // buffering (plays when data available)
                        // or ended (plays when seek away from end)
                        findViewById<ImageView>(R.id.g3SaveDoneImgBtnPlay).setImageResource(R.drawable.g3_gif_module_homeui_ic_play)
                    }
                    else -> {
                        // player paused in any state
                        findViewById<ImageView>(R.id.g3SaveDoneImgBtnPlay).setImageResource(R.drawable.g3_gif_module_homeui_ic_play)
                    }
                }
            }

            // The toast uses the context passed in, then the default handler still runs.
            override fun onPlayerError(error: ExoPlaybackException) {
                Toast.makeText(mContext, R.string.g3_gif_module_homeui_gif_video_can_not_play_video, Toast.LENGTH_LONG).show()
                super.onPlayerError(error)
            }
        })
        return mVideoPlayer
    }

    /**
     * Builds a progressive, single-file source whose data source uses the user agent built from
     * "video".
     */
    private fun buildMediaSource(uri: Uri,mContext: Context): MediaSource {
        return ProgressiveMediaSource.Factory(DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "video"))).createMediaSource(uri)
    }

    /**
     * Pausing only clears playWhenReady, so the player keeps its position. The catch also covers
     * the uninitialised player in the picture and GIF modes.
     */
    private fun pauseAudioPlayer() {
        try {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.playWhenReady = false
                mVideoPlayer.playbackState
            }
        } catch (ignored: Exception) {
        }

    }
    /**
     * Stops playback whenever the screen leaves the foreground; it does not resume on return.
     */
    override fun onPause() {
        super.onPause()
        pauseAudioPlayer()
    }

    /**
     * The player is released before super.onDestroy; in modes without a player, the catch swallows
     * the uninitialised-property error.
     */
    override fun onDestroy() {
        try {
            mVideoPlayer.release()
        } catch (ignored: Exception) {
        }

        super.onDestroy()
    }


    /**
     * A tap in READY toggles play and pause and updates the icon at once. A tap in ENDED rebuilds
     * the source from mPathVideo and prepares it again; since playWhenReady is still true after
     * playback ends, the video replays once ready. Taps in IDLE or BUFFERING do nothing.
     */
    private fun playAudioPlayer() {
        when (mVideoPlayer.getPlaybackState()) {

            //  ExoPlayer.STATE_IDLE      (1)
            //  ExoPlayer.STATE_BUFFERING (2)
            //  ExoPlayer.STATE_READY     (3)
            //  ExoPlayer.STATE_ENDED     (4)
            Player.STATE_READY -> {
                if (!mVideoPlayer.isPlaying()) {
                    mVideoPlayer.playWhenReady = true
                    mVideoPlayer.playbackState
                    findViewById<ImageView>(R.id.g3SaveDoneImgBtnPlay).setImageResource(R.drawable.g3_gif_module_homeui_ic_pause)
                } else {
                    mVideoPlayer.playWhenReady = false
                    mVideoPlayer.playbackState
                    findViewById<ImageView>(R.id.g3SaveDoneImgBtnPlay).setImageResource(R.drawable.g3_gif_module_homeui_ic_play)
                }
            }
            Player.STATE_ENDED -> {
                val uri = Uri.parse(mPathVideo)
                val mediaSource = buildMediaSource(uri ,this)
                mVideoPlayer.prepare(mediaSource)

            }
        }
    }
}
