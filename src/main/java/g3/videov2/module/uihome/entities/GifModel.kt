/*
 * Item type of the gallery tabs, also used under the names MusicModel and VideoModel.
 */
package g3.videov2.module.uihome.entities

/** One file of the gallery tabs; isChoose marks it for deletion. */
class GifModel(val path: String, val name: String) {
    var isChoose = false
}
