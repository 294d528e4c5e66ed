/*
 * Turns a selection on the photo/video list screen into a list of file paths returned to the
 * caller. Choosing a GIF treats its path as a directory and returns every regular file inside it
 * at once. Choosing a video reopens the same list screen with the video path under request 101,
 * and the directory named in that result is listed the same way. Both routes end in
 * returnListAddImage, which sets RESULT_OK and finishes.
 */
package g3.module.libmaingif.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import g3.gifphoto.view.activity.G3GifModuleListPhotovideogifListPhotoVideoActivity
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnRequestDataInterface
import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel

import java.io.File

class MainGifGifAddImageActivity : G3GifModuleListPhotovideogifListPhotoVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listener()
    }

    private fun listener() {
        setMReturnDataG3GifModuleListPhotovideogifOn(object : G3GifModuleListPhotovideogifOnRequestDataInterface {
            override fun resultGif(path: String, position: Int) {

                val listAdd = getListPathImageFromFile(path)
                returnListAddImage(listAdd)
            }



            override fun resultVideo(path: String) {
                val intent = Intent(this@MainGifGifAddImageActivity, G3GifModuleListPhotovideogifListPhotoVideoActivity::class.java)
                intent.putExtra("INTENT_VIDEO_URI", path)
                startActivityForResult(intent, 101)

            }

            // Image results are ignored here.
            override fun resultImage(listImage: ArrayList<G3GifModuleListPhotovideogifMyImageModel>) {
            }
        })
    }

    fun getListPathImageFromFile(path: String): ArrayList<String> {
        val listAdd = ArrayList<String>()
        val directory: File = File(path)
        // listFiles returns null when the path is not a readable directory, and the !! then throws
        // NullPointerException.
        val files: Array<File> = directory.listFiles()!!
        for (file in files) {
            // Subdirectories are skipped without recursion, and the order follows listFiles, which
            // is unspecified.
            if (file.isFile){
                listAdd.add(file.absolutePath)
            }
        }
        return listAdd
    }

    fun returnListAddImage(listImage: ArrayList<String>) {
        val intent = Intent()
        intent.putStringArrayListExtra("INTENT_ADD_IMAGE_VALUE", listImage)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // The extra must be present, because a missing value makes !! throw.
            val resultCutVideo = data.getStringExtra("INTENT_CUT_OR_SPLIT_CODE_DATA")!!
            val listAdd = getListPathImageFromFile(resultCutVideo)
            returnListAddImage(listAdd)
        }
    }
}
