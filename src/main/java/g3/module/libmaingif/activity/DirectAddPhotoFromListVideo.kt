/*
 * Extends the video list screen so that picking a video to manage opens the GIF-video screen with
 * its path, then hands the resulting path list back to the caller. onCreate registers the listener
 * that launches the child with request code 1106 and manager value 108. onActivityResult reacts
 * only to that code with RESULT_OK and a non-empty list, storing the list on this activity's
 * launch intent before finishing.
 */
package g3.module.libmaingif.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import g3.gifphoto.view.activity.video.G3GifModuleListPhotovideogifGifVideoActivity
import g3.gifphoto.view.activity.video.G3GifModuleListPhotovideogifVideoActivity
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerVideoInterface

/**
 * The class is open, so subclasses can build on this listener setup.
 */
open class DirectAddPhotoFromListVideo : G3GifModuleListPhotovideogifVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOnListener(object : G3GifModuleListPhotovideogifOnListenerVideoInterface {
            override fun onClickVideoManager(path: String) {
                val intent = Intent(
                    this@DirectAddPhotoFromListVideo,
                    G3GifModuleListPhotovideogifGifVideoActivity::class.java
                )
                intent.putExtra("INTENT_VIDEO_URI", path)
                intent.putExtra("CONSTANT_IMAGE_MANAGER", 108)
                startActivityForResult(intent, 1106)
            }

            // Plain video selection does nothing on this screen.
            override fun onVideoListener(path: String) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 1106 && data != null) {
            val result = data.getStringArrayListExtra("INTENT_EDIT_VIDEO_IMAGE_VALUE")

            result?.let {

                // A null or empty list keeps this screen open for another choice.
                if (it.isNotEmpty()) {
                    intent.putStringArrayListExtra("INTENT_EDIT_VIDEO_IMAGE_VALUE", it)
                    setResult(Activity.RESULT_OK, this.intent)
                    finish()
                }
            }

        }
    }
}
