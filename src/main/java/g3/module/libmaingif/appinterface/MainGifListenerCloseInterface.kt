/*
 * Callback that hands back a list of path strings and an optional bitmap-model list.
 */
package g3.module.libmaingif.appinterface

import g3.module.libmaingif.entities.MainGifBitmapPhotoModel

interface MainGifListenerCloseInterface {
    fun onClose(list: ArrayList<String>, listBitmap: ArrayList<MainGifBitmapPhotoModel>?)
}
