/*
 * Hosts the inherited GIF editor, which the image picker and the GIF edit flow open with image
 * paths, and routes its save callback to GifSaveDoneActivity. The isVideo flag chooses the extras.
 * When it is true, the path goes under value_save_gif_to_vid with MODE_SAVE_GIF_TO_VID. When it is
 * false, the path goes under value_save_gif_to_pic with MODE_SAVE_VIDEO_TO_GIF.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import g3.module.libmaingif.activity.MainGifLibMainGifActivity
import g3.module.libmaingif.appinterface.MainGifSaveInterface
import g3.module.libui.apputils.UIHomeConstantUtil

class GifMainGifActivity : MainGifLibMainGifActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener()
    }

    private fun listener() {
        mMainGifSaveInterface = (object : MainGifSaveInterface {
            override fun onClickSaveGif(isVideo: Boolean, path: String) {
                val intent = Intent(this@GifMainGifActivity, GifSaveDoneActivity::class.java)
                if (isVideo) {
                    intent.putExtra("value_save_gif_to_vid", path)
                    intent.putExtra(UIHomeConstantUtil.MODE_SAVE_GIF, UIHomeConstantUtil.MODE_SAVE_GIF_TO_VID)
                } else {
                    intent.putExtra("value_save_gif_to_pic", path)
                    intent.putExtra(UIHomeConstantUtil.MODE_SAVE_GIF, UIHomeConstantUtil.MODE_SAVE_VIDEO_TO_GIF)
                }
                startActivity(intent)
            }

        })
    }
}
