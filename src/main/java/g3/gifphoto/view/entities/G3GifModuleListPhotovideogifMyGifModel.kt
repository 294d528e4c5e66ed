/*
 * Plain holder for one gif's name, type and path, each nullable.
 */
package g3.gifphoto.view.entities

class G3GifModuleListPhotovideogifMyGifModel {
    var nameMyGif: String? = null
    var typeMyGif: String? = null
    var pathMyGif: String? = null
}
