/*
 * Wraps the inherited GIF listener after super.onCreate so that only the compress and crop clicks
 * are redirected, each launching a tool with request code 5001. When a tool returns OK with a
 * path, the save-done screen opens and this picker closes.
 */
package g3.videov2.direct.activity.gif

import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerGifInterface
import g3.videoeditor.activity.DirectSaveDoneActivity
import g3.videov2.module.toolsvideo.activity.CompressGifActivity
import g3.videov2.module.toolsvideo.activity.CropGifActivity
import taldatia.gifeditor.gifmaker.gif.DirectChooseG3GifModuleListPhotovideogifGifActivity

/**
 * The video app's GIF picker: GIF → video, GIF → photos and edit as in the GIF app; compress and crop open the
 * GIF tools, whose saved GIF goes to the save-done screen.
 */
class PickGifActivity : DirectChooseG3GifModuleListPhotovideogifGifActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent must have set the listener during its onCreate; if it is null, !! throws.
        val gifApp = mOnListenerGifInterface!!
        // Kotlin delegation forwards every other callback to the original object unchanged.
        mOnListenerGifInterface = object : G3GifModuleListPhotovideogifOnListenerGifInterface by gifApp {
            override fun onClickCompressGif(path: String) = startTool(CompressGifActivity::class.java, path)
            override fun onClickCropGif(path: String) = startTool(CropGifActivity::class.java, path)
        }
    }

    /**
     * The GIF path goes to the tool under INTENT_VIDEO_PATH.
     */
    private fun startTool(tool: Class<*>, path: String) =
        startActivityForResult(Intent(this, tool).putExtra("INTENT_VIDEO_PATH", path), 5001)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("INTENT_SUCCESS_VIDEO_PATH")
        // A cancelled result, another request code or a missing path leaves the picker open.
        if (requestCode == 5001 && resultCode == RESULT_OK && path != null) {
            DirectSaveDoneActivity.startActivitySaveDoneFromMenu(this, path)
            finish()
        }
    }
}
