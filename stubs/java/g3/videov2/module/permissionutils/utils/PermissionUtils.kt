// Stand-in for the maker's private module g3.videov2.module.permissionutils (not served): asks for permissions and sorts the answers into granted, rationale and permanently denied.
@file:JvmName("PermissionUtils")

package g3.videov2.module.permissionutils.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Request code of the app-settings screen opened for permanently denied permissions. */
const val REQUEST_CODE_APP_SETTINGS = 3001

private fun Activity.askedBefore() = getSharedPreferences("permissionutils", Context.MODE_PRIVATE)

fun requestPermissionsActivity(activity: Activity, permissions: Array<String>, requestCode: Int, listener: RequestPermissionListener) {
    val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
    val request = {
        activity.askedBefore().edit().apply { missing.forEach { putBoolean(it, true) } }.apply()
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }
    when {
        missing.isEmpty() -> listener.onPermissionGranted()
        missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
            listener.onPermissionRationaleShouldBeShown(request)
        missing.any { activity.askedBefore().getBoolean(it, false) } -> listener.onPermissionPermanentlyDenied {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS)
        }
        else -> request()
    }
}

@JvmName("requestPermissionsActivityOf")
fun Activity.requestPermissionsActivity(permissions: Array<String>, requestCode: Int, listener: RequestPermissionListener) =
    requestPermissionsActivity(this, permissions, requestCode, listener)

fun handleOnRequestPermissionResult(
    activity: Activity, expectedRequestCode: Int, requestCode: Int,
    permissions: Array<out String>, grantResults: IntArray, listener: PermissionResultListener
) {
    if (requestCode != expectedRequestCode) return
    val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
    when {
        permissions.isNotEmpty() && denied.isEmpty() -> listener.onPermissionGranted()
        denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> listener.onPermissionRationaleShouldBeShown()
        else -> listener.onPermissionPermanentlyDenied()
    }
}

@JvmName("handleOnRequestPermissionResultOf")
fun Activity.handleOnRequestPermissionResult(
    expectedRequestCode: Int, requestCode: Int,
    permissions: Array<out String>, grantResults: IntArray, listener: PermissionResultListener
) = handleOnRequestPermissionResult(this, expectedRequestCode, requestCode, permissions, grantResults, listener)
