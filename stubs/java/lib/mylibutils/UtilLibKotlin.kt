// Stand-in for the maker's private library lib.mylibutils (not served): internal-storage bitmap files, permissions and view transitions.
package lib.mylibutils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class UtilLibKotlin {
    companion object {
        /** Writes the bitmap to the app's internal "imageDir" (replacing an older file when isOverride); returns its path, or "" on failure. */
        @JvmStatic
        @JvmOverloads
        fun saveToInternalStorage(
            context: Context, bitmap: Bitmap, fileName: String, isOverride: Boolean,
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        ): String {
            val file = File(getPathFile(context, fileName))
            if (file.exists() && !isOverride) return file.absolutePath
            return try {
                FileOutputStream(file).use { if (bitmap.compress(format, 100, it)) file.absolutePath else "" }
            } catch (e: IOException) {
                Log.e("UtilLibKotlin", "saveToInternalStorage ")
                ""
            }
        }

        @JvmStatic
        fun getPathFile(context: Context, fileName: String): String =
            File(context.getDir("imageDir", Context.MODE_PRIVATE), fileName).absolutePath

        /** Runs the first block now and the second on the next turn of the main loop, so the views built by the first are laid out. */
        @JvmStatic
        fun showNextBetweenView(activity: Activity, first: () -> Unit, next: () -> Unit) {
            first()
            Handler(Looper.getMainLooper()).post { if (!activity.isFinishing) next() }
        }

        @JvmStatic
        fun hideViewWithAnimationAlpha(view: View, duration: Long, onEnd: Runnable) {
            view.animate().alpha(0f).setDuration(duration).withEndAction {
                view.visibility = View.GONE
                onEnd.run()
            }.start()
        }

        @JvmStatic
        fun isPermissionAllow(activity: Activity, permission: String): Boolean =
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

        @JvmStatic
        fun requestPermission(activity: Activity, permission: String, requestCode: Int) =
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }
}
