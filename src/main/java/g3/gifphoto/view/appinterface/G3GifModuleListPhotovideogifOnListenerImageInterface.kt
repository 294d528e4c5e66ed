/*
 * Receives the chosen pictures, in pick order, when Done is pressed.
 */
package g3.gifphoto.view.appinterface

import g3.gifphoto.view.entities.G3GifModuleListPhotovideogifMyImageModel

interface G3GifModuleListPhotovideogifOnListenerImageInterface {
    fun onImageClick(list: ArrayList<G3GifModuleListPhotovideogifMyImageModel>)
}
