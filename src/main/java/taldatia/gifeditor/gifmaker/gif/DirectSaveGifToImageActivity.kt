/*
 * Adds a completion step to the inherited GIF-to-images screen. Once that screen reports the saved
 * image paths, GifSaveDoneActivity is opened with the whole list under value_save_gif_to_pic and
 * with MODE_SAVE_GIF_TO_PIC as the mode. The callback is registered by listener() from onCreate,
 * after super.onCreate.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.activity.gif.G3GifModuleListPhotovideogifGifToPhotoActivity
import g3.gifphoto.view.appinterface.G3ListPhotoOnListenerSaveGifToImage
import g3.module.libui.apputils.UIHomeConstantUtil

class DirectSaveGifToImageActivity : G3GifModuleListPhotovideogifGifToPhotoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener()
    }

    private fun listener() {
        setMOnListenerSaveGifToImage(object : G3ListPhotoOnListenerSaveGifToImage {
            override fun onSelectSaveDone(path: ArrayList<String>) {
                val intent =
                    Intent(this@DirectSaveGifToImageActivity, GifSaveDoneActivity::class.java)
                intent.putStringArrayListExtra(
                    "value_save_gif_to_pic",
                    path
                )
                intent.putExtra(UIHomeConstantUtil.MODE_SAVE_GIF, UIHomeConstantUtil.MODE_SAVE_GIF_TO_PIC)

                startActivity(intent)
            }

        })
    }
}
