/*
 * Decodes a picture synchronously on the calling thread. Paths starting with content: are read
 * through the content resolver, and anything else is decoded straight from the file system. onRead
 * runs only when decoding yields a bitmap, so a missing, unreadable or undecodable source is
 * dropped without notice.
 */
package taldatia.gifeditor.gifmaker.utils.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Reads a picture (a file path or a content address) into a bitmap and hands it on when it decodes.
 */
class LoadDataBitmap {

    fun readBitmap(context: Context, path: String, onRead: (Bitmap) -> Unit) {
        val bitmap = if (path.startsWith("content:"))
            context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
        else BitmapFactory.decodeFile(path)
        if (bitmap != null) onRead(bitmap)
    }
}
