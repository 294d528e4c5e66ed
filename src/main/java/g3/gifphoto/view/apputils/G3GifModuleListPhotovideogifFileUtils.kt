/*
 * Gives back a file path for a Uri, or throws when it cannot find one.
 */
package g3.gifphoto.view.apputils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.FileNotFoundException

/** Turns a picked or recorded media Uri into a file path; throws FileNotFoundException when it has none. */
class G3GifModuleListPhotovideogifFileUtils(private val context: Context) {
    fun getPath(uri: Uri?): String {
        if (uri == null) throw FileNotFoundException("no uri")
        // A Uri without a scheme, or with the file scheme, already holds the path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path!!
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { if (it.moveToFirst() && it.getString(0) != null) return it.getString(0) }
        throw FileNotFoundException(uri.toString())
    }
}
