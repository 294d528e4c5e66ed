/*
 * Reads synchronously on the caller's thread and ignores case in the extension test. A missing or
 * unreadable folder still calls onRead, with an empty list.
 */
package g3.module.libui.apputils

import java.io.File

/**
 * Lists the pictures of a folder, newest first, and hands them to onRead.
 */
class UIHomeReadFileLibUtil(private val onRead: (ArrayList<UIHomeImageLibUtil>) -> Unit) {

    fun readFile(path: String) {
        val files = File(path).listFiles { file ->
            file.isFile && file.name.lowercase().let { it.endsWith(".jpg") || it.endsWith(".jpeg") || it.endsWith(".png") }
        } ?: emptyArray()
        files.sortByDescending { it.lastModified() }
        onRead(files.mapTo(ArrayList()) { UIHomeImageLibUtil(it.absolutePath) })
    }
}
