// Stand-in for the maker's absent module g3.module.dripphoto (not served): the drip screen; shows the picture, save returns the file as the
// result's data Uri (request 1000).
package g3.module.dripphoto.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import g3.featurescreen.FeatureScreenActivity

class DripActivity : FeatureScreenActivity() {
    companion object {
        fun startActivity(path: String, activity: Activity, key: String) {
            val intent = Intent(activity, DripActivity::class.java)
            intent.putExtra("KEY_DATA", path)
            intent.putExtra("KEY_CHECK_BUTTON_SAVE", key)
            activity.startActivityForResult(intent, 1000)
        }
    }

    override fun inputPath(): String? = intent.getStringExtra("KEY_DATA")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showSaveLabel(intent.getStringExtra("KEY_CHECK_BUTTON_SAVE") != "START_PHOTO_EDIT")
    }

    override fun deliver(path: String) = finishWithUri(path)
}
