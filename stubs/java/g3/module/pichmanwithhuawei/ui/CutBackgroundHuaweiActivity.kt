// Stand-in for the maker's absent module g3.module.pichmanwithhuawei (not served): the background cut-out screen; shows the picture, save
// returns the file as the result's data Uri (request 10001).
package g3.module.pichmanwithhuawei.ui

import android.app.Activity
import android.content.Intent
import g3.featurescreen.FeatureScreenActivity

class CutBackgroundHuaweiActivity : FeatureScreenActivity() {
    companion object {
        fun startActivity(path: String, activity: Activity) {
            val intent = Intent(activity, CutBackgroundHuaweiActivity::class.java)
            intent.putExtra("KEY_DATA", path)
            activity.startActivityForResult(intent, 10001)
        }
    }

    override fun inputPath(): String? = intent.getStringExtra("KEY_DATA")

    override fun deliver(path: String) = finishWithUri(path)
}
