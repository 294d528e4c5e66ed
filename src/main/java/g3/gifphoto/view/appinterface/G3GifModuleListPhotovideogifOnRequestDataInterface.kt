/*
 * Results of a grid tap: a GIF frame folder with its grid index, a video path, or a single
 * picture.
 */
package g3.gifphoto.view.appinterface

import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel

interface G3GifModuleListPhotovideogifOnRequestDataInterface {
    fun resultGif(path: String, position: Int)
    fun resultVideo(path: String)
    fun resultImage(listImage: ArrayList<G3GifModuleListPhotovideogifMyImageModel>)
}
