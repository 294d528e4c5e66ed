/*
 * Runs the base video picker with a native ad in its ad slot and returns the picked videos to the
 * caller as an activity result. After the base onCreate builds the screen, a listener is installed
 * whose single and multiple selection callbacks both collect file paths into a string list, set
 * RESULT_OK and finish.
 */
package g3.videov2.direct.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.videoeditor.R
import g3.videov2.module.medialoader.bean.VideoItem
import g3.videov2.module.selectvideo.activity.PickVideoActivity
import g3.videov2.module.selectvideo.appinterface.PickVideoListener

class DirectPickVideoActivity : PickVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InstanceConnectLibWithAds.loadAdsNative(
            findViewById<LinearLayout>(R.id.pickVideoLayoutAds),
            InstanceConnectLibWithAds.native180
        )

        mPickVideoListener = object : PickVideoListener {
            override fun onClickSelectOneVideo(videoItem: VideoItem) {

                // Callers read a path list under KEY_SELECT_TO_VIDEO, so a single selection still
                // yields a one-element list.
                val arrPath = ArrayList<String>()
                arrPath.add(videoItem.path)

                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                intent.putStringArrayListExtra(
                    PickVideoActivity.KEY_SELECT_TO_VIDEO,
                    arrPath
                )
                finish()

            }

            override fun onClickSelectManyVideo(listVideoItem: ArrayList<VideoItem>) {
                val arrPath = ArrayList<String>()

                // Paths keep the order of listVideoItem; an empty list still returns RESULT_OK
                // with an empty path list.
                for (vItem in listVideoItem) {
                    arrPath.add(vItem.path)
                }

                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                intent.putStringArrayListExtra(
                    PickVideoActivity.KEY_SELECT_TO_VIDEO,
                    arrPath
                )
                finish()
            }
        }
    }


}
