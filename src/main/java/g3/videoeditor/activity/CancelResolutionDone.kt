/*
 * No-op follow-up passed to setResolution when a video save is cancelled.
 */
package g3.videoeditor.activity

internal object CancelResolutionDone : () -> Unit {
  override fun invoke() {
  }
}
