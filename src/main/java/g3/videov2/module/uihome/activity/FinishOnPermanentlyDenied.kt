/*
 * A no-argument callback that finishes the given UiHomeActivity when invoked.
 */
package g3.videov2.module.uihome.activity

internal class FinishOnPermanentlyDenied(internal val activity: UiHomeActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
