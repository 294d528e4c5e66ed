/*
 * Shows the files of a frame folder as a selectable grid with every frame chosen at the start. On
 * Done, it either copies the chosen frames to the pictures folder on a worker thread and gives
 * their new paths to the listener, or returns the chosen paths as the activity result. The whole
 * pick screen, including the Done counter, comes from showPickScreen.
 */
package g3.gifphoto.view.activity.gif

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import g3.gifphoto.modulelistphotovideogif.R
import g3.gifphoto.view.adapter.G3GifModuleListPhotovideogifSelectAdapter
import g3.gifphoto.view.appinterface.G3ListPhotoOnListenerSaveGifToImage
import g3.module.libui.apputils.UIHomeConstantUtil
import java.io.File
import java.io.IOException

/**
 * The frames of a split GIF (folder in path_gif or path_edit_gif), all chosen at first. With
 * CONSTANT_IMAGE_MANAGER 4 the chosen frames are saved as pictures and go to the listener;
 * otherwise (edit) their paths go back under INTENT_EDIT_IMAGE_VALUE.
 */
open class G3GifModuleListPhotovideogifGifToPhotoActivity : AppCompatActivity() {
    /**
     * Used only by the save branch; while it is null, the saved copies are made but nobody is told
     * about them.
     */
    private var mOnListenerSaveGifToImage: G3ListPhotoOnListenerSaveGifToImage? = null
    private lateinit var mAdapter: G3GifModuleListPhotovideogifSelectAdapter

    fun setMOnListenerSaveGifToImage(listener: G3ListPhotoOnListenerSaveGifToImage) {
        mOnListenerSaveGifToImage = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = G3GifModuleListPhotovideogifSelectAdapter.showPickScreen(this, R.string.g3_gif_module_listphotovideogif_title_name_frames)
        // path_gif wins when both extras are given.
        val folder = intent.getStringExtra("path_gif") ?: intent.getStringExtra("path_edit_gif")
        // A missing extra or folder gives an empty grid. splitToFrames pads frame names with
        // zeros, so a plain string sort keeps frame order; for example, img000000009 comes before
        // img000000010.
        val frames = folder?.let { File(it).listFiles() }.orEmpty().filter { it.isFile }.map { it.absolutePath }.sorted()
        mAdapter.setList(frames, true)
        findViewById<TextView>(R.id.g3PickTvDone).setOnClickListener { done() }
    }

    private fun done() {
        // A snapshot, so taps made after Done cannot change what the worker thread copies.
        val chosen = ArrayList(mAdapter.selected)
        if (chosen.isEmpty()) {
            Toast.makeText(this, R.string.g3_gif_module_listphotovideogif_choose_image, Toast.LENGTH_SHORT).show()
        } else if (intent.getIntExtra("CONSTANT_IMAGE_MANAGER", 0) == 4) {
            Thread {
                try {
                    val out = File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), UIHomeConstantUtil.PATH_SAVE_IMAGE)
                    out.mkdirs()
                    val time = System.currentTimeMillis()
                    // Copies are numbered in pick order and keep the source extension; for
                    // example, with time 1000 the second pick a.png becomes 1000_2.png, and an
                    // existing file of that name is overwritten.
                    val saved = ArrayList(chosen.mapIndexed { i, path ->
                        File(path).copyTo(File(out, "${time}_${i + 1}.${File(path).extension}"), true).absolutePath
                    })
                    // The activity may be gone when copying ends, so the listener and the toast
                    // run only if it is not destroyed.
                    runOnUiThread { if (!isDestroyed) mOnListenerSaveGifToImage?.onSelectSaveDone(saved) }
                } catch (e: IOException) {
                    runOnUiThread {
                        if (!isDestroyed) Toast.makeText(this@G3GifModuleListPhotovideogifGifToPhotoActivity, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }.start()
        } else {
            // The edit path returns the original frame paths in pick order, without copying them.
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("INTENT_EDIT_IMAGE_VALUE", chosen))
            finish()
        }
    }
}
