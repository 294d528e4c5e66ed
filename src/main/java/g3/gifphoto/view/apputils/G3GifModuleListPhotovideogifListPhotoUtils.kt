/*
 * Turns image models into their paths in order, dropping models that have no path.
 */
package g3.gifphoto.view.apputils

import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel

class G3GifModuleListPhotovideogifListPhotoUtils {
    fun convertArrayModelToArrayString(list: ArrayList<G3GifModuleListPhotovideogifMyImageModel>): ArrayList<String> =
        ArrayList(list.mapNotNull { it.pathImage })
}
