/*
 * Shows an interstitial through InstanceConnectLibWithAds, passing time90s and the no-op
 * MainEditorInterstitialClosed as its close callback.
 */
package g3.videoeditor.activity

import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

internal object MainEditorInterstitialShow : () -> Unit {
  override fun invoke() {
    InstanceConnectLibWithAds.showInterstitialWithTime(MainEditorInterstitialClosed, InstanceConnectLibWithAds.time90s)
  }
}
