/*
 * A holder for server-list data; listPositionDownload is not a constructor argument and starts
 * empty in every instance.
 */
package g3.version2.effects.entities

/** One effect category: `local` effects drawn by the editor, then `online` videos to download. */
class ItemDataEffect(var folder: String = "", var nameEn: String = "", var nameVi: String = "", var local: Int = 0, var online: Int = 0) {
    val listPositionDownload: MutableList<Int> = ArrayList()
}
