/*
 * Sets the shared timeline scale when constructed: with density 2, 60 dp gives 120 px per second
 * and 4 px per frame. The companion fields are static, so every CustomViewItem reads the scale and
 * item height set by the latest timeline built.
 */
package g3.version2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import g3.version2.photos.ManagerPhotos

/** The editor's timeline; it works on the preview's photos. One second is defineWidthItemPhoto px, one frame 1/30 of it. */
class CustomTimelineVideo(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var managerPhotos: ManagerPhotos? = null

    init {
        defineWidthItemPhoto = (60 * resources.displayMetrics.density).toInt()
        widthOneFrame = defineWidthItemPhoto / 30f
        CustomViewItem.heightItem = (40 * resources.displayMetrics.density).toInt()
    }

    /** The photos' total width on the timeline. */
    fun updateWidthLayoutContainerListPhoto() {
        // Durations are summed and then scaled: 1500 and 2500 give 4000 × 120 / 1000 = 480 px; no
        // manager or no photos gives 0.
        onWidthLayoutContainerListPhotoChange((managerPhotos?.controllerPhotos?.listItemPhoto?.sumOf { it.duration } ?: 0) * defineWidthItemPhoto / 1000)
    }

    companion object {
        var defineWidthItemPhoto = 0
        var widthOneFrame = 0f
        var saveWidthLayoutContainerListPhotoChange = 0
        var maxWidthItemInTimeLine = 0

        fun onWidthLayoutContainerListPhotoChange(width: Int) {
            saveWidthLayoutContainerListPhotoChange = width
        }

        fun onMaxWidthItemInTimeLineChange(width: Int) {
            maxWidthItemInTimeLine = width
        }
    }
}
