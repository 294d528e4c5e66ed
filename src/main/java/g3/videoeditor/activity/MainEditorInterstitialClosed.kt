/*
 * Close callback for the interstitial; it does nothing once the ad is dismissed.
 */
package g3.videoeditor.activity

internal object MainEditorInterstitialClosed : () -> Unit {
  override fun invoke() {
  }
}
