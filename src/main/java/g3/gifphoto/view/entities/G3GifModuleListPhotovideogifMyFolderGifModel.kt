/*
 * Holds a folder's name, path and gif entries; the list object is never replaced, only filled.
 */
package g3.gifphoto.view.entities

class G3GifModuleListPhotovideogifMyFolderGifModel {
    var nameFolderContainerGif: String? = null
    var pathFolderContainerGif: String? = null
    val listGifInFolderG3GifModuleListPhotovideogif = ArrayList<G3GifModuleListPhotovideogifMyGifModel>()
}
