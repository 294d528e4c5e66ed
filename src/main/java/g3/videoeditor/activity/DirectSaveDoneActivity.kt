package g3.videoeditor.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import g3.videoeditor.popup.PopupBackSaveDone
import g3.videov2.module.uihome.activity.SaveDoneActivityV2
import g3.videov2.module.uihome.appinterface.OnSaveDoneInterface
import mylibsutil.util.UtilLib
import java.io.File

/** The video app's result screen: shows the saved file, shares it, rates the app, goes home; back from the editor asks first. */
class DirectSaveDoneActivity : SaveDoneActivityV2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOnSaveDoneInterface = object : OnSaveDoneInterface {
            override fun onClickBtnRateUs() = UtilLib.getInstance().showDetailApp(this@DirectSaveDoneActivity, packageName)
            override fun onClickHome() = finish()
            override fun onClickShareFb(path: String) = share(path, "com.facebook.katana")
            override fun onClickShareInstagram(path: String) = share(path, "com.instagram.android")
            override fun onClickShareTwitter(path: String) = share(path, "com.twitter.android")
            override fun onClickSharePinterest(path: String) = share(path, "com.pinterest")
            override fun onClickShareMessage(path: String) = share(path, "com.facebook.orca")
            override fun onClickShareMore(path: String) = share(path, null)
            override fun onShowPopupBackSave() = PopupBackSaveDone(this@DirectSaveDoneActivity).apply {
                setOnPopupBackSaveDoneListener(object : PopupBackSaveDone.OnPopupBackSaveDoneListener {
                    override fun onClickHome() = finish()
                })
            }.show()
        }
    }

    /** No rate popup in this version: the rate button opens the store page. */
    override fun showPopupRate() {}

    private fun share(path: String, packageName: String?) {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val type = when (File(path).extension.lowercase()) {
            "mp4", "mov" -> "video/*"
            "gif" -> "image/gif"
            "mp3" -> "audio/*"
            else -> "image/*"
        }
        val intent = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
        try {
            startActivity(if (packageName == null) Intent.createChooser(intent, null) else intent.setPackage(packageName))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent.createChooser(intent.setPackage(null), null))
        }
    }

    companion object {
        fun startActivitySaveDoneFromMenu(activity: Activity, path: String) {
            activity.startActivity(Intent(activity, DirectSaveDoneActivity::class.java)
                .putExtra(KEY_PATH_VIDEO, path).putExtra(KEY_CALL_FROM, CALL_FROM_MENU))
        }

        fun startActivitySaveDoneWithPhoto(activity: Activity, listPath: ArrayList<String>, callFrom: Int = CALL_FROM_MENU) {
            activity.startActivity(Intent(activity, DirectSaveDoneActivity::class.java)
                .putStringArrayListExtra(KEY_PATH_PHOTO, listPath).putExtra(KEY_CALL_FROM, callFrom))
        }
    }
}
