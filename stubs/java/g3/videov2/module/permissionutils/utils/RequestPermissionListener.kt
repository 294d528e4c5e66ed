// Stand-in for the maker's private module g3.videov2.module.permissionutils (not served): the state found when a screen asks for permissions, with the action that goes on from it.
package g3.videov2.module.permissionutils.utils

interface RequestPermissionListener {
    fun onPermissionGranted()

    fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit)

    fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit)
}
