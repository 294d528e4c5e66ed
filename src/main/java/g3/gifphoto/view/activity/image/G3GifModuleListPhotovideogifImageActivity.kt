/*
 * Builds the shared pick screen, loads the device's photos once the permission helper calls back,
 * and leaves out GIFs. On Done, it hands the chosen paths, wrapped as image models, to the
 * listener set by setOnListener. Subclasses change the outcome only through that listener.
 */
package g3.gifphoto.view.activity.image

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import g3.gifphoto.modulelistphotovideogif.R
import g3.gifphoto.view.adapter.G3GifModuleListPhotovideogifSelectAdapter
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerImageInterface
import g3.gifphoto.view.apputils.G3GifModuleListPhotovideogifPermissionApp
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel
import g3.module.medialoader.MediaLoader
import g3.module.medialoader.bean.PhotoResult
import g3.module.medialoader.callback.OnPhotoLoaderCallBack

/** Picture picker (GIFs left out): pictures are chosen in order and handed on with Done. */
open class G3GifModuleListPhotovideogifImageActivity : AppCompatActivity() {
    /**
     * While it is null, Done with a selection does nothing.
     */
    private var mListener: G3GifModuleListPhotovideogifOnListenerImageInterface? = null
    private var mPermissionApp: G3GifModuleListPhotovideogifPermissionApp? = null
    /**
     * Public so subclasses can read the selection; it is set first thing in onCreate.
     */
    lateinit var mAdapter: G3GifModuleListPhotovideogifSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = G3GifModuleListPhotovideogifSelectAdapter.showPickScreen(this, R.string.g3_gif_module_listphotovideogif_title_name_image)
        findViewById<TextView>(R.id.g3PickTvDone).setOnClickListener {
            // An empty selection only shows a toast and does not reach the listener.
            if (mAdapter.selected.isEmpty()) {
                Toast.makeText(this, R.string.g3_gif_module_listphotovideogif_choose_image, Toast.LENGTH_SHORT).show()
            } else {
                // The models follow pick order, because selected keeps the order of the taps.
                mListener?.onImageClick(ArrayList(mAdapter.selected.map { G3GifModuleListPhotovideogifMyImageModel(it) }))
            }
        }
        // loadImages is given to the permission helper as its callback rather than called
        // directly.
        mPermissionApp = G3GifModuleListPhotovideogifPermissionApp(this) { loadImages() }
        mPermissionApp!!.requestPermission(this)
    }

    fun setOnListener(callback: G3GifModuleListPhotovideogifOnListenerImageInterface) {
        mListener = callback
    }

    private fun loadImages() {
        MediaLoader.getLoader().loadPhotos(this, object : OnPhotoLoaderCallBack() {
            override fun onResult(result: PhotoResult?) {
                // All photo folders are flattened into one list; a .gif ending in any letter case
                // is skipped.
                val paths = result?.folders.orEmpty().flatMap { it.items }.map { it.path }
                    .filter { !it.lowercase().endsWith(".gif") }
                // Nothing is chosen at the start, unlike the frame picker.
                mAdapter.setList(paths, false)
            }
        })
    }

    /**
     * Forwarded so the permission helper can act on the grant result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPermissionApp?.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
