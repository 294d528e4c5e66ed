/*
 * Lets the user pick one or several videos from the device's media store, or record a new one with
 * the camera, and hands the choice to a PickVideoListener. onCreate reads the selection mode from
 * the intent, requests permissions with the storage tag and builds three adapters over shared
 * lists: mListFolderVideo holds folders, mListVideo holds the items of the displayed folder, and
 * mListVideoSave holds picked videos in many mode. When permission is granted, loadDataVideo fills
 * the lists through BaseRx and refreshes the views on the UI thread. The camera button reruns the
 * same permission request with the camera tag, so the grant opens the capture screen instead. A
 * recorded video is scanned, put at the head of the first folder and then selected as if it had
 * been clicked.
 */
package g3.videov2.module.selectvideo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View

import com.github.florent37.viewanimator.ViewAnimator

import g3.bip.liblanguage.BaseLanguageActivity
import g3.videov2.module.clickutils.LibClickAnimUtils.Companion.setOnCustomTouchViewScaleNotOther
import g3.videov2.module.clickutils.OnCustomClickListener
import g3.videov2.module.medialoader.MediaLoader
import g3.videov2.module.medialoader.bean.VideoFolder
import g3.videov2.module.medialoader.bean.VideoItem
import g3.videov2.module.medialoader.bean.VideoResult
import g3.videov2.module.medialoader.callback.OnVideoLoaderCallBack
import g3.videov2.module.permissionutils.utils.PermissionAppUtils
import g3.videov2.module.permissionutils.utils.PermissionConstants
import g3.videov2.module.permissionutils.utils.PermissionResultListener
import g3.videov2.module.permissionutils.utils.RequestPermissionListener
import g3.videov2.module.permissionutils.utils.handleOnRequestPermissionResult
import g3.videov2.module.permissionutils.utils.requestPermissionsActivity
import g3.videov2.module.selectvideo.R
import g3.videov2.module.selectvideo.adapter.FolderVideoAdapter
import g3.videov2.module.selectvideo.adapter.VideoAdapter
import g3.videov2.module.selectvideo.adapter.VideoSaveAdapter
import g3.videov2.module.selectvideo.appinterface.PickVideoListener
import g3.videov2.module.selectvideo.utils.BaseRx
import g3.videov2.module.selectvideo.utils.PickVideoUtils

import kotlinx.android.synthetic.main.layout_select_video_activity.*

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Video picker from gallery
 */
@SuppressLint("Registered")
open class PickVideoActivity : BaseLanguageActivity() {

    /**
     * Chooses what a permission grant does, because both flows share one request: storage loads
     * the gallery, camera starts video capture.
     */
    enum class TAG_PERMISSION {
        TAG_STORAGE,
        TAG_CAMERA
    }

    companion object {
        /**
         * Request code that, when it comes back through onActivityResult, reruns the permission
         * request with whatever tag is current.
         */
        const val RE_CHECK_PERMISSION = 3001
        /**
         * Passed both to the request and to handleOnRequestPermissionResult so that the result can
         * be matched to this request.
         */
        const val REQUEST_PERMISSION = 2003
        /**
         * Intent extra holding VIEW_SELECT_ONE_VIDEO or VIEW_SELECT_MANY_VIDEO; any other value
         * matches no branch in the click handlers, so clicks then do nothing.
         */
        const val KEY_SELECT_TO_VIDEO = "KEY_SELECT_TO_VIDEO"
        const val VIEW_SELECT_ONE_VIDEO = 1
        const val VIEW_SELECT_MANY_VIDEO = 2
        /**
         * Request code for the capture activity; onActivityResult acts on it only together with
         * RESULT_OK.
         */
        const val REQUEST_VIDEO_CAPTURE = 3002
    }

