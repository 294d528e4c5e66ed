/*
 * Lowercase file extensions, each with its leading dot. This is the form getListFileWithExtend
 * compares against lowercased file names.
 */
package g3.videov2.module.uihome.utils

object Constant {
    const val FORMAT_GIF = ".gif"
    const val FORMAT_MP4 = ".mp4"
    const val FORMAT_AVI = ".avi"
    const val FORMAT_FLV = ".flv"
    const val FORMAT_MKV = ".mkv"
    const val FORMAT_MPEG = ".mpeg"
    const val FORMAT_WEBM = ".webm"
    const val FORMAT_JPG = ".jpg"
    const val FORMAT_PNG = ".png"
    const val FORMAT_MP3 = ".mp3"
}
