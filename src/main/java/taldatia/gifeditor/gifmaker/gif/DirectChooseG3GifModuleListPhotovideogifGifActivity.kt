/*
 * Extends the inherited GIF list screen with three actions for a chosen GIF: convert it to video,
 * split it into images, or edit it. The first two start their screens directly with the GIF path.
 * Editing is started for a result with request code 100, and onActivityResult forwards the
 * returned image paths to GifMainGifActivity. The listener field is assigned in onCreate, after
 * super.onCreate.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.activity.gif.G3GifModuleListPhotovideogifGifActivity
import g3.gifphoto.view.activity.gif.G3GifModuleListPhotovideogifGifToPhotoActivity
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerGifInterface

open class DirectChooseG3GifModuleListPhotovideogifGifActivity : G3GifModuleListPhotovideogifGifActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOnListenerGifInterface = object : G3GifModuleListPhotovideogifOnListenerGifInterface {
            override fun onClickGifToVideo(pathGif: String) {
                val intent =
                    Intent(this@DirectChooseG3GifModuleListPhotovideogifGifActivity, DirectSaveGifToVideoActivity::class.java)
                intent.putExtra("PATH_GIF_TO_VIDEO", pathGif)
                startActivity(intent)
            }

            override fun onClickGifToImage(path: String) {
                val intent =
                    Intent(this@DirectChooseG3GifModuleListPhotovideogifGifActivity, DirectSaveGifToImageActivity::class.java)
                intent.putExtra("path_gif", path)
                // This launch sends 4 under CONSTANT_IMAGE_MANAGER. The edit action sends 8 under
                // the same key with path_edit_gif instead of path_gif.
                intent.putExtra(
                    "CONSTANT_IMAGE_MANAGER",
                    4
                )

                startActivity(intent)
            }

            override fun onClickEditGif(path: String) {
                val intent =
                    Intent(this@DirectChooseG3GifModuleListPhotovideogifGifActivity, G3GifModuleListPhotovideogifGifToPhotoActivity::class.java)
                intent.putExtra("path_edit_gif", path)
                intent.putExtra(
                    "CONSTANT_IMAGE_MANAGER",
                    8
                )
                // Request code 100 is matched in onActivityResult, so changing one value without
                // the other makes the edited result go unhandled.
                startActivityForResult(intent, 100)
            }

            override fun onClickEditGifManager(path: String) {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the edit request continues. A cancelled edit or any other
        // request code does nothing beyond the super call.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                val value =
                    data.getStringArrayListExtra("INTENT_EDIT_IMAGE_VALUE")
                // A null or empty list is ignored, so GifMainGifActivity opens only when at least
                // one image path came back. The list is passed on unchanged under
                // INTENT_ADD_IMAGE_VALUE.
                if (value != null && value.isNotEmpty()) {
                    val intent = Intent(this, GifMainGifActivity::class.java)
                    intent.putStringArrayListExtra(
                        "INTENT_ADD_IMAGE_VALUE",
                        value
                    )
                    startActivity(intent)
                }

            }
        }
    }
}
