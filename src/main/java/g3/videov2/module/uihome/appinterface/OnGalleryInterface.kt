/*
 * GalleryBaseFragment calls it with the path of a tapped file.
 */
package g3.videov2.module.uihome.appinterface

interface OnGalleryInterface {
    fun onClickItem(path: String)
}
