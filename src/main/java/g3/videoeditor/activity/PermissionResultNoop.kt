/*
 * Permission listener that ignores all three outcomes: granted, permanently denied and rationale
 * needed.
 */
package g3.videoeditor.activity

import g3.videov2.module.permissionutils.utils.PermissionResultListener

class PermissionResultNoop internal constructor() : PermissionResultListener {
  override fun onPermissionGranted() {
  }

  override fun onPermissionPermanentlyDenied() {
  }

  override fun onPermissionRationaleShouldBeShown() {
  }
}
