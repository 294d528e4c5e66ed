/*
 * Wraps the mirror editor. start stores the caller's type in a companion field and launches with
 * the image path, and onCreate reads that type to set the save button. A saved bitmap is written
 * to internal storage under a fixed file name, and its path is returned as an OK result just
 * before the screen finishes.
 */
package taldatia.gifeditor.gifmaker.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import g3.module.mirror.callback.IMirrorVideoAdsCallBack
import g3.module.mirror.ui.MirrorActivity
import g3.module.mirror.util.OnSaveBitmap
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import lib.mylibutils.UtilLibKotlin

class MainMirrorActivity : MirrorActivity() {

    companion object {

        /**
         * Assigned in onCreate; reading it before any instance has run onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var FILE_NAME_TMP: String
        /**
         * Shared by all instances and read in onCreate, so start has to set it before launching,
         * and each later start overwrites it.
         */
        private var keyBottom = ""
        fun start(context: Activity, requestCode: Int, pathInput: String?, type: String) {
            val intent = Intent(context, MainMirrorActivity::class.java)
            intent.putExtra("EXTRA_IMAGE_PATH_INPUT", pathInput)
            keyBottom = type
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FILE_NAME_TMP = "MainActivityMirrorTMP.jpg"
        setButtonSave(keyBottom)
        setOnSaveBitmap(object : OnSaveBitmap {
            override fun onSaveBitmap(bitmap: Bitmap?) {
                val path = UtilLibKotlin.saveToInternalStorage(this@MainMirrorActivity, bitmap!!, FILE_NAME_TMP, true)
                Log.d("MainActivityMirror", "Save Success: $path")

                val result = Intent()
                result.putExtra("EXTRA_IMAGE_PATH_OUTPUT", path)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        })

        layoutAds.setBackgroundColor(Color.WHITE)
        InstanceConnectLibWithAds.loadAdsNative(layoutAds, InstanceConnectLibWithAds.nativeSmall)

    }

    override fun setCallBackWatchAds() {
        super.setCallBackWatchAds()

        setCallBackWatchVideo(object : IMirrorVideoAdsCallBack {
            override fun onWatchVideoCateClick(funCallAfterFinishWatchVideoAds: () -> Unit) {
                InstanceConnectLibWithAds.showVideo { funCallAfterFinishWatchVideoAds() }
            }
        })
    }

    override fun onBackPressed() {
        if (InstanceConnectLibWithAds.isShowLoadingVideo()!!) return
        super.onBackPressed()
    }

    private fun setButtonSave(keyBottom: String) {
        // Passes false only when the type is exactly "START_PHOTO_EDIT"; any other value,
        // including the empty default, passes true.
        setViewButtonSave(keyBottom != "START_PHOTO_EDIT")
    }
}
