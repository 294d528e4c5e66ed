/*
 * Stateless helpers for the video picker: fullscreen, toasts, turning a Uri into a file path,
 * media scanning and file facts. Some of them delegate to ToolsVideoUtils.
 */
package g3.videov2.module.selectvideo.utils

import android.app.Activity
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.view.WindowManager
import g3.videov2.module.toolsvideo.utils.ToolsVideoUtils
import java.io.File

object PickVideoUtils {
    fun requestFullScreen(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun showToast(context: Context, text: String) = ToolsVideoUtils.showToast(context, text)

    fun getPath(context: Context, uri: Uri): String? {
        // A file Uri already carries the path; other Uris are looked up in the DATA column. Null
        // is returned when the query fails, the column is missing or no row exists.
        if (uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (index >= 0 && it.moveToFirst()) return it.getString(index)
        }
        return null
    }

    fun scanFileMedia(context: Context, path: String, onDone: (String?, Uri?) -> Unit) {
        // onDone gets the scanned path and its content Uri, which is null if the scan failed.
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { p, u -> onDone(p, u) }
    }

    fun getNameFile(path: String): String = File(path).name

    /**
     * A missing file gives 0.
     */
    fun getSizeFile(path: String): Long = File(path).length()

    fun getMediaDuration(context: Context, file: File): Long = ToolsVideoUtils.getMediaDuration(context, file)
}
