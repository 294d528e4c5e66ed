/*
 * Callback contract whose implementer receives a LinearLayout and fills it.
 */
package g3.videov2.module.toolsvideo.appinterface

import android.widget.LinearLayout

/** Fills the ad place of the render screen. */
interface OnLoadAdsInRenderListener {
    fun onLoadAds(mLayoutAds: LinearLayout)
}
