/*
 * Caps trimming at 5. On success, it lists the frame folder's files, sorts their absolute paths
 * and returns them to the caller before closing.
 */
package g3.videov2.direct.activity.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import g3.videov2.module.toolsvideo.activity.VideoToGifActivity
import g3.videov2.module.toolsvideo.appinterface.OnSuccessFFMPEGListener
import java.io.File

/** Video → frames for the editor: hands the extracted frames back as INTENT_SUCCESS_PHOTOS_PATH. */
class DirectVideoToGifActivity : VideoToGifActivity() {

    override fun setTimeMaxTrim() {
        maxTimeTrim = 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOnSuccessFFMPEGListener = object : OnSuccessFFMPEGListener {
            override fun onSuccessSplitPhoto(pathFolder: String) {
                val paths = ArrayList<String>()
                // Sorting compares path strings, so frame10 comes before frame2 unless names are
                // zero-padded. An unreadable folder yields an empty list rather than an error.
                File(pathFolder).listFiles()?.map { it.absolutePath }?.sorted()?.let { paths.addAll(it) }
                setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("INTENT_SUCCESS_PHOTOS_PATH", paths))
                finish()
            }
        }
    }
}
