/*
 * Callback that sets AdsManager's isPremium flag to true when invoked.
 */
package g3.videoeditor.activity

import g3.moduleadsmanager.AdsManager

internal object SplashVipPremium : () -> Unit {
  override fun invoke() {
    AdsManager.instance.isPremium = true
  }
}
