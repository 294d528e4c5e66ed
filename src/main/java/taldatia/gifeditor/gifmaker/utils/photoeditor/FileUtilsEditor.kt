/*
 * Saves bitmaps as JPEG or PNG at quality 95. A save goes either to a named subfolder of the
 * public Pictures directory, where the media scanner then registers it, or to a timestamped JPEG
 * in the app's private files directory. Every save goes through write, which catches any exception
 * and reports failure as false; callers then skip their callbacks, so a failed save gives no
 * notice. saveFileMain passes saveInternal's path to the onSaveMain callback given to the
 * constructor.
 */
package taldatia.gifeditor.gifmaker.utils.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import taldatia.gifeditor.gifmaker.AppConst

/**
 * Writes the editor's pictures: to the public Pictures/<folder> (saveExternal), or to the app's
 * own files (saveInternal, saveFileMain, whose path goes to onSaveMain).
 */
class FileUtilsEditor(private val context: Context, private val onSaveMain: (String) -> Unit) {

    /**
     * Creates the photo folder if needed and ends the path with a separator, so callers can append
     * a file name directly.
     */
    fun getPathFolder(): String = folder(AppConst.FOLDER_SAVE_PHOTO).absolutePath + File.separator

    fun saveExternal(bitmap: Bitmap, name: String, ext: String, mime: String, folder: String, onSaved: (String) -> Unit) {
        // ext is appended exactly as given, so it must carry its own dot: name "a" with ext ".png"
        // gives a.png.
        val file = File(folder(folder), name + ext)
        if (write(bitmap, file, mime)) {
            // The file is scanned, and onSaved is called, only after a successful write, so the
            // file appears in media queries.
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mime), null)
            onSaved(file.absolutePath)
        }
    }

    fun saveInternal(bitmap: Bitmap): String {
        // The millisecond timestamp keeps successive saves from overwriting each other.
        val file = File(context.filesDir, "photo_editor_" + System.currentTimeMillis() + ".jpg")
        return if (write(bitmap, file, "image/jpeg")) file.absolutePath else ""
    }

    fun saveFileMain(bitmap: Bitmap) {
        val path = saveInternal(bitmap)
        if (path.isNotEmpty()) onSaveMain(path)
    }

    private fun folder(name: String): File =
        File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), name).also { it.mkdirs() }

    private fun write(bitmap: Bitmap, file: File, mime: String): Boolean = try {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use {
            // Any mime other than image/png is written as JPEG; the result is compress's own
            // success flag.
            bitmap.compress(if (mime == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 95, it)
        }
    } catch (e: Exception) {
        false
    }
}
