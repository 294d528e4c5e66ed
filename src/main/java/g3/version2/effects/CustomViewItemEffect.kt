/*
 * Places an effect's item from its saved frames. It copies the frames into itemViewData, shows the
 * name, and puts the view at y 0 with the converted width. Then it reports the frames and asks for
 * an auto move. initLayout must have run first, or the view steps are skipped.
 */
package g3.version2.effects

import android.widget.TextView
import g3.version2.CustomViewItem
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.other.ManagerCustomViewItemInTimeLine.Type
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity

/** An effect's item on the effects track, as wide as the frames the effect covers. */
class CustomViewItemEffect(mainEditorActivity: MainEditorActivity, managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine, type: Type) :
    CustomViewItem(mainEditorActivity, managerCustomViewItemInTimeLine, type) {
    private var baseItemEffect: BaseItemEffect? = null
    private var onRequestAutoMoveBottom: () -> Unit = {}
    private var onCallBackForIndexFrameStartAndEndChange: (Int, Int) -> Unit = { _, _ -> }

    fun setBaseItemEffect(value: BaseItemEffect) {
        baseItemEffect = value
    }

    fun setOnRequestAutoMoveBottom(value: () -> Unit) {
        onRequestAutoMoveBottom = value
    }

    fun setOnCallBackForIndexFrameStartAndEndChange(value: (Int, Int) -> Unit) {
        onCallBackForIndexFrameStartAndEndChange = value
    }

    fun initPositionStart(itemEffect: BaseItemEffect) {
        val data = itemEffect.itemEffectData
        itemViewData.startIndexFrame = data.startIndexFrame
        itemViewData.endIndexFrame = data.endIndexFrame
        viewRoot?.findViewById<TextView>(R.id.txtNameItemEffect)?.text = data.name
        // At 4 px per frame, frames 30 to 90 give x 120 and width 240.
        translateToPx(getPxFromIndexFrame(data.startIndexFrame), 0f)
        setWidthViewRoot(getPxFromIndexFrame(data.endIndexFrame) - getPxFromIndexFrame(data.startIndexFrame))
        // The callbacks run after layout, so listeners see the item already placed.
        onCallBackForIndexFrameStartAndEndChange(itemViewData.startIndexFrame, itemViewData.endIndexFrame)
        onRequestAutoMoveBottom()
    }
}
