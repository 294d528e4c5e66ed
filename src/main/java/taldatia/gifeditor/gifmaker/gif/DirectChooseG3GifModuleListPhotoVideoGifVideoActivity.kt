/*
 * Hooks the inherited video list screen so that picking a video opens
 * DirectSaveVideoToGifActivity, passing that video's path under the extra key INTENT_VIDEO_URI.
 * The listener is installed in onCreate, after super.onCreate has run.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.activity.video.G3GifModuleListPhotovideogifVideoActivity
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerVideoInterface

class DirectChooseG3GifModuleListPhotoVideoGifVideoActivity : G3GifModuleListPhotovideogifVideoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the inherited listener field with an anonymous implementation in which only
        // onVideoListener starts another screen.
        mG3GifModuleListPhotovideogifOnDemoListenerVideoInterface =
            object : G3GifModuleListPhotovideogifOnListenerVideoInterface {
                override fun onVideoListener(path: String) {
                    val intent = Intent(
                        this@DirectChooseG3GifModuleListPhotoVideoGifVideoActivity,
                        DirectSaveVideoToGifActivity::class.java
                    )
                    intent.putExtra("INTENT_VIDEO_URI", path)
                    startActivity(intent)
                }

                override fun onClickVideoManager(path: String) {

                }

            }
    }
}
