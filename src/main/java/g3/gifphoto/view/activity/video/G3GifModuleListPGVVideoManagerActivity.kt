package g3.gifphoto.view.activity.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import g3.gifphoto.view.appinterface.G3GifModuleListPhotovideogifOnListenerVideoInterface

/** The GIF editor's add-video screen: a picked video is cut into frames, which go back under INTENT_EDIT_VIDEO_IMAGE_VALUE. */
class G3GifModuleListPGVVideoManagerActivity : G3GifModuleListPhotovideogifVideoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("CONSTANT_IMAGE_MANAGER", 1105)
        super.onCreate(savedInstanceState)
        setOnListener(object : G3GifModuleListPhotovideogifOnListenerVideoInterface {
            override fun onClickVideoManager(path: String) {
                val intent = Intent(this@G3GifModuleListPGVVideoManagerActivity, G3GifModuleListPhotovideogifGifVideoActivity::class.java)
                intent.putExtra("INTENT_VIDEO_URI", path)
                intent.putExtra("CONSTANT_IMAGE_MANAGER", 108)
                startActivityForResult(intent, 1106)
            }

            override fun onVideoListener(path: String) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1106 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
