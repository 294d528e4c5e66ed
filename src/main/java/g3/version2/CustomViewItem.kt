/*
 * Keeps an item's inflated view and its plain touch-mask view in step: both always get the same
 * translation and size. Frames and pixels convert through the shared
 * CustomTimelineVideo.widthOneFrame, so a timeline must be built before any item is placed.
 * initLayout must run before the other calls, which skip silently while the views are null.
 */
package g3.version2

import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.other.ManagerCustomViewItemInTimeLine.Type
import g3.version2.saveproject.itemData.ItemViewData
import g3.videoeditor.activity.MainEditorActivity

/** One item of a timeline track: a view from its start frame to its end frame, with a touch mask over it that selects it. */
abstract class CustomViewItem(private val mainEditorActivity: MainEditorActivity, private val managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine, type: Type) :
    View.OnAttachStateChangeListener {
    open var type: Type = type
    val tag = "CustomViewItem"

    /**
     * The JvmName renames keep these property accessors from clashing on the JVM with the explicit
     * setItemViewData, getViewRoot and getViewMaskForTouch functions below.
     */
    @set:JvmName("putItemViewData")
    var itemViewData = ItemViewData()

    @get:JvmName("viewRootValue")
    var viewRoot: View? = null

    @get:JvmName("viewMaskForTouchValue")
    var viewMaskForTouch: View? = null
    var pointCurrent = PointF()
    private var pointLast = PointF()
    private var heightLayoutParent = 0

    /**
     * Receives the item's keyInHasMap; the no-op defaults mean taps do nothing until a listener is
     * set.
     */
    @set:JvmName("putOnItemIsSelected")
    var onItemIsSelected: (Long) -> Unit = {}
    private var onItemUnSelected: (Long) -> Unit = {}
    private var onCallBackForGetMaxWidth: (CustomViewItem) -> Unit = {}

    fun setItemViewData(value: ItemViewData) {
        itemViewData = value
    }

    fun getViewRoot(): View? = viewRoot

    fun getViewMaskForTouch(): View? = viewMaskForTouch

    fun setOnItemIsSelected(value: (Long) -> Unit) {
        onItemIsSelected = value
    }

    fun setOnItemUnSelected(value: (Long) -> Unit) {
        onItemUnSelected = value
    }

    fun setOnCallBackForGetMaxWidth(value: (CustomViewItem) -> Unit) {
        onCallBackForGetMaxWidth = value
    }

    fun setHeightLayoutParent(value: Int) {
        heightLayoutParent = value
    }

    /** A tap on the mask selects the item, a second tap unselects it. */
    fun initLayout(layoutId: Int) {
        // Inflated against a throwaway FrameLayout without attaching, so the XML layout attributes
        // become FrameLayout params.
        viewRoot = LayoutInflater.from(mainEditorActivity).inflate(layoutId, FrameLayout(mainEditorActivity), false)
        viewRoot!!.addOnAttachStateChangeListener(this)
        viewMaskForTouch = View(mainEditorActivity)
        viewMaskForTouch!!.setOnClickListener {
            // Whether a tap selects or unselects is decided by the manager's selected id, not by
            // any state held here.
            if (managerCustomViewItemInTimeLine.getIdHashMapSelected() == itemViewData.keyInHasMap) onItemUnSelected(itemViewData.keyInHasMap)
            else onItemIsSelected(itemViewData.keyInHasMap)
        }
    }

    fun unRegisterOnTouchListener() {
        viewMaskForTouch?.setOnClickListener(null)
    }

    fun setOnUpdateLastPosition() {
        pointLast = PointF(pointCurrent.x, pointCurrent.y)
    }

    /**
     * forY defaults to the current y, so a call with x only slides the item along its row.
     */
    fun translateToPx(forX: Int, forY: Float = pointCurrent.y) {
        viewRoot?.translationX = forX.toFloat()
        viewMaskForTouch?.translationX = forX.toFloat()
        viewRoot?.translationY = forY
        viewMaskForTouch?.translationY = forY
        pointCurrent = PointF(forX.toFloat(), forY)
    }

    fun setWidthViewRoot(width: Int) {
        // Both views get the same size, with the shared heightItem as height, before the callback
        // receives this item.
        viewRoot?.layoutParams = FrameLayout.LayoutParams(width, heightItem)
        viewMaskForTouch?.layoutParams = FrameLayout.LayoutParams(width, heightItem)
        onCallBackForGetMaxWidth(this)
    }

    /** The frames under the item's view once it sits at x. */
    fun updateIndexFrameStartEnd(x: Float) {
        // Truncates: at 4 px per frame, x 50 gives frame 12, and a 240 px wide view spans 60
        // frames, so end is 72.
        itemViewData.startIndexFrame = (x / CustomTimelineVideo.widthOneFrame).toInt()
        itemViewData.endIndexFrame = itemViewData.startIndexFrame + ((viewRoot?.layoutParams?.width ?: 0) / CustomTimelineVideo.widthOneFrame).toInt()
    }

    /** Places the view again from its frames after the timeline's scale changed. */
    fun updateWidthWhenWidthOneFrameChange() {
        translateToPx(getPxFromIndexFrame(itemViewData.startIndexFrame))
        // The width is the difference of the two converted edges, so the right edge lands on the
        // end frame's pixel: at 3.5 px per frame, frames 12 and 72 give x 42 and width 210.
        setWidthViewRoot(getPxFromIndexFrame(itemViewData.endIndexFrame) - getPxFromIndexFrame(itemViewData.startIndexFrame))
    }

    open fun checkLimitDurationStart(distanceX: Float): Boolean = false

    open fun checkLimitDurationEnd(distanceX: Float): Boolean = false

    override fun onViewAttachedToWindow(p0: View) {}

    override fun onViewDetachedFromWindow(p0: View) {}

    companion object {
        var heightItem = 0
        var totalRow = 1

        fun getPxFromIndexFrame(indexFrame: Int): Int = (indexFrame * CustomTimelineVideo.widthOneFrame).toInt()
    }
}
