/*
 * Shows a full-screen list of the device's videos, with a drop-down list of video folders.
 * onCreate builds the layout, wires the click handlers and asks the permission helper for access;
 * the helper's callback runs initData, which starts the media loader and then creates both
 * adapters. When the loader returns, an extra folder holding every video is placed at index 0
 * ahead of the real folders, and mListVideo is filled and handed to the video adapter. Picking a
 * folder refills mListVideo with that folder's items, and tapping a video passes its path to the
 * listener set through setOnListener.
 */
package g3.gifphoto.view.activity.video

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import g3.gifphoto.modulelistphotovideogif.R
import g3.gifphoto.view.adapter.G3GifModuleListPhotovideogifFolderVideoAdapter
import g3.gifphoto.view.adapter.G3GifModuleListPhotovideogifVideoAdapter
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerVideoInterface
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifPermissionApp
import g3.module.medialoader.MediaLoader
import g3.module.medialoader.bean.VideoFolder
import g3.module.medialoader.bean.VideoItem
import g3.module.medialoader.bean.VideoResult
import g3.module.medialoader.callback.OnVideoLoaderCallBack

open class G3GifModuleListPhotovideogifVideoActivity : AppCompatActivity() {
    /**
     * True while the folder list is open through the title toggle; choosing a folder sets it back
     * to false.
     */
    var mIsCheckOnClick = false
    private lateinit var loadG3GifModuleListPhotovideogifVideoAdapter: G3GifModuleListPhotovideogifVideoAdapter
    private lateinit var loadG3GifModuleListPhotovideogifFolderVideoAdapter: G3GifModuleListPhotovideogifFolderVideoAdapter
    /**
     * Index into mListFolderVideo of the folder now shown; -1 means none has been picked yet, so
     * the first pick reloads the list even for index 0.
     */
    var mPositionFolderVideo = -1
    /**
     * Read from the intent extra "CONSTANT_IMAGE_MANAGER", default 0, and used only when a video
     * is tapped, to choose which listener method receives the path.
     */
    private var mVideoPosition: Int? = null
    /**
     * The same list instance is passed to the video adapter on every update, and its contents are
     * cleared and refilled in place; tap positions index into it.
     */
    private val mListVideo = ArrayList<VideoItem>()
    private var mG3GifModuleListPhotovideogifPermissionApp: G3GifModuleListPhotovideogifPermissionApp? =
        null
    /**
     * Index 0 is always the extra all-videos folder added in loadDataVideo, followed by the
     * loader's folders in their order.
     */
    private val mListFolderVideo = ArrayList<VideoFolder>()
    /**
     * Must be set through setOnListener before any video is tapped, because the tap handler
     * dereferences it with !!.
     */
    var mG3GifModuleListPhotovideogifOnDemoListenerVideoInterface: G3GifModuleListPhotovideogifOnListenerVideoInterface? =
        null
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.g3_gif_module_listphotovideogif_fragment_video)
        mG3GifModuleListPhotovideogifPermissionApp =
            G3GifModuleListPhotovideogifPermissionApp(this@G3GifModuleListPhotovideogifVideoActivity)
            {
                initData()
            }
        listener()
        requestPermission()
        // Read after requestPermission, which is fine because the value is only used when a video
        // is tapped, not while loading.
        mVideoPosition = intent.getIntExtra("CONSTANT_IMAGE_MANAGER", 0)
    }

    fun setOnListener(
        callback: G3GifModuleListPhotovideogifOnListenerVideoInterface
    ) {
        mG3GifModuleListPhotovideogifOnDemoListenerVideoInterface = callback
    }

    private fun initData() {
        loadDataVideo()
        initVideoAdapter()
    }

    private fun listener() {
        findViewById<View>(R.id.g3BgAllFolderVideoViewClickVideo).setOnClickListener {
            findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility = View.GONE
        }
        findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.g3FragentVideoRlTitleAllVideo).setOnClickListener {
            findViewById<RelativeLayout>(R.id.g3FragentVideoRlTitleAllVideo).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.g3_gif_module_listphotovideogif_animation)
            )
            findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility =
                View.VISIBLE
            // Flips the open state. From closed (false) it shows the list and turns the arrow to
            // 180 degrees; from open (true) it hides the list and turns the arrow back to 0.
            if (mIsCheckOnClick) {
                mIsCheckOnClick = false
                findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.g3FragmentVideoIvArrowVideo).rotation = 0f
            } else {
                mIsCheckOnClick = true
                findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.g3FragmentVideoIvArrowVideo).rotation = 180f
            }
        }
        findViewById<TextView>(R.id.g3FragmentVideoTvName).text =
            getString(R.string.g3_gif_module_listphotovideogif_title_name_video)
        findViewById<ImageView>(R.id.g3FragmentVideoBack).setOnClickListener {
            findViewById<ImageView>(R.id.g3FragmentVideoBack).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.g3_gif_module_listphotovideogif_animation)
            )
            clickBackVideo()
        }
    }

    private fun loadDataVideo() {
        MediaLoader.getLoader().loadVideos(this@G3GifModuleListPhotovideogifVideoActivity,
            object : OnVideoLoaderCallBack {
                override fun onResult(result: VideoResult?) {
                    if (result != null) {

                        findViewById<LottieAnimationView>(R.id.g3FragmentVideoIvloading).visibility =
                            View.GONE
                        val mFolderVideoSelector = VideoFolder()
                        mFolderVideoSelector.setName(getString(R.string.allvideo))
                        mListFolderVideo.add(mFolderVideoSelector)
                        mListFolderVideo.addAll(result.folders);
                        mListVideo.addAll(result.items)

                        // Example: a result with two folders of 3 and 4 videos gives
                        // mListFolderVideo a size of 3, with index 0 holding all 7 videos.
                        mListFolderVideo[0].items.addAll(result.items)
                        loadG3GifModuleListPhotovideogifVideoAdapter.setList(mListVideo)
                        loadG3GifModuleListPhotovideogifFolderVideoAdapter.submitList(mListFolderVideo)
                    }
                }
            })
    }

    private fun initVideoAdapter() {
        loadG3GifModuleListPhotovideogifVideoAdapter =
            G3GifModuleListPhotovideogifVideoAdapter {
                //listener video
                when (mVideoPosition) {
                    // Values 108 and 1105 both send the path to onClickVideoManager; any other
                    // value, including the default 0, sends it to onVideoListener.
                    108->{
                        mG3GifModuleListPhotovideogifOnDemoListenerVideoInterface!!.onClickVideoManager(
                            mListVideo[it].path
                        )
                    }
                    1105->{
                        mG3GifModuleListPhotovideogifOnDemoListenerVideoInterface!!.onClickVideoManager(
                            mListVideo[it].path
                        )
                    }
                    else->{
                        mG3GifModuleListPhotovideogifOnDemoListenerVideoInterface!!.onVideoListener(
                            mListVideo[it].path
                        )
                    }
                }
            }
        // Choosing a folder always closes the drop-down and resets the arrow and toggle state,
        // whether or not the folder changes.
        loadG3GifModuleListPhotovideogifFolderVideoAdapter =
            G3GifModuleListPhotovideogifFolderVideoAdapter {
                //listener folder video
                findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.g3FragmentVideoIvArrowVideo).rotation = 0f
                mIsCheckOnClick = false
                // Choosing the folder already shown only closes the list. For example, after
                // picking folder 2, tapping folder 2 again leaves mListVideo untouched.
                if (mPositionFolderVideo != it) {
                    mPositionFolderVideo = it
                    // The list is cleared before the new items are added, so the videos of the old
                    // folder do not remain in front of the new ones.
                    mListVideo.clear()
                    findViewById<TextView>(R.id.g3FragmentVideoTvName).text =
                        mListFolderVideo[it].name.toString()
                    mListVideo.addAll(mListFolderVideo[it].items)
                    loadG3GifModuleListPhotovideogifVideoAdapter.setList(mListVideo)
                }
            }
        findViewById<RecyclerView>(R.id.g3BgItemNameAllFileRcvAllFile).adapter =
            loadG3GifModuleListPhotovideogifFolderVideoAdapter
        findViewById<RecyclerView>(R.id.g3FragmentVideoRcvVideo).adapter =
            loadG3GifModuleListPhotovideogifVideoAdapter
        loadG3GifModuleListPhotovideogifVideoAdapter.notifyDataSetChanged()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards every permission result, together with this activity, to the helper created in
        // onCreate.
        mG3GifModuleListPhotovideogifPermissionApp?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * The lambda given to the helper in onCreate is what starts initData, so loading begins only
     * through this helper.
     */
    fun requestPermission() {
        // The permission helper asks for the media permissions of Android 13 (TIRAMISU) and above,
        // or for storage below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mG3GifModuleListPhotovideogifPermissionApp?.requestPermission(this)
        } else mG3GifModuleListPhotovideogifPermissionApp?.requestPermission(this)
    }

    private fun clickBackVideo() {
        // The back icon first closes an open folder list; only when the list is hidden does it
        // finish the activity.
        if (findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility == View.VISIBLE) {
            resetLayoutFolder()
        } else {
            finish()
        }
    }

    /**
     * Hides the list and resets the arrow; mIsCheckOnClick keeps its current value.
     */
    private fun resetLayoutFolder() {
        findViewById<View>(R.id.g3FragmentVideoFragmentListFolderVideo).visibility =
            View.GONE
        findViewById<ImageView>(R.id.g3FragmentVideoIvArrowVideo).rotation = 0f
    }
}
