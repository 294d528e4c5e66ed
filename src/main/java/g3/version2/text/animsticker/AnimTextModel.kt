/*
 * Holds the chosen in, out and combo types with their frame ranges, and derives what share of the
 * item each of the in and out animations takes.
 */
package g3.version2.text.animsticker

/** Frame ranges of a text item's in, out and combo animations. */
class AnimTextModel {
    var typeAnimTextIn = TypeAnimTextIn.NONE_IN
    var typeAnimTextOut = TypeAnimTextOut.NONE_OUT
    var typeAnimTextCombo = TypeAnimTextCombo.NONE
    var startIndexFrameIn = 0
    var endIndexFrameIn = 0
    var startIndexFrameOut = 0
    var endIndexFrameOut = 0
    var startIndexFrameCombo = 0
    var endIndexFrameCombo = 0
    var speedFrameCombo = 0
    var percentSpeedCombo = 50f
    var percentIn = 0f
    var percentOut = 0f

    fun calculatePercentIn(totalFrame: Int) {
        // The percent of the item's frames: in frames 0 to 30 of 120 give 25; a totalFrame of 0 or
        // less gives 0 instead of dividing.
        percentIn = if (totalFrame > 0) (endIndexFrameIn - startIndexFrameIn) * 100f / totalFrame else 0f
    }

    fun calculatePercentOut(totalFrame: Int) {
        percentOut = if (totalFrame > 0) (endIndexFrameOut - startIndexFrameOut) * 100f / totalFrame else 0f
    }
}
