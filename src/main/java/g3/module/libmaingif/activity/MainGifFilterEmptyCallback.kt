/*
 * A no-argument callback whose invoke does nothing at all.
 */
package g3.module.libmaingif.activity

object MainGifFilterEmptyCallback : () -> Unit{
    override fun invoke() {
    }
}
