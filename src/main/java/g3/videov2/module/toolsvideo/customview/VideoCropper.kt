/*
 * FrameLayout that passes an aspect ratio to the first CropImageView in its subtree; with none
 * inside, setCropRatio does nothing.
 */
package g3.videov2.module.toolsvideo.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.libs.crop.CropImageView

/** The frame around the crop view: a ratio set here fixes the crop frame of the crop view inside. */
class VideoCropper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun setCropRatio(width: Int, height: Int) {
        findCropView(this)?.setAspectRatio(width, height)
    }

    /**
     * Depth-first in child order: the view itself if it is a CropImageView, otherwise the first
     * match among its children.
     */
    private fun findCropView(view: View): CropImageView? = when (view) {
        is CropImageView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCropView(view.getChildAt(it)) }
        else -> null
    }
}
