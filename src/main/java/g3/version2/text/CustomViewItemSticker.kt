/*
 * Places a text item on its track from its saved data. initPositionStart sets the title, derives
 * the end frame, and moves and sizes the view in pixels from the frame indices. It then asks the
 * host to move the item down through the hook set by setOnRequestAutoMoveBottom.
 */
package g3.version2.text

import android.view.View
import android.widget.TextView
import g3.version2.CustomViewItem
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.other.ManagerCustomViewItemInTimeLine.Type
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.sticker.ItemSticker

/** A text, sticker or frame item on its track, titled with the text and as wide as its frames. */
class CustomViewItemSticker(mainEditorActivity: MainEditorActivity, managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine, type: Type) :
    CustomViewItem(mainEditorActivity, managerCustomViewItemInTimeLine, type) {
    private var idSticker = ""
    private var itemSticker: ItemSticker? = null
    private var onRequestAutoMoveBottom: () -> Unit = {}

    fun setIdSticker(value: String) {
        idSticker = value
    }

    fun getIdSticker() = idSticker

    fun setItemSticker(value: ItemSticker) {
        itemSticker = value
    }

    fun setOnRequestAutoMoveBottom(value: () -> Unit) {
        onRequestAutoMoveBottom = value
    }

    /**
     * Returns null while viewRoot is null.
     */
    fun getTitle(): TextView? = viewRoot?.findViewById(R.id.txtTitleItemSticker)

    /** The mask shows over the item while its text is being edited. */
    fun showLayoutMask() {
        viewRoot?.findViewById<View>(R.id.layoutMaskItemSticker)?.visibility = View.VISIBLE
    }

    fun initPositionStart(itemSticker: ItemSticker) {
        val data = itemSticker.itemStickerData
        getTitle()?.text = data.text
        // Keeps the current start and sets the end so the length matches the text's own: a start
        // of 60 with a text spanning 0 to 90 ends at 150.
        itemViewData.endIndexFrame = itemViewData.startIndexFrame + data.totalFrame
        translateToPx(getPxFromIndexFrame(itemViewData.startIndexFrame), 0f)
        // The width is the pixel distance between the end and start frames, on the same scale that
        // getPxFromIndexFrame uses for the position.
        setWidthViewRoot(getPxFromIndexFrame(itemViewData.endIndexFrame) - getPxFromIndexFrame(itemViewData.startIndexFrame))
        onRequestAutoMoveBottom()
    }
}
