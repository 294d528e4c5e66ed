/*
 * A null Uri gives null at once; any other Uri is resolved by MainGifURIPathHelperUtil.
 */
package g3.module.libmaingif.apputils

import android.content.Context
import android.net.Uri

object MainGifFileUtils {

    // The file path of the photo the camera wrote to this Uri.
    fun getPath(context: Context, uri: Uri?): String? =
        uri?.let { MainGifURIPathHelperUtil().getPath(context, it) }
}
