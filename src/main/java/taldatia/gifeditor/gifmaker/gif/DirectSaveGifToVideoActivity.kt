/*
 * Adds a completion step to the inherited GIF-to-video screen. Its callback receives a single
 * saved file path, which is sent to GifSaveDoneActivity under value_save_gif_to_vid together with
 * MODE_SAVE_GIF_TO_VID.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.activity.G3GifModuleListPhotovideogifListPhotoGiftoVideoActivity
import g3.gifphoto.view.appinterface.G3ListPhotoOnListenerSaveGifToVideo
import g3.module.libui.apputils.UIHomeConstantUtil

class DirectSaveGifToVideoActivity : G3GifModuleListPhotovideogifListPhotoGiftoVideoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the callback after super.onCreate, so it is set by the time onCreate returns.
        listener()
    }

    private fun listener() {
        setOnListener(object : G3ListPhotoOnListenerSaveGifToVideo {
            override fun onSelectSaveDone(path: String) {
                val intent =
                    Intent(this@DirectSaveGifToVideoActivity, GifSaveDoneActivity::class.java)
                intent.putExtra(
                    "value_save_gif_to_vid",
                    path
                )
                intent.putExtra(UIHomeConstantUtil.MODE_SAVE_GIF, UIHomeConstantUtil.MODE_SAVE_GIF_TO_VID)
                startActivity(intent)
            }

        })
    }
}
