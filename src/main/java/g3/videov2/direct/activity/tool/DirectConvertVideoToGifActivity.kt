/*
 * Replaces the inherited success listener after super.onCreate. When conversion ends, the output
 * folder path is returned to the caller with RESULT_OK and the screen closes.
 */
package g3.videov2.direct.activity.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import g3.videov2.module.toolsvideo.activity.ConvertVideoToGifActivity
import g3.videov2.module.toolsvideo.appinterface.OnSuccessFFMPEGListener

/** Video → GIF from the home: hands the saved GIF back as INTENT_SUCCESS_VIDEO_PATH. */
class DirectConvertVideoToGifActivity : ConvertVideoToGifActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, so it overwrites whatever listener the parent installed.
        mOnSuccessFFMPEGListener = object : OnSuccessFFMPEGListener {
            override fun onSuccessSplitPhoto(pathFolder: String) {
                setResult(Activity.RESULT_OK, Intent().putExtra("INTENT_SUCCESS_VIDEO_PATH", pathFolder))
                finish()
            }
        }
    }
}
