/*
 * Turns a Uri into a file path. File Uris give their own path and document Uris are decoded per
 * provider. Other content Uris are looked up in the _data column, and anything else falls back to
 * the Uri's path. Every failed lookup gives null.
 */
package g3.module.libmaingif.apputils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

class MainGifURIPathHelperUtil {

    // File path behind a picked or captured Uri: a file Uri, a media document or a content row.
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val id = DocumentsContract.getDocumentId(uri)
            // Document ids are split at ':', so 'video:42' gives 'video' and '42'; a missing
            // second part becomes an empty string below.
            val split = id.split(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    return "${android.os.Environment.getExternalStorageDirectory()}/${split.getOrElse(1) { "" }}"
                "com.android.providers.downloads.documents" ->
                    return query(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null), null, null)
                "com.android.providers.media.documents" -> {
                    // The part before the colon picks the media table, with images for any other
                    // value; the part after it is the row's _id.
                    val contentUri = when (split[0]) {
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    return query(context, contentUri, "_id=?", arrayOf(split.getOrElse(1) { "" }))
                }
            }
        }
        // Reached also by documents of other providers.
        if ("content".equals(uri.scheme, true)) return query(context, uri, null, null)
        return uri.path
    }

    private fun query(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        try {
            // Only the first column of the first row counts; no row, a null cursor or any
            // exception gives null, and use closes the cursor.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)
                ?.use { if (it.moveToFirst()) return it.getString(0) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
