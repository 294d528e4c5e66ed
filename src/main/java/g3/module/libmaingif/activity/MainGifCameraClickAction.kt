/*
 * The action that runs once the size check passes: it loads the view manager, sets
 * mClickedManagerPhoto, then asks for camera permission.
 */
package g3.module.libmaingif.activity

class MainGifCameraClickAction(private val listener: MainGifCameraClickListener) : () -> Unit{
    override fun invoke() {
        listener.activity.loadViewManager()
        listener.activity.mClickedManagerPhoto = true
        listener.activity.checkPermissionCamera()
    }
}
