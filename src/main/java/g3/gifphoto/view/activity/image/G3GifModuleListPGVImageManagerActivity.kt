/*
 * Reuses the picture picker and registers its own listener after the base onCreate has built the
 * screen, then returns the chosen paths as the activity result and closes.
 */
package g3.gifphoto.view.activity.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerImageInterface
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel

/** The GIF editor's add-picture screen: the chosen paths go back under INTENT_ADD_IMAGE_MANAGER_VALUE. */
class G3GifModuleListPGVImageManagerActivity : G3GifModuleListPhotovideogifImageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnListener(object : G3GifModuleListPhotovideogifOnListenerImageInterface {
            override fun onImageClick(list: ArrayList<G3GifModuleListPhotovideogifMyImageModel>) {
                // Models without a path are dropped, and the paths keep the order in which they
                // were picked.
                val paths = ArrayList(list.mapNotNull { it.pathImage })
                setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("INTENT_ADD_IMAGE_MANAGER_VALUE", paths))
                finish()
            }
        })
    }
}
