/*
 * When the render screen asks for ads, fills the given layout with a native ad, using the
 * admob_native_ad_lager_layout_shadow layout and the nativeLager unit.
 */
package g3.videoeditor.activity

import android.widget.LinearLayout
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.videoeditor.R
import g3.videov2.module.toolsvideo.appinterface.OnLoadAdsInRenderListener

class RenderAdsLoader internal constructor() : OnLoadAdsInRenderListener {
  override fun onLoadAds(mLayoutAds: LinearLayout) {
    InstanceConnectLibWithAds.loadAdsNative(R.layout.admob_native_ad_lager_layout_shadow, mLayoutAds, InstanceConnectLibWithAds.nativeLager)
  }
}
