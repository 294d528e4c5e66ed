/*
 * Pick-image screen that loads a native ad into pickImageLayoutAds after the base setup. It caps
 * selection at mTotalImage from the setting stored under HAWK_SETTING.
 */
package g3.videoeditor.activity

import android.os.Bundle
import android.widget.LinearLayout
import com.orhanobut.hawk.Hawk
import g3.module.pickimage.activity.PickImageActivity
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.videoeditor.R
import g3.videov2.module.uihome.entities.SettingModel

class MainPickImageActivity : PickImageActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    InstanceConnectLibWithAds.loadAdsNative(findViewById<LinearLayout>(R.id.pickImageLayoutAds), InstanceConnectLibWithAds.native180)
  }

  override fun setMaxImage() {
    val defaultSetting = SettingModel(this)
    // Hawk is built before the read, and get returns the fresh default SettingModel when nothing
    // is stored.
    Hawk.init(this).build()
    val setting = Hawk.get("HAWK_SETTING", defaultSetting)
    mMaxImage = setting!!.mTotalImage
  }
}
