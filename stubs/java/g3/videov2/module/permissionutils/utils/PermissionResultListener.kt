// Stand-in for the maker's private module g3.videov2.module.permissionutils (not served): the outcome of the system permission dialog.
package g3.videov2.module.permissionutils.utils

interface PermissionResultListener {
    fun onPermissionGranted()

    fun onPermissionPermanentlyDenied()

    fun onPermissionRationaleShouldBeShown()
}
