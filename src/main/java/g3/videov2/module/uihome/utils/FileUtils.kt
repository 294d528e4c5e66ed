/*
 * Finds the gallery's media files. getFolderVideoPath builds the video folder path under the home
 * activity's gallery path, or under the app's files folder for any other activity.
 * getListFileWithExtend turns the matching files into GifModel entries.
 */
package g3.videov2.module.uihome.utils

import android.app.Activity
import g3.videov2.module.uihome.activity.UiHomeActivity
import g3.videov2.module.uihome.entities.GifModel
import java.io.File

object FileUtils {
    /** "<gallery video folder>/Video/": the caller takes its parent, where the GIFs are saved. */
    fun getFolderVideoPath(act: Activity): String =
        ((act as? UiHomeActivity)?.mPathGalleryVideo ?: act.filesDir.path) + "/Video/"

    /** The files of folder whose names end in one of the extensions, newest first. */
    fun getListFileWithExtend(folder: File, extensions: ArrayList<String>): ArrayList<GifModel> {
        // listFiles gives null for a missing or unreadable folder, and that yields an empty list.
        val files = folder.listFiles { f -> f.isFile && extensions.any { f.name.lowercase().endsWith(it) } } ?: return arrayListOf()
        return files.sortedByDescending { it.lastModified() }.mapTo(ArrayList()) { GifModel(it.absolutePath, it.name) }
    }
}
