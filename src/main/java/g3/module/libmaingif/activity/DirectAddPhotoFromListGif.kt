/*
 * Extends the GIF list screen so that choosing a GIF to manage opens the GIF-to-photo screen, then
 * relays the image paths it returns to whichever activity started this one. The listener set in
 * onCreate launches the child with request code 107. onActivityResult accepts only that code with
 * RESULT_OK, copies a non-empty path list onto this activity's own launch intent and finishes.
 */
package g3.module.libmaingif.activity

import android.content.Intent
import android.os.Bundle

import g3.gifphoto.view.activity.gif.G3GifModuleListPhotovideogifGifActivity
import g3.gifphoto.view.activity.gif.G3GifModuleListPhotovideogifGifToPhotoActivity
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerGifInterface

class DirectAddPhotoFromListGif : G3GifModuleListPhotovideogifGifActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOnListener(object: G3GifModuleListPhotovideogifOnListenerGifInterface{
            override fun onClickEditGifManager(path: String) {
                val intent = Intent(
                    this@DirectAddPhotoFromListGif,
                    G3GifModuleListPhotovideogifGifToPhotoActivity::class.java
                )
                intent.putExtra(
                    "path_edit_gif",
                    path
                )
                intent.putExtra(
                    "CONSTANT_IMAGE_MANAGER",
                    9
                )
                startActivityForResult(intent, 107)
            }

            // The other three callbacks are empty, so only the manager action navigates from this
            // screen.
            override fun onClickGifToImage(path: String) {
            }

            override fun onClickGifToVideo(pathGif: String) {
            }

            override fun onClickEditGif(path: String) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 107 && data != null){
            val result = data.getStringArrayListExtra("INTENT_EDIT_IMAGE_VALUE")

            if (result?.isNotEmpty() == true) {
                // The starting intent is reused as the result, so extras the caller supplied
                // travel back with the list. A missing or empty list leaves the screen open.
                intent.putStringArrayListExtra("INTENT_EDIT_IMAGE_VALUE", result)
                setResult(RESULT_OK, this.intent)
                finish()
            }
        }
    }
}
