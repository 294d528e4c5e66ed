/*
 * Checks the media read permissions for the running Android version, asks for them when any is
 * missing and calls onGranted once all are held, either at once or after the system dialog. The
 * host activity must call requestPermission first and forward its own permission result to
 * onRequestPermissionsResult, which ignores every other request code.
 */
package g3.gifphoto.view.apputils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import g3.gifphoto.modulelistphotovideogif.R

/** Asks for the media read permissions and runs onGranted once they are given. */
class G3GifModuleListPhotovideogifPermissionApp(
    private val activity: Activity,
    private val onGranted: () -> Unit
) {
    /**
     * Android 13 and later split storage reading into separate image and video permissions; older
     * versions use READ_EXTERNAL_STORAGE alone.
     */
    private val permissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun requestPermission(activity: Activity) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity
    ) {
        if (requestCode != REQUEST_CODE) return
        // An empty result, as when the request is interrupted, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            Toast.makeText(activity, R.string.g3_gif_module_listphotovideogif_permission_denied, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val REQUEST_CODE = 1301
    }
}
