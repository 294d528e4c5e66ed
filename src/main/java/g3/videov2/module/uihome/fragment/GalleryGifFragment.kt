/*
 * Makes the GIF tab of the gallery. newInstance passes a new GalleryGifFragment, the GIF list, the
 * listener and both ad containers to fill from GalleryBaseFragment.
 */
package g3.videov2.module.uihome.fragment

import android.app.Activity
import android.widget.LinearLayout
import g3.videov2.module.uihome.appinterface.OnGalleryInterface
import g3.videov2.module.uihome.entities.GifModel

class GalleryGifFragment : GalleryBaseFragment() {
    companion object {
        fun newInstance(
            activity: Activity, list: ArrayList<GifModel>, listener: OnGalleryInterface?,
            viewAds1: LinearLayout?, viewAds2: LinearLayout?
        ) = fill(GalleryGifFragment(), list, listener, viewAds1, viewAds2)
    }
}
