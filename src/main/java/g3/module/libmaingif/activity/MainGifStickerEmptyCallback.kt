/*
 * A no-argument callback whose invoke does nothing.
 */
package g3.module.libmaingif.activity

object MainGifStickerEmptyCallback : () -> Unit{
    override fun invoke() {
    }
}
