/*
 * Started from the video list screen, which passes the chosen video under INTENT_VIDEO_URI. This
 * subclass adds only the step after saving: it opens GifSaveDoneActivity with the single saved
 * path and MODE_SAVE_VIDEO_TO_GIF.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.activity.video.G3GifModuleListPhotovideogifGifVideoActivity
import g3.gifphoto.view.appinterface.G3ListPhotoOnListenerSaveVideoToGif
import g3.module.libui.apputils.UIHomeConstantUtil

class DirectSaveVideoToGifActivity : G3GifModuleListPhotovideogifGifVideoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener()
    }

    private fun listener() {
        setMOnListenerSaveVideoToGif(object : G3ListPhotoOnListenerSaveVideoToGif {
            override fun onSelectSaveDone(path: String) {
                val intent =
                    Intent(this@DirectSaveVideoToGifActivity, GifSaveDoneActivity::class.java)
                // The path goes under value_save_gif_to_pic, the same key the GIF-to-images save
                // uses for its list. The mode extra carries a different value in the two cases.
                intent.putExtra("value_save_gif_to_pic", path)
                intent.putExtra(UIHomeConstantUtil.MODE_SAVE_GIF, UIHomeConstantUtil.MODE_SAVE_VIDEO_TO_GIF)

                startActivity(intent)
            }

        })
    }
}
