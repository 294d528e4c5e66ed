/*
 * Holds the policy page address as a compile-time constant.
 */
package g3.videoeditor.popup

object Const {
    const val LINK_POLICY = "https://policy.example/"
}
