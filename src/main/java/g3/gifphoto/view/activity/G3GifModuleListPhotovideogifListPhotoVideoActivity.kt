/*
 * Shows every picture, GIF and video on the device in one grid and sends a tap to the listener set
 * through setMReturnDataG3GifModuleListPhotovideogifOn; a GIF is first cut into frames. onCreate
 * either takes the one-shot video-split path and returns, or builds the adapter and asks the
 * permission helper to run load. Both media callbacks in load append to the shared mList and push
 * it to the adapter. split cuts frames on a worker thread and comes back on the UI thread, and
 * every split writes into the same Split folder under filesDir.
 */
package g3.gifphoto.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import g3.gifphoto.modulelistphotovideogif.R
import g3.gifphoto.view.adapter.G3GifModuleListPhotovideogifGifAdapter
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnRequestDataInterface
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifAppFileUtils
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifPermissionApp
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyGifModel
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel
import g3.module.libui.apputils.UIHomeConstantUtil
import g3.module.medialoader.MediaLoader
import g3.module.medialoader.bean.PhotoResult
import g3.module.medialoader.bean.VideoResult
import g3.module.medialoader.callback.OnPhotoLoaderCallBack
import g3.module.medialoader.callback.OnVideoLoaderCallBack
import java.io.File

/**
 * Pictures, GIFs and videos of the device in one grid. A GIF is cut into frames (resultGif with the
 * frame folder), a video goes to resultVideo, a picture to resultImage. Started with
 * INTENT_VIDEO_URI, it cuts that video into frames and hands the folder back under
 * INTENT_CUT_OR_SPLIT_CODE_DATA.
 */
open class G3GifModuleListPhotovideogifListPhotoVideoActivity : AppCompatActivity() {
    /**
     * Receives the results of grid taps; while it is null, a tap does nothing except that a GIF
     * still gets split and its result is dropped.
     */
    private var mReturnData: G3GifModuleListPhotovideogifOnRequestDataInterface? = null
    /**
     * Filled only by add and never cleared; a GIF position reported to the listener is an index
     * into this list.
     */
    private val mList = ArrayList<G3GifModuleListPhotovideogifMyGifModel>()
    /**
     * Stays uninitialised on the INTENT_VIDEO_URI path, so nothing on that path may touch it.
     */
    private lateinit var mAdapter: G3GifModuleListPhotovideogifGifAdapter
    private var mPermissionApp: G3GifModuleListPhotovideogifPermissionApp? = null

    fun setMReturnDataG3GifModuleListPhotovideogifOn(listener: G3GifModuleListPhotovideogifOnRequestDataInterface) {
        mReturnData = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g3_gif_module_listphotovideogif_layout_activity_pick)
        findViewById<android.view.View>(R.id.g3PickBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.g3PickTvDone).visibility = android.view.View.GONE
        // When this extra is present, the activity only cuts that video into frames and returns
        // the folder; there is no grid and no permission request.
        val video = intent.getStringExtra("INTENT_VIDEO_URI")
        if (video != null) {
            split(video) { folder ->
                setResult(Activity.RESULT_OK, Intent().putExtra("INTENT_CUT_OR_SPLIT_CODE_DATA", folder))
                finish()
            }
            return
        }
        mAdapter = G3GifModuleListPhotovideogifGifAdapter { model ->
            val path = model.pathMyGif!!
            when (model.typeMyGif) {
                // The reported position is the model's index in mList; for example, the third
                // model added gives 2.
                UIHomeConstantUtil.TYPE_GIF -> split(path) { mReturnData?.resultGif(it, mList.indexOf(model)) }
                UIHomeConstantUtil.TYPE_VIDEO -> mReturnData?.resultVideo(path)
                else -> mReturnData?.resultImage(arrayListOf(G3GifModuleListPhotovideogifMyImageModel(path)))
            }
        }
        findViewById<RecyclerView>(R.id.g3PickRcv).adapter = mAdapter
        // load is handed to the permission helper as its callback rather than called here
        // directly.
        mPermissionApp = G3GifModuleListPhotovideogifPermissionApp(this) { load() }
        mPermissionApp!!.requestPermission(this)
    }

    /**
     * The name is the last path segment; for example, /a/b/x.gif gives x.gif.
     */
    private fun add(path: String, type: String) {
        val model = G3GifModuleListPhotovideogifMyGifModel()
        model.pathMyGif = path
        model.nameMyGif = File(path).name
        model.typeMyGif = type
        mList.add(model)
    }

    private fun load() {
        MediaLoader.getLoader().loadPhotos(this, object : OnPhotoLoaderCallBack() {
            override fun onResult(result: PhotoResult?) {
                // Photo folders are flattened into one run, and a path ending in .gif in any
                // letter case counts as a GIF; anything else is a picture.
                for (item in result?.folders.orEmpty().flatMap { it.items }) {
                    add(item.path, if (item.path.lowercase().endsWith(".gif")) UIHomeConstantUtil.TYPE_GIF else UIHomeConstantUtil.TYPE_IMAGE)
                }
                // Each callback pushes the whole list built so far, so the grid shows whatever
                // both loads have added; the adapter copies the entries into its own list.
                mAdapter.setList(mList)
            }
        })
        MediaLoader.getLoader().loadVideos(this, object : OnVideoLoaderCallBack {
            override fun onResult(result: VideoResult?) {
                for (item in result?.items.orEmpty()) add(item.path, UIHomeConstantUtil.TYPE_VIDEO)
                mAdapter.setList(mList)
            }
        })
    }

    private fun split(input: String, onDone: (String) -> Unit) {
        // Every split uses this one folder and splitToFrames empties it first, so a new split
        // discards the frames of the previous one.
        val folder = File(filesDir, "Split")
        Thread {
            val frames = G3GifModuleListPhotovideogifAppFileUtils.splitToFrames(input, folder)
            // Runs on the UI thread because onDone finishes the activity or calls the listener;
            // null frames means failure and shows a toast instead.
            runOnUiThread {
                if (frames != null) onDone(folder.absolutePath)
                else Toast.makeText(this, R.string.g3_gif_module_listphotovideogif_error_cut_or_split, Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /**
     * Forwarded so the permission helper can act on the grant result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPermissionApp?.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