    /**
     * Receives the picks; it stays null in this class, and while it is null every selection is
     * dropped without error.
     */
    var mPickVideoListener: PickVideoListener? = null
    /**
     * Show or hide folder
     */
    var isShowListFolder = false
    /**
     * position of folder selected
     */
    private var mPositionFolderVideo = 0
    /**
     * Adapter video
     */
    private var mVideoAdapter: VideoAdapter? = null
    /**
     * Adapter save video
     */
    private var mVideoSaveAdapter: VideoSaveAdapter? = null
    /**
     * Adapter folder video
     */
    private lateinit var mFolderVideoAdapter: FolderVideoAdapter
    /**
     * List video current
     */
    private val mListVideo = ArrayList<VideoItem>()
    /**
     * List video save
     */
    private val mListVideoSave = ArrayList<VideoItem>()
    /**
     * List folder save
     */
    private val mListFolderVideo = ArrayList<VideoFolder>()
    /**
     * Value by request view
     */
    var mViewSelectToVideo = 1
    /**
     * Type permission
     */
    var mTagPermission: TAG_PERMISSION = TAG_PERMISSION.TAG_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PickVideoUtils.requestFullScreen(this)
        setContentView(R.layout.layout_select_video_activity)
        // A missing extra falls back to single-video mode.
        mViewSelectToVideo = intent.getIntExtra(KEY_SELECT_TO_VIDEO, VIEW_SELECT_ONE_VIDEO)
        // request permission
        mTagPermission = TAG_PERMISSION.TAG_STORAGE
        // The tag is set before the request so that a grant loads the gallery rather than opening
        // the camera.
        requestMultiplePermissionWithListener()
        // initial view
        initView()
        // handle click
        onClick()
    }

    /**
     * Press Back()
     */
    override fun onBackPressed() {
        // Back closes the folder overlay first if it is visible; only a second back finishes the
        // activity.
        if (findViewById<View>(R.id.uiVideoSelectLayoutListFolderVertical).visibility == View.VISIBLE) {
            goneListFolderVertical()
        } else {
            finish()
        }
    }

    /**
     * Initial view
     */
    private fun initView() {
        // Adapter video
        mVideoAdapter = VideoAdapter(mListVideo) { clickPosition ->
            when (mViewSelectToVideo) {
                // In single mode a tap reports the clicked video at once; in many mode it is
                // appended to the save list without a duplicate check, so the same video can be
                // added twice.
                VIEW_SELECT_ONE_VIDEO -> {
                    if(mPickVideoListener != null){
                        mPickVideoListener?.onClickSelectOneVideo(mListVideo[clickPosition])
                    }
                }
                VIEW_SELECT_MANY_VIDEO -> {
                    addVideoToListSave(mListVideo[clickPosition])
                }
            }
        }
        // Adapter video save
        mVideoSaveAdapter = VideoSaveAdapter(mListVideoSave) { positionRemoveVideo ->
            removeVideoInListSave(positionRemoveVideo)
        }
        // Adapter folder
        mFolderVideoAdapter = FolderVideoAdapter(mListFolderVideo) { clickPosition ->
            // hide list folder
            goneListFolderVertical()
            // change folder only when another valid folder is clicked
            if (mPositionFolderVideo != clickPosition && clickPosition >= 0 && clickPosition < mListFolderVideo.size) {
                // Rejects the folder already shown and any out-of-range position; the overlay is
                // hidden in either case.
                changeFolderVideo(clickPosition)
            }
        }
        // Adapter rcv video
        uiVideoSelectRcvListVideo.adapter = mVideoAdapter
        // The lists are still empty here; they are filled later by loadDataVideo, which notifies
        // the adapters again.
        mVideoAdapter?.notifyDataSetChanged()

        // Adapter rcv list video save
        pickVideoRcvSave.adapter = mVideoSaveAdapter
        mVideoSaveAdapter?.notifyDataSetChanged()

        // adapter rcv folder vertical
        uiVideoSelectRcvListFolderVertical.adapter = mFolderVideoAdapter
        mFolderVideoAdapter.notifyDataSetChanged()
    }

    /**
     * Add video to List save
     */
    private fun addVideoToListSave(video: VideoItem) {
        // add video
        mListVideoSave.add(video)
        // Refreshes the counter and shows the save bar, which is hidden while the list is empty.
        showListSave()
        // and scroll rcv to end
        pickVideoRcvSave.smoothScrollToPosition(mListVideoSave.size)
        // adapter notify
        mVideoSaveAdapter?.notifyDataSetChanged()
    }

    /**
     * Remove Video save in List
     */
    private fun removeVideoInListSave(position: Int) {
        // The position comes from the save adapter. Example: with three saved videos, removing
        // position 1 leaves two and the counter shows 2.
        mListVideoSave.removeAt(position)
        showListSave()
        pickVideoRcvSave.smoothScrollToPosition(mListVideoSave.size)
        mVideoSaveAdapter?.notifyDataSetChanged()
    }

    /**
     * Change Folder
     * param position: Select position
     */
    @SuppressLint("SetTextI18n")
    private fun changeFolderVideo(position: Int) {
        // Stored before the lookups below, so the guard in the folder click handler compares
        // against this folder from now on.
        mPositionFolderVideo = position
        // On any exception the title falls back to the all-videos text; the title is then replaced
        // by the no-folder text below only when the list is empty.
        try {
            // set name folder selected
            uiVideoSelectTvNameFolderSelect.text = mListFolderVideo[mPositionFolderVideo].name.toString()
        } catch (e: Exception) {
            uiVideoSelectTvNameFolderSelect.setText(R.string.pick_video_all_video)
        }
        // clear list current
        mListVideo.clear()
        // add new list
        mListVideo.addAll(mListFolderVideo[mPositionFolderVideo].items)
        // check text title when list empty
        if (mListVideo.size == 0)
            // An empty folder overrides the folder name with the no-folder text.
            uiVideoSelectTvNameFolderSelect.text = getString(R.string.pick_video_no_folder)

        // Shows the empty-state view for an empty folder and hides it otherwise.
        showTextNoVideo()

        // notify adapter
        mVideoAdapter?.notifyDataSetChanged()
    }

    /**
     * OnClick
     */
    private fun onClick() {
        // button chose folder
        uiVideoSelectButtonSelectFolder.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent) {
                // The overlay toggles only when there are at least two folders; with zero or one
                // folder the button does nothing.
                if (mListFolderVideo.size > 1) {
                    if (!isShowListFolder) visibleListFolderVertical() else goneListFolderVertical()
                }
            }
        })

        uiVideoSelectImgCamera.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent) {
                // Switching the tag reuses the permission flow so that the grant opens the camera;
                // the tag stays on camera afterwards.
                mTagPermission = TAG_PERMISSION.TAG_CAMERA
                requestMultiplePermissionWithListener()
            }
        })

        uiVideoSelectImgBack.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent) {
                onBackPressed()
            }
        })

        // Clears every picked video and hides the save bar through showListSave.
        uiVideoSelectTvDeleteAll.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent) {
                // remove all
                mListVideoSave.clear()
                // notify adapter video save
                mVideoSaveAdapter?.notifyDataSetChanged()
                // check icon
                showListSave()
            }
        })

        g3FragmentVideoIvNext.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent) {
                // click done
                when(mViewSelectToVideo){
                    // In single mode at least one saved video is enough to call the listener.
                    VIEW_SELECT_ONE_VIDEO -> {
                        if(mListVideoSave.size > 0)
                            mPickVideoListener?.onClickSelectManyVideo(mListVideoSave)
                    }
                    // Many mode needs at least two. Example: with one saved video a toast asks for
                    // more and the listener is not called.
                    VIEW_SELECT_MANY_VIDEO -> {
                        if(mListVideoSave.size > 1)
                        mPickVideoListener?.onClickSelectManyVideo(mListVideoSave)
                        else PickVideoUtils.showToast(this@PickVideoActivity,resources.getString(
                            R.string.pick_more_video))
                    }
                }
            }
        })

        // Tapping the overlay layout itself closes it, the same as the back button.
        uiVideoSelectLayoutListFolderVertical.setOnClickListener { goneListFolderVertical() }

        // Retry runs the whole load again, which clears and refills both lists.
        txtTryAgain.setOnCustomTouchViewScaleNotOther(object : OnCustomClickListener {
            override fun onCustomClick(v: View?, event: MotionEvent) {
                loadDataVideo()
            }
        })
    }

    /**
     * Open camera
     */
    fun openCamera(){
        // The recorded video comes back in onActivityResult under REQUEST_VIDEO_CAPTURE.
        val videoCaptureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        startActivityForResult(videoCaptureIntent, REQUEST_VIDEO_CAPTURE)
    }

    /**
     * Load video from gallery
     * Using MediaLoader stand
     */
    @SuppressLint("WrongConstant", "Range")
    private fun loadDataVideo() {
        // show loading
        showLoading()
        // load video
        try {
            // This catch only covers exceptions thrown while starting the load; failures inside
            // the callback go to the error lambda below.
            MediaLoader.getLoader().loadVideos(this@PickVideoActivity, object : OnVideoLoaderCallBack {
                override fun onResult(mResult: VideoResult?) {
                    // The three lambdas act as producer, next handler and error handler. The lists
                    // change in the producer, and the adapters are notified only in the next
                    // handler.
                    BaseRx().observableCreate<String>({ emitter ->
                        // fill folders and the videos of the first folder
                        mListFolderVideo.clear()
                        mListVideo.clear()
                        // A null result or null folders leaves both lists empty; otherwise the
                        // first folder's items become the displayed list.
                        mResult?.folders?.let { mListFolderVideo.addAll(it) }
                        if (mListFolderVideo.size > 0) mListVideo.addAll(mListFolderVideo[0].items)
                        emitter.onNext("")
                    }, {
                        // Adapter and view updates are posted to the UI thread.
                        runOnUiThread {
                            // notify adapter
                            mVideoAdapter?.notifyDataSetChanged()
                            // notify adapter folder
                            mFolderVideoAdapter.notifyDataSetChanged()
                            // check text title when list empty
                            checkListVideo()
                            // show text when no video
                            showTextNoVideo()

                            hideLoading()
                        }
                    }, {
                        it.printStackTrace()
                    })
                }
            })
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Progress load file video
     * @loading Progressbar
     */
    private fun showLoading() {
        pickVideoLayoutLoading.visibility = View.VISIBLE
    }

    /**
     * Hide load file video progress bar
     * @loading Progressbar
     */
    private fun hideLoading() {
        pickVideoLayoutLoading.visibility = View.GONE
    }

    /**
     * Check video list
     */
    fun checkListVideo() {
        // check list video
        if (mListVideo.size == 0)
            // After a load the title shows the all-videos text whenever any video exists, not the
            // first folder's name.
            uiVideoSelectTvNameFolderSelect.text = getString(R.string.pick_video_no_folder)
        else uiVideoSelectTvNameFolderSelect.text = getString(R.string.pick_video_all_video)
    }

    private fun showTextNoVideo(){
        // Visible only when the displayed list is empty.
        if (mListVideo.size == 0)
            llViewNoVideo.visibility = View.VISIBLE
        else hideTextNoVideo()
    }

    private fun hideTextNoVideo(){
        llViewNoVideo.visibility = View.GONE
    }

    /**
     * Check List save video
     */
    private fun showListSave() {
        when {
            // The counter is written only while the list is non-empty; when it empties, the whole
            // bar is hidden instead.
            mListVideoSave.size > 0 -> {
                actSelectVideoViewSave.visibility = View.VISIBLE
                uiVideoSelectTvSizeList.text = mListVideoSave.size.toString()
            }
            else -> {
                actSelectVideoViewSave.visibility = View.GONE
            }
        }
    }

    /**
     * Show List folder
     */
    private fun visibleListFolderVertical() {
        // Fades the overlay in over 200 ms, making it visible at the start so that the fade can be
        // seen.
        ViewAnimator
                .animate(uiVideoSelectLayoutListFolderVertical)
                .alpha(0f, 1f)
                .duration(200)
                .onStart {
                    uiVideoSelectLayoutListFolderVertical.visibility = View.VISIBLE
                }
                .start()
        // The flag and the arrow change at once, before the animation ends; the arrow is turned
        // 180 degrees while the list is open.
        isShowListFolder = true
        uiVideoSelectImgArrow?.rotation = 180f
    }

    /**
     * Gone List folder
     */
    private fun goneListFolderVertical() {
        // Fades out over 200 ms and sets GONE only when the animation stops, so the layout still
        // takes touches during the fade.
        ViewAnimator
                .animate(uiVideoSelectLayoutListFolderVertical)
                .alpha(1f, 0f)
                .duration(200)
                .onStop {
                    uiVideoSelectLayoutListFolderVertical.visibility = View.GONE
                }
                .start()
        isShowListFolder = false
        uiVideoSelectImgArrow?.rotation = 0f
    }

    /**
     * Permission with Listener
     */
    private fun requestMultiplePermissionWithListener() {
        // Both tags request the same permission list. In the rationale dialog one choice asks
        // again and the other finishes the activity.
        requestPermissionsActivity(this, PermissionConstants.listPermissionsCamera, REQUEST_PERMISSION, object : RequestPermissionListener {
            override fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit) {
                PermissionAppUtils.showDialogAllow(this@PickVideoActivity, { requestPermission() }, { finish() })
            }

            // When the permission is permanently denied, the dialog offers the app settings or
            // finishes the activity.
            override fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit) {
                PermissionAppUtils.showDialogDenied(this@PickVideoActivity, { openAppSetting() }, { finish() })
            }

            // On a grant, the current tag decides whether to load the gallery or open the camera.
            override fun onPermissionGranted() {
                when (mTagPermission) {
                    TAG_PERMISSION.TAG_STORAGE -> { // load video
                        loadDataVideo()
                    }
                    TAG_PERMISSION.TAG_CAMERA -> { // open camera
                        openCamera()
                    }
                }
            }
        })
    }

    /**
     * The system result is routed through the shared helper under REQUEST_PERMISSION.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handleOnRequestPermissionResult(this, REQUEST_PERMISSION, requestCode, permissions, grantResults,
                object : PermissionResultListener {
                    // Here a refusal finishes the activity at once, with no dialog, unlike in the
                    // request listener.
                    override fun onPermissionRationaleShouldBeShown() {
                        finish()
                    }

                    override fun onPermissionPermanentlyDenied() {
                        finish()
                    }

                    override fun onPermissionGranted() {

                        when (mTagPermission) {
                            TAG_PERMISSION.TAG_STORAGE -> { // load video
                                loadDataVideo()
                            }
                            TAG_PERMISSION.TAG_CAMERA -> { // open camera
                                openCamera()
                            }
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reruns the request whatever the result code is, using the current tag.
        if (requestCode == RE_CHECK_PERMISSION) {
            requestMultiplePermissionWithListener()
        } else {
            // Only a successful capture that returns an intent is handled; a canceled capture is
            // ignored.
            if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_CAPTURE) {
                if (data != null) {
                    try {
                        val data = data.data
                        if (data != null) {
                            // Turns the content URI into a file path; a null path skips the rest
                            // silently.
                            val finalFile: String? = PickVideoUtils.getPath(this@PickVideoActivity, data)
                            if (finalFile !=null) {
                                // After the media scan the item is built from the file's name,
                                // size and duration, and the UI work is posted to the UI thread.
                                PickVideoUtils.scanFileMedia(this@PickVideoActivity, finalFile) { _, _ ->
                                    val item = VideoItem(
                                        0, PickVideoUtils.getNameFile(finalFile), finalFile,
                                        PickVideoUtils.getSizeFile(finalFile),
                                        0, PickVideoUtils.getMediaDuration(
                                            this@PickVideoActivity,
                                            File(finalFile)
                                        )
                                    )
                                    this@PickVideoActivity.runOnUiThread {
                                        hideTextNoVideo()
                                        // add file to list folder
                                        if (mListFolderVideo.size != 0) {
                                            // The new video goes in at index 0 of the first
                                            // folder; with no folders yet, a folder named with the
                                            // all-videos text is created to hold it.
                                            mListFolderVideo[0].items.add(0, item)
                                        } else mListFolderVideo.add(VideoFolder().apply { name = getString(R.string.pick_video_all_video); items.add(item) })
                                        // Reloads mListVideo from folder 0, so the recorded video
                                        // ends up at index 0 of the displayed list.
                                        changeFolderVideo(0)
                                        mVideoAdapter?.notifyDataSetChanged()
                                        when (mViewSelectToVideo) {
                                            VIEW_SELECT_ONE_VIDEO -> {
                                                if (mPickVideoListener != null) {
                                                    // Index 0 is the video just recorded, because the
                                                    // item was placed at the head of folder 0 above.
                                                    mPickVideoListener?.onClickSelectOneVideo(mListVideo[0])
                                                }
                                            }
                                            VIEW_SELECT_MANY_VIDEO -> {
                                                // In many mode the recording is added to the save
                                                // list, just as a tap would add it.
                                                addVideoToListSave(item)
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } catch (e: FileNotFoundException) {
                        // Only FileNotFoundException and IOException are caught; they are printed
                        // and nothing is added.
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
