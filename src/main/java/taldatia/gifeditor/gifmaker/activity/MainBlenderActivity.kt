/*
 * Launches the blender screen with two input paths and, once the base layout exists, loads a small
 * native ad into its layoutAdsBlender container.
 */
package taldatia.gifeditor.gifmaker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import g3.libblender.activity.BlenderActivity
import g3.libblender.module.OnShapeBlenderListener
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import taldatia.gifeditor.gifmaker.R

class MainBlenderActivity : BlenderActivity() {

    companion object {
        @JvmStatic
        fun startActivityIntent(activity: Activity, path1: String, path2: String) {
            val intent = Intent(activity, MainBlenderActivity::class.java)
            intent.putExtra("KEY_BLENDER_INTENT1", path1)
            intent.putExtra("KEY_BLENDER_INTENT2", path2)
            // The paths go under "KEY_BLENDER_INTENT1" and "KEY_BLENDER_INTENT2", and request code
            // 1995 identifies the result.
            activity.startActivityForResult(intent, 1995)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the base class has a listener from the start; item
        // clicks do nothing here.
        setListener(object : OnShapeBlenderListener {
            override fun onItemClick() {
            }
        })
        super.onCreate(savedInstanceState)

        val nativeAd = findViewById<LinearLayout>(R.id.layoutAdsBlender)
        InstanceConnectLibWithAds.loadAdsNative(nativeAd, InstanceConnectLibWithAds.nativeSmall)
    }
}
