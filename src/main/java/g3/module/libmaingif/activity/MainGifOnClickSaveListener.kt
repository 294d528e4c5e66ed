/*
 * Starts the save chain by passing the save action and the time30s value to the ads library's
 * showInterstitialWithTime. The save action later shows progress and renders the GIF.
 */
package g3.module.libmaingif.activity

import g3.module.libmaingif.appinterface.ISave
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

class MainGifOnClickSaveListener(val activity: MainGifLibMainGifActivity) : ISave {
    override fun OnSave() {
        InstanceConnectLibWithAds.showInterstitialWithTime(
            MainGifOnSaveAction(this),
            InstanceConnectLibWithAds.time30s
        )
    }
}
