/*
 * Holds one text item's content, style and frame range, with its animation ranges in
 * animTextModel; calculatorIndexFrameCombo derives the combo range from those.
 */
package g3.version2.saveproject.itemData

import android.graphics.Color
import android.graphics.Paint
import g3.version2.text.animsticker.AnimTextModel
import g3.version2.text.animsticker.TypeAnimTextIn
import g3.version2.text.animsticker.TypeAnimTextOut

/** Saved settings of one text item on the timeline. */
class ItemStickerData {
    class TextStroke {
        var color = Color.BLACK
        var width = 0f
        /**
         * -1 lies outside any adapter position.
         */
        var indexPositionInAdapter = -1
    }

    var id = ""
    var text = ""
    var pathFont = ""
    var pathFolder = ""
    var duration = 0
    var widthBitmap = 0
    var heightBitmap = 0
    var startIndexFrame = 0
    var endIndexFrame = 0
    /**
     * Recomputed on each read: frames 30 to 120 give 90.
     */
    val totalFrame get() = endIndexFrame - startIndexFrame
    var animTextModel = AnimTextModel()
    var color = Color.WHITE
    var indexColor = 0
    var alpha = 255
    var colorShadow = Color.BLACK
    var indexColorShadow = 0
    var radiusShadow = 0f
    var deviationXShadow = 0f
    var deviationYShadow = 0f
    var textStroke = TextStroke()
    var textLetterSpacing = 0f
    var textLineSpacing = 1f
    var textAlignment = Paint.Align.CENTER
    var isDashText = false
    var isDashUnderText = false
    var isBoldText = false
    var isItalicText = false

    /** The combo runs between the end of the in animation and the start of the out animation. */
    fun calculatorIndexFrameCombo() {
        // Call this after the in and out ranges are set. For example, an item from 0 to 150 whose
        // in ends at 30 and whose out starts at 120 gets a combo from 30 to 120; with no in and no
        // out, the combo spans 0 to 150.
        animTextModel.startIndexFrameCombo =
            if (animTextModel.typeAnimTextIn == TypeAnimTextIn.NONE_IN) startIndexFrame else animTextModel.endIndexFrameIn
        animTextModel.endIndexFrameCombo =
            if (animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) endIndexFrame else animTextModel.startIndexFrameOut
    }
}
