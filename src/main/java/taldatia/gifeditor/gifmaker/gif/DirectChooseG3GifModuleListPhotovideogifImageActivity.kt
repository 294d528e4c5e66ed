/*
 * Turns the inherited image picker into the entry to GIF creation. When images are chosen, their
 * paths are collected in list order, and GifMainGifActivity is opened with them under
 * INTENT_ADD_IMAGE_VALUE.
 */
package taldatia.gifeditor.gifmaker.gif

import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.activity.image.G3GifModuleListPhotovideogifImageActivity
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerImageInterface
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel

class DirectChooseG3GifModuleListPhotovideogifImageActivity :
    G3GifModuleListPhotovideogifImageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnListener(object : G3GifModuleListPhotovideogifOnListenerImageInterface {
            override fun onImageClick(list: ArrayList<G3GifModuleListPhotovideogifMyImageModel>) {
                val arrayList = ArrayList<String>()
                for (model in list) {
                    // Each model must carry a non-null pathImage. The !! throws
                    // NullPointerException at the first null, before any screen is started, so one
                    // bad model blocks the whole selection.
                    arrayList.add(model.pathImage!!)
                }
                val intent = Intent(
                    this@DirectChooseG3GifModuleListPhotovideogifImageActivity,
                    GifMainGifActivity::class.java
                )
                intent.putStringArrayListExtra(
                    "INTENT_ADD_IMAGE_VALUE",
                    arrayList
                )
                startActivity(intent)
            }
        })
    }
}
