/*
 * Makes the photo tab of the gallery. newInstance passes a new GalleryPhotoFragment, its list and
 * the listener to the shared fill.
 */
package g3.videov2.module.uihome.fragment

import android.app.Activity
import g3.videov2.module.uihome.appinterface.OnGalleryInterface
import g3.videov2.module.uihome.entities.GifModel

class GalleryPhotoFragment : GalleryBaseFragment() {
    companion object {
        fun newInstance(activity: Activity, list: ArrayList<GifModel>, listener: OnGalleryInterface?) =
            fill(GalleryPhotoFragment(), list, listener)
    }
}
