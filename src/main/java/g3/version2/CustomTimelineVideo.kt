package g3.version2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import g3.version2.photos.ManagerPhotos

/** The editor's timeline; it works on the preview's photos. */
class CustomTimelineVideo(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var managerPhotos: ManagerPhotos? = null
}
