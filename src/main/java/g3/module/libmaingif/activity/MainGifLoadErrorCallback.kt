/*
 * An error callback that receives a Throwable and ignores it.
 */
package g3.module.libmaingif.activity

object MainGifLoadErrorCallback : (Throwable) -> Unit{
    override fun invoke(throwable: Throwable) {
    }
}
