package g3.module.brush.ui.customview

import android.graphics.Bitmap
import android.graphics.Matrix

// One stamp of a stroke: its bitmap, where it sits, its size and its turn in degrees.
class BitmapDraw(
    val bitmap: Bitmap,
    val matrix: Matrix,
    val x: Float,
    val y: Float,
    val size: Int,
    val rotate: Float
)
