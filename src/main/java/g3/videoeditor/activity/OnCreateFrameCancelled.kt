/*
 * A do-nothing callback, usable wherever a () -> Unit is wanted.
 */
package g3.videoeditor.activity

/** The frame list could not be fetched: the library stays empty. */
object OnCreateFrameCancelled : () -> Unit {
    override fun invoke() {
    }
}
