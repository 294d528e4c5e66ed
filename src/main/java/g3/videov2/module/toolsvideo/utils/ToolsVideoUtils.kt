/*
 * Stateless helpers for the video tools. Folders are made under the app's external files dir, or
 * internal files when that is missing. Input files are copied into those folders. Duration and
 * per-second thumbnails are read through MediaMetadataRetriever, released in finally. Failures
 * yield 0 or fewer thumbnails instead of exceptions.
 */
package g3.videov2.module.toolsvideo.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import java.io.File

object ToolsVideoUtils {
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun removeFile(path: String?) {
        // A null or empty path is ignored, and a failed delete is not reported.
        if (!path.isNullOrEmpty()) File(path).delete()
    }

    private fun folder(context: Context, name: String): String {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback;
        // mkdirs also creates parents and does nothing if they exist.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, name)
        dir.mkdirs()
        return dir.absolutePath
    }

    fun createFolderInDir(context: Context) = folder(context, "ToolsVideo")

    /** A new empty folder each call, for the frames of one job. */
    fun createFolderPhotoInDir(context: Context) = folder(context, "ToolsVideoPhoto/${System.currentTimeMillis()}")

    /** A new empty folder each call, for the resized frames of one job. */
    fun createFolderPhotoCompressInDir(context: Context) = folder(context, "ToolsVideoPhotoCompress/${System.currentTimeMillis()}")

    val displayMetrics: DisplayMetrics get() = Resources.getSystem().displayMetrics

    fun resizeViewByPixel(view: View, width: Int, height: Int) {
        // Reassigning the params requests a new layout; the view must already have params, as it
        // does once inflated into or added to a parent.
        view.layoutParams = view.layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    fun resizeViewWidthByPixel(view: View, width: Int) {
        view.layoutParams = view.layoutParams.apply { this.width = width }
    }

    fun copyFileFromSdToDir(path: String, context: Context): String {
        // The timestamp prefix keeps repeated copies of one file apart, and overwrite is on, so a
        // clash replaces the target.
        val out = File(createFolderInDir(context), "In_${System.currentTimeMillis()}_${File(path).name}")
        File(path).copyTo(out, true)
        return out.absolutePath
    }

    fun getMediaDuration(context: Context, file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, Uri.fromFile(file))
            // Milliseconds as reported; a missing or non-numeric value gives 0, as does any
            // exception.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    /** Width of one of count thumbnails across the screen less marginDp. */
    fun getWidthItemTrimPhoto(context: Context, count: Int, marginDp: Float): Int {
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, context.resources.displayMetrics)
        // At 1080 px width, a 16 dp margin at density 3 is 48 px, and count 10 gives (1080 - 48) /
        // 10 = 103.
        return ((context.resources.displayMetrics.widthPixels - margin) / count).toInt()
    }

    /** One thumbnail per second of the video, each handed to onBitmap as it is read. */
    fun setImageBitmaps(context: Context, uri: Uri, durationSeconds: Long, widthItem: Int, onBitmap: (Bitmap) -> Unit) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, if (uri.scheme == null) Uri.fromFile(File(uri.toString())) else uri)
            for (s in 0 until durationSeconds) {
                // Seconds become microseconds, the nearest sync frame is taken, and a null frame
                // just skips that second.
                val frame = retriever.getFrameAtTime(s * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                // Keeps the aspect ratio: a 1920x1080 frame at width 100 gives 1080 * 100 / 1920 =
                // 56 by integer division.
                val h = maxOf(1, frame.height * widthItem / maxOf(1, frame.width))
                onBitmap(Bitmap.createScaledBitmap(frame, maxOf(1, widthItem), h, false))
            }
        } catch (e: Exception) {
            // An exception ends the loop, and thumbnails already delivered stay with the caller.
            e.printStackTrace()
        } finally {
            retriever.release()
        }
    }

    fun scanFileMedia(context: Context, path: String, onDone: () -> Unit) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { _, _ -> onDone() }
    }

    /** Seconds as mm:ss. */
    fun convertDurationFormat(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
