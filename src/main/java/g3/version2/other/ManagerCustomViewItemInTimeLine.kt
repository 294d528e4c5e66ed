/*
 * Keeps the rows of timeline items (music, text, sticker, frame, effect) that sit over the video
 * timeline, each a CustomViewItem shown inside layoutParent. Items are stored in hashMap by key,
 * and listKey keeps the order in which they were added; every loop walks listKey and looks each
 * key up in hashMap. Each add method builds the item, gives it the shared selection and max-width
 * callbacks, and registers its key on the calling thread. It then adds its views on the UI thread
 * and waits for the item to ask for placement, which pushes it down one row at a time until it
 * overlaps nothing. Selection state lives in idHashMapSelected, and most music edits (delete,
 * replace, duplicate, split) act on the selected item.
 */
package g3.version2.other

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import g3.version2.CustomTimelineVideo
import g3.version2.CustomViewItem
import g3.version2.LockableScrollView
import g3.version2.effects.BaseItemEffect
import g3.version2.effects.CustomViewItemEffect
import g3.version2.music.CustomViewItemMusic
import g3.version2.music.utils.FFMPEG
import g3.version2.saveproject.itemData.ItemViewData
import g3.version2.text.CustomViewItemSticker
import g3.version2.tutorial.TutorialMainEditView
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.myenum.TypeProjectVideo
import g3.videoeditor.sticker.ItemSticker
import g3.videoeditor.sticker.TypeSticker

import java.io.File
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.HashMap

import mylibsutil.util.ExtraUtils
import mylibsutil.util.T

/**
 * Both constructor values must stay valid for the object's life: every view change goes through
 * the activity's UI thread onto layoutParent.
 */
class ManagerCustomViewItemInTimeLine(private val mainEditorActivity: MainEditorActivity, private val layoutParent: FrameLayout) {

    private val tag: String = "InTimeLine"

    @Volatile
    private var hashMap: HashMap<Long, CustomViewItem> = HashMap()
    /**
     * Sets the order for play, export and collision checks. Adds append a key and delete removes
     * it, so it stays in step with hashMap.
     */
    private val listKey: ArrayList<Long> = arrayListOf()
    /**
     * -1 means nothing is selected; delete() and onItemUnSelected both reset it to that value.
     */
    private var idHashMapSelected: Long = -1L

    /**
     * Always a whole number of rows (totalRow * heightItem) and it only grows. Every child gets a
     * copy through updateHeightLayoutParentForChild.
     */
    private var heightLayoutParent: Int = 0

    /**
     * Guards initValue so the row count is worked out once; setInitValue(false) lets it run again.
     */
    private var isInitValue: Boolean = false

    fun getTag(): String {
        return tag
    }

    /**
     * Picks the colour in makeBitmapCollection and whether delete releases audio; only MUSIC gets
     * special handling there.
     */
    enum class Type {
        MUSIC, STICKER, TEXT, FRAME, EFFECT
    }

    fun getIdHashMapSelected(): Long {
        return idHashMapSelected
    }

    /**
     * Sets the key directly and fires no selection callback or border update, unlike
     * onItemIsSelected.
     */
    fun setIdHashMapSelected(_idHashMapSelected: Long) {
        idHashMapSelected = _idHashMapSelected
    }


///////////////////////////
///////////////////////////
// CALL BACK
///////////////////////////
///////////////////////////


    /**
     * Bắt sự thay đổi của HashMap
     */
    private var onSizeHashMapChange: (Int) -> Unit = {}

    /**
     * Called with hashMap.size after every registration, after each placement finishes and after
     * each delete, so the same size can arrive more than once.
     */
    fun getOnSizeHashMapChange(): (Int) -> Unit {
        return onSizeHashMapChange
    }

    fun setOnSizeHashMapChange(_onSizeHashMapChange: (Int) -> Unit) {
        onSizeHashMapChange = _onSizeHashMapChange
    }

    /**
     * Bắt sự kiện xóa item
     */
    private var onDeleteSuccess: () -> Unit = {}

    fun getOnDeleteSuccess(): () -> Unit {
        return onDeleteSuccess
    }

    /**
     * Runs last in delete's UI-thread block, after the item is gone from both collections and
     * every other callback has fired.
     */
    fun setOnDeleteSuccess(_onSetDeleteSuccess: () -> Unit) {
        this.onDeleteSuccess = _onSetDeleteSuccess
    }

    /**
     * Bắt sự kiện show tutorial
     */
    private var onCallBackShowTutorial: (View) -> Unit = {
        if (mainEditorActivity.typeProject == TypeProjectVideo.NONE) {
            // Only for projects whose type is NONE; it hands the item view to the tutorial overlay
            // found in the activity layout.
            mainEditorActivity.findViewById<TutorialMainEditView>(R.id.tutorialMainEditView).setViewItem(it)
        }
    }

    fun getOnCallBackShowTutorial(): (View) -> Unit {
        return onCallBackShowTutorial
    }

    /**
     * Replaces the default, so the project-type check above no longer applies.
     */
    fun setOnCallBackShowTutorial(_onCallBackShowTutorial: (View) -> Unit) {
        onCallBackShowTutorial = _onCallBackShowTutorial
    }

    /**
     * Nút item cha
     * Call back từ class con qua class cha để đưa ra sự kiện item nào đang được chọn
     * (item itemCollection, item text, item sticker, item frame)
     */
    private var onCallBackForParentItemIsSelected: (Long) -> Unit = {}

    fun getOnCallBackForParentItemIsSelected(): (Long) -> Unit {
        return onCallBackForParentItemIsSelected
    }

    /**
     * The default does nothing; onItemIsSelected calls this after storing the key and before the
     * border is shown.
     */
    fun setOnCallBackForParentItemIsSelected(_onCallBackForParentItemIsSelected: (Long) -> Unit) {
        onCallBackForParentItemIsSelected = _onCallBackForParentItemIsSelected
    }

    /**
     * Nút item cha
     * Callback từ class con -> đưa ra sự kiện unselected của item này
     */
    private var onCallBackForParentItemUnSelected: (Long) -> Unit = {}

    fun getOnCallBackForParentItemUnSelected(): (Long) -> Unit {
        return onCallBackForParentItemUnSelected
    }

    /**
     * Called from onItemUnSelected with the key of the item that lost selection, including a
     * deleted item.
     */
    fun setOnCallBackForParentItemUnSelected(_onCallBackForParentItemUnSelected: (Long) -> Unit) {
        onCallBackForParentItemUnSelected = _onCallBackForParentItemUnSelected
    }

    /**
     * Call back chỉ dùng trong phạm vi class cha
     */

    init {
        // Property initializers and init blocks run in source order, so the callback properties
        // declared below are not yet set when this runs. The block only registers the instance
        // with the activity.
        mainEditorActivity.listViewItemInTimeLine.add(this)
    }

    /**
     * Lấy max width của các item
     */
    private var onCallBackForGetMaxWidth: (CustomViewItem) -> Unit = {
        val maxWidthOffAllItem: Int = findMaxWidth()
        CustomTimelineVideo.onMaxWidthItemInTimeLineChange(maxWidthOffAllItem)
    }

    /**
     * Nút xử lý logic item
     */
    private var onItemUnSelected: (Long) -> Unit = { idItem ->
        idHashMapSelected = -1
        mainEditorActivity.managerViewBorderOfItemInTimeLine?.hide()
        onCallBackForParentItemUnSelected(idItem)
    }

    /**
     * Requires idItem to be present in hashMap, since the border lookups force-unwrap
     * hashMap[idHashMapSelected]. The border's update callback always reads the current selection,
     * so it follows later changes to idHashMapSelected. On touch-up the border pushes
     * heightLayoutParent back to every child.
     */
    private var onItemIsSelected: (Long) -> Unit = { idItem ->
        idHashMapSelected = idItem
        onCallBackForParentItemIsSelected(idItem)

        mainEditorActivity.managerViewBorderOfItemInTimeLine?.onItemSelected(this, hashMap[idHashMapSelected]!!, heightLayoutParent)

        mainEditorActivity.managerViewBorderOfItemInTimeLine?.setOnUpdate { _, _ ->
            hashMap[idHashMapSelected]!!
        }

        mainEditorActivity.managerViewBorderOfItemInTimeLine?.setOnTouchUp {
            updateHeightLayoutParentForChild()
        }
    }

///////////////////////////
///////////////////////////
// END CALL BACK
///////////////////////////
///////////////////////////

    fun initValue() {
        // Every add method calls this first, so the rows exist before the first item is laid out.
        if (isInitValue) {
            return
        }
        isInitValue = true
        // Integer division plus one extra row: a scroll view 350 px tall with 100 px items gives 3
        // + 1 = 4 rows, so the parent height is 400 px.
        CustomViewItem.totalRow = (LockableScrollView.heightView / CustomViewItem.heightItem) + 1
        setHeightLayoutParent(CustomViewItem.totalRow * CustomViewItem.heightItem)
    }

    /**
     * Only stores the height and updates child items. The caller must also resize layoutParent, as
     * autoMoveBottomIfCollision and the add methods do.
     */
    private fun setHeightLayoutParent(_heightLayoutParent: Int) {
        heightLayoutParent = _heightLayoutParent
        updateHeightLayoutParentForChild()
    }

    fun isInitValue(): Boolean {
        return isInitValue
    }

    fun setInitValue(_isInitValue: Boolean) {
        isInitValue = _isInitValue
    }

    /**
     * Throws if no item is selected (null cannot be cast to the non-null type) or if the selected
     * item is not music.
     */
    fun getCustomViewItemMusic(): CustomViewItemMusic {
        return hashMap[idHashMapSelected] as CustomViewItemMusic
    }

///////////////////////////
///////////////////////////
//  ITEM MUSIC
//////////////////////////
//////////////////////////

    /**
     * thêm 1 item mới, nếu collision -> đẩy xuống dưới 1 bậc
     */
    @Synchronized
    fun addItemMusic(itemViewDataParam: ItemViewData, onAddSuccess: () -> Unit) {
        // Must run before the item reads heightLayoutParent below.
        initValue()
        val customViewItemMusic = CustomViewItemMusic(mainEditorActivity, this, Type.MUSIC)
        customViewItemMusic.setHeightLayoutParent(heightLayoutParent)
        customViewItemMusic.setItemViewData(itemViewDataParam)

        // Listeners and callbacks are wired before initLayout builds the view, so they are already
        // there when the layout is created.
        customViewItemMusic.registerCallBack()
        customViewItemMusic.setOnItemIsSelected(onItemIsSelected)
        customViewItemMusic.setOnItemUnSelected(onItemUnSelected)
        customViewItemMusic.setOnCallBackForGetMaxWidth(onCallBackForGetMaxWidth)
        customViewItemMusic.initLayout(R.layout.custom_view_item_music)

        // The key comes from the caller's ItemViewData, so a key already in the map replaces that
        // entry in hashMap but is appended again to listKey.
        listKey.add(itemViewDataParam.keyInHasMap)
        hashMap[itemViewDataParam.keyInHasMap] = customViewItemMusic
        // Fires before the views exist; it fires again after placement below.
        onSizeHashMapChange.invoke(hashMap.size)
        // View work is posted to the UI thread, so the method returns before the item is visible
        // or placed.
        mainEditorActivity.runOnUiThread {
            layoutParent.addView(customViewItemMusic.getViewRoot())
            layoutParent.addView(customViewItemMusic.getViewMaskForTouch())
            customViewItemMusic.getViewRoot()?.layoutParams?.height = CustomViewItem.heightItem
            // Replaces layoutParent's layout params with a full-width LinearLayout size at the
            // current total row height.
            layoutParent.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLayoutParent)
            customViewItemMusic.itemViewData.onSetPathFileMusic()
            // onAddSuccess runs only when the item asks for placement. The item is first pushed
            // down out of any overlap, then its last position is saved.
            customViewItemMusic.setOnRequestAutoMoveBottom {
                autoMoveBottomIfCollision(customViewItemMusic.itemViewData.keyInHasMap)
                customViewItemMusic.setOnUpdateLastPosition()
                onSizeHashMapChange.invoke(hashMap.size)
                onAddSuccess.invoke()
            }
        }
    }

    /**
     * Bắt sự kiền thay đổi width của cover -> Lấy ra max width
     */
    fun getOnCallBackForGetMaxWidth(): (CustomViewItem) -> Unit {
        // The default ignores its argument: it recomputes findMaxWidth over all items and passes
        // the result to CustomTimelineVideo. Every add method hands the current value to its item,
        // so the timeline widens or narrows as items change.
        return onCallBackForGetMaxWidth
    }

    fun setOnCallBackForGetMaxWidth(_onCallBackForGetMaxWidth: (CustomViewItem) -> Unit) {
        onCallBackForGetMaxWidth = _onCallBackForGetMaxWidth
    }

    /**
     * Chạy nhạc
     */
    fun playMusic(indexFrame: Int) {
        // Does nothing unless the preview is playing.
        if (!mainEditorActivity.isPlayPreview) {
            return
        }

        // Assumes every item held by this instance is music; any other type makes the cast throw.
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                (hashMap[key]!! as CustomViewItemMusic).play(indexFrame)
            }
        }

    }

    /**
     * Calls releaseMusic on every item in listKey order, with the same all-music assumption as
     * playMusic.
     */
    fun releaseMusic() {
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                (hashMap[key]!! as CustomViewItemMusic).releaseMusic()
            }
        }
    }

    /**
     * Pauses each item in listKey order. Like playMusic, it assumes every entry is a
     * CustomViewItemMusic.
     */
    fun pauseMusic() {
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                (hashMap[key]!! as CustomViewItemMusic).pauseMusic()
            }
        }
    }

    /**
     * Tạo ra bitmap sóng âm nhạc
     */
    fun makeBitmapCollectionMusic(): Bitmap? {

        // Returns null unless the timeline width, item height and item count are all positive, so
        // createBitmap never gets a zero size.
        if (!checkCondition()) {
            return null
        }

        // The bitmap is one item row high and as wide as the whole timeline container.
        val widthMusic: Int = CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange
        val heightMusic: Int = CustomViewItem.heightItem
        val bitmapTotal = Bitmap.createBitmap(widthMusic, heightMusic, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapTotal)
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                val itemMusic: CustomViewItemMusic = (hashMap[key] as CustomViewItemMusic)

                if (itemMusic.bitmapWaveCurrent != null) {
                    // Draws each wave unscaled at the item's x position on the timeline and top 0;
                    // items without a wave leave their span transparent.
                    canvas.drawBitmap(itemMusic.bitmapWaveCurrent!!, itemMusic.pointCurrent.x, 0F, null)
                }
            }
        }

        return bitmapTotal
    }

    /**
     * Tạo bitmap đại diện cho các item trong project
     */
    fun makeBitmapCollection(): Bitmap? {

        if (!checkCondition()) {
            return null
        }

        // The strip is 1 dp tall, turned into pixels for this screen.
        val height = ExtraUtils.convertDpToPixel(1F, mainEditorActivity).toInt()
        val widthMusic: Int = CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange
        val heightMusic: Int = height
        val bitmap = Bitmap.createBitmap(widthMusic, heightMusic, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
        }


        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                val itemCurrent: CustomViewItem = (hashMap[key] ?: continue)
                // Skips items whose touch mask has not been laid out yet, since its width is
                // needed below.
                if (itemCurrent.getViewMaskForTouch()!!.layoutParams == null) {
                    continue
                }

                // Each type gets one fixed colour; MUSIC and EFFECT fall to the else branch and
                // share the last one.
                when (itemCurrent.type) {
                    Type.STICKER -> {
                        paint.color = Color.parseColor("#3DBC71")
                    }
                    Type.TEXT -> {
                        paint.color = Color.parseColor("#4CCBCA")
                    }
                    Type.FRAME -> {
                        paint.color = Color.parseColor("#F3BC4C")
                    }
                    else -> {
                        paint.color = Color.parseColor("#000000")
                    }
                }

                val rect = Rect()
                rect.left = itemCurrent.pointCurrent.x.toInt()
                rect.top = 0
                // The bar runs from the item's x for the width of its touch mask. An item at x 120
                // with a 300 px mask fills 120 to 420.
                rect.right = rect.left + (itemCurrent.getViewMaskForTouch()!!.layoutParams.width)
                rect.bottom = height

                canvas.drawRect(rect, paint)

            }
        }

        return bitmap
    }

    /**
     * Shared guard for both bitmap builders: it fails on zero or negative sizes and on an empty
     * list or map.
     */
    private fun checkCondition(): Boolean {
        if (CustomTimelineVideo.saveWidthLayoutContainerListPhotoChange <= 0) {
            return false
        }

        if (CustomViewItem.heightItem <= 0) {
            return false
        }

        if (listKey.size == 0 || hashMap.size == 0) {
            return false
        }

        return true
    }

    /**
     * Bắt sự kiện unselected khi 1 item khác được selected
     */
    fun getOnItemUnSelected(): (Long) -> Unit {
        return onItemUnSelected
    }

    fun setOnItemUnSelected(_onItemUnSelected: (Long) -> Unit) {
        onItemUnSelected = _onItemUnSelected
    }

    /**
     * Check collision giữa các item
     */
    fun isCollision(xStart: Float, xRight: Int, itemCurrent: CustomViewItem): Boolean {
        // xRight is used as a width: the right edge tested is xStart + xRight. Items count as
        // being on the same row when their root views have equal translationY.
        val idHashMapTemp: Long = itemCurrent.itemViewData.keyInHasMap

        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                val customViewItem: CustomViewItem = hashMap[key] ?: continue

                if (idHashMapTemp == key) {
                    continue
                }

                if (customViewItem.getViewRoot()!!.translationY != itemCurrent.getViewRoot()!!.translationY) {
                    continue
                }

                val xStartAvailable: Float = customViewItem.pointCurrent.x
                val xEndAvailable: Float = customViewItem.pointCurrent.x +
                        (customViewItem.getViewRoot()!!.layoutParams.width)

                // The bounds are inclusive. For another item at x 100 with width 50, xStart 150
                // still counts as an overlap, while xStart 160 with width 10 (right edge 170) does
                // not.
                if (xStartAvailable <= xStart && (xStart <= xEndAvailable)) {
                    return true
                }

                val xRightTemp = xStart + xRight
                if (xStartAvailable <= xRightTemp && (xRightTemp <= xEndAvailable)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns the first item in listKey order that collides with customViewItemParam placed at
     * pointCurrent, or null. When widthNew is 0, the item's own root width is used.
     */
    fun isCollision(customViewItemParam: CustomViewItem, pointCurrent: PointF, widthNew: Float = 0F): CustomViewItem? {

        listKey.forEach {

            if (hashMap.containsKey(it) && hashMap[it] != null) {
                val customViewItemCompare = hashMap[it]!!

                if (checkCollision(customViewItemParam, pointCurrent, widthNew, customViewItemCompare)) {
                    return customViewItemCompare
                }
            }

        }
        return null
    }

    /**
     * Compares rows by pointCurrent.y rather than view translation, and skips the item itself by
     * key. Both if branches read the same key.
     */
    private fun checkCollision(customViewItemOne: CustomViewItem, position: PointF, widthCurrent: Float = 0F, customViewItemTwo: CustomViewItem): Boolean {

        if (position.y != customViewItemTwo.pointCurrent.y) {
            return false
        }

        val idHashCompare = if (customViewItemOne is CustomViewItemMusic) {
            customViewItemOne.itemViewData.keyInHasMap
        } else {
            customViewItemOne.itemViewData.keyInHasMap
        }

        val idHashMapTemp = if (customViewItemTwo is CustomViewItemMusic) {
            customViewItemTwo.itemViewData.keyInHasMap
        } else {
            customViewItemTwo.itemViewData.keyInHasMap
        }

        if (idHashCompare == idHashMapTemp) {
            return false
        }


        val xStartAvailable: Float = customViewItemTwo.pointCurrent.x
        val xEndAvailable: Float = customViewItemTwo.pointCurrent.x +
                (customViewItemTwo.getViewRoot()!!.layoutParams.width)

        // Case 1: the proposed left edge falls inside the other item's span. The right-edge check
        // that follows uses widthCurrent when it is non-zero.
        if (xStartAvailable <= position.x && (position.x <= xEndAvailable)) {
            return true
        }

        var xRightTemp = position.x + customViewItemOne.getViewRoot()!!.layoutParams.width
        if (widthCurrent != 0F) {
            xRightTemp = position.x + widthCurrent
        }

        if (xStartAvailable <= xRightTemp && xRightTemp <= xEndAvailable) {
            return true
        }

        // case 2

        val xStartCase2Current: Float = customViewItemOne.pointCurrent.x
        val xEndCase2Current: Float = customViewItemOne.pointCurrent.x + customViewItemOne.getViewRoot()!!.layoutParams.width

        // Case 2 uses item one's stored pointCurrent, not the proposed position: it is true when
        // the other item starts inside item one's current span.
        if (xStartCase2Current <= customViewItemTwo.pointCurrent.x && customViewItemTwo.pointCurrent.x <= xEndCase2Current) {
            return true
        }

        // case 3

        val xStartCase3: Float = customViewItemOne.pointCurrent.x
        val xEndCase3: Float = customViewItemOne.pointCurrent.x + customViewItemOne.getViewRoot()!!.layoutParams.width

        val xEndCase3Other: Float = customViewItemTwo.pointCurrent.x + customViewItemTwo.getViewRoot()!!.layoutParams.width


        // Case 3: the other item's right edge falls inside item one's current span. Example: one
        // at 100 to 300, other at 50 to 200, so 200 lies within 100 to 300 and the result is true.
        if (xStartCase3 <= xEndCase3Other && xEndCase3Other <= xEndCase3) {
            return true
        }

        return false
    }

    /**
     * Kiểm tra collision để đẩy sang dưới
     */
    fun autoMoveBottomIfCollision(idHashMap: Long) {
        // Runs on the UI thread and calls itself until the item's row is free. Each pass moves it
        // down exactly one heightItem.
        mainEditorActivity.runOnUiThread {
            if (hashMap.containsKey(idHashMap) && hashMap[idHashMap] != null) {
                val customViewItem: CustomViewItem = hashMap[idHashMap]!!

                val itemCollision: CustomViewItem? = isCollision(customViewItem, customViewItem.pointCurrent, 0F)

                itemCollision?.let {
                    val newYTranslate: Float = customViewItem.pointCurrent.y + CustomViewItem.heightItem

                    // Adds a row when the target row starts at or below the bottom. With 100 px
                    // rows and a 300 px parent, moving from y 200 to 300 makes the parent 400 px
                    // and adds one to totalRow.
                    if (newYTranslate >= heightLayoutParent) {
                        setHeightLayoutParent(heightLayoutParent + CustomViewItem.heightItem)
                        CustomViewItem.totalRow += 1
                        Log.d(tag, "CustomViewItem.heightLayoutParent autoMoveBottomIfCollision = $heightLayoutParent")
                        layoutParent.layoutParams.height = heightLayoutParent
                        layoutParent.requestLayout()
                        layoutParent.invalidate()
                    }

                    // The root view and touch mask must move together, and pointCurrent must match
                    // them, because checkCollision compares pointCurrent.y.
                    customViewItem.getViewRoot()!!.translationY = newYTranslate
                    customViewItem.getViewMaskForTouch()!!.translationY = newYTranslate
                    customViewItem.getViewMaskForTouch()!!.requestLayout()

                    customViewItem.pointCurrent = PointF(customViewItem.getViewRoot()!!.translationX, newYTranslate)
                    hashMap[idHashMap] = customViewItem

                    autoMoveBottomIfCollision(idHashMap)
                }

            }

        }
    }

    /**
     * Pushes the current heightLayoutParent to every child. It runs after the height changes and
     * when a border drag ends.
     */
    private fun updateHeightLayoutParentForChild() {
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                hashMap[key]!!.setHeightLayoutParent(heightLayoutParent)
            }
        }
    }

    /**
     * -1 (the default) means "delete the selected item". The key is fixed here, before the
     * UI-thread post, so a later change of selection does not affect it.
     */
    fun delete(idHashMapNeedDeleteParam: Long = -1L) {
        var idHashMapNeedDelete: Long = idHashMapSelected
        if (idHashMapNeedDeleteParam != -1L) {
            idHashMapNeedDelete = idHashMapNeedDeleteParam
        }

        mainEditorActivity.runOnUiThread {
            if (hashMap.containsKey(idHashMapNeedDelete) && hashMap[idHashMapNeedDelete] != null) {
                val customViewItem: CustomViewItem = hashMap[idHashMapNeedDelete]!!
                // Touch is detached and music released before the views leave layoutParent, so a
                // removed item no longer plays or responds.
                customViewItem.unRegisterOnTouchListener()
                if (customViewItem.type == Type.MUSIC) {
                    (customViewItem as CustomViewItemMusic).releaseMusic()
                }
                layoutParent.removeView(customViewItem.getViewRoot())
                layoutParent.removeView(customViewItem.getViewMaskForTouch())

                layoutParent.requestLayout()
                layoutParent.invalidate()

                // Map and list are cleared before the callbacks. findMaxWidth then leaves out the
                // deleted item, and listeners see the new size.
                hashMap.remove(idHashMapNeedDelete)
                listKey.remove(idHashMapNeedDelete)

                idHashMapSelected = -1
                onCallBackForGetMaxWidth.invoke(customViewItem)
                // Unselect fires even when the deleted item was not the selected one, because of
                // the explicit key.
                onItemUnSelected.invoke(idHashMapNeedDelete)
                onSizeHashMapChange.invoke(hashMap.size)
                onDeleteSuccess.invoke()
            }

        }
    }

    /**
     * Keeps the old item's start frame on the new data, deletes the selected item, then adds the
     * new one and selects it once it has been placed.
     */
    fun replace(itemViewData: ItemViewData) {
        if (hashMap.containsKey(idHashMapSelected) && hashMap[idHashMapSelected] != null) {
            itemViewData.startIndexFrame = hashMap[idHashMapSelected]!!.itemViewData.startIndexFrame
        }
        delete()

        addItemMusic(itemViewData) {
            if (hashMap.containsKey(itemViewData.keyInHasMap) && hashMap[itemViewData.keyInHasMap] != null) {
                val customViewItemMusic: CustomViewItem = hashMap[itemViewData.keyInHasMap]!!
                customViewItemMusic.onItemIsSelected.invoke(customViewItemMusic.itemViewData.keyInHasMap)
            }
        }
    }

    /**
     * Clones the selected music data and changes only its download link, save path and name before
     * handing it to replace. It throws if the selection is not music.
     */
    fun replaceItemTab(linkDownloadMp3: String, pathSaveFile: String, nameMp3: String) {
        val customViewItemMusic: CustomViewItemMusic = hashMap[idHashMapSelected] as CustomViewItemMusic
        val itemViewData: ItemViewData = customViewItemMusic.itemViewData.clone()
        itemViewData.linkDownloadMp3 = linkDownloadMp3
        itemViewData.pathSaveFile = pathSaveFile
        itemViewData.nameMp3 = nameMp3
        replace(itemViewData)
    }

    /**
     * Chặn duplicate tiếp khi item vừa duplicate chưa thêm xong
     */
    private var isDuplicateContinue = true

    /**
     * The isDuplicateContinue flag closes on entry and reopens only in the add callback, or at
     * once when nothing is selected. A second tap before the copy is placed is ignored.
     */
    @Synchronized
    fun duplicateMusic() {
        if (!isDuplicateContinue) {
            return
        }

        isDuplicateContinue = false

        if (hashMap.containsKey(idHashMapSelected) && hashMap[idHashMapSelected] != null) {
            val itemCurrent: CustomViewItemMusic = hashMap[idHashMapSelected]!! as CustomViewItemMusic
            val startIndexFrame: Int = itemCurrent.itemViewData.startIndexFrame
            val endIndexFrame: Int = itemCurrent.itemViewData.endIndexFrame
            val linkDownloadMp3: String = itemCurrent.itemViewData.linkDownloadMp3
            val pathSaveFile: String = itemCurrent.itemViewData.pathSaveFile
            val nameMp3: String = itemCurrent.itemViewData.nameMp3
            val positionEffectVoice: Int = itemCurrent.itemViewData.positionEffectVoice
            val pathDefault: String = itemCurrent.itemViewData.pathDefault
            val durationFadeIn: Int = itemCurrent.itemViewData.durationFadeIn
            val durationFadeOut: Int = itemCurrent.itemViewData.durationFadeOut
            val speedAudio: Float = itemCurrent.itemViewData.speedAudio
            val durationEnd: Int = itemCurrent.itemViewData.durationEnd

            // Builds fresh data from chosen fields rather than cloning, so the copy gets whatever
            // key a new ItemViewData starts with.
            val itemTemp = ItemViewData().apply {
                this.linkDownloadMp3 = linkDownloadMp3
                this.pathSaveFile = pathSaveFile
                this.nameMp3 = nameMp3
                this.startIndexFrame = startIndexFrame
                this.endIndexFrame = endIndexFrame
                this.durationEnd = durationEnd
                this.positionEffectVoice = positionEffectVoice
                this.pathDefault = pathDefault
                this.durationFadeIn = durationFadeIn
                this.durationFadeOut = durationFadeOut
                this.speedAudio = speedAudio
            }

            addItemMusic(itemTemp) {
                if (hashMap.containsKey(itemTemp.keyInHasMap) && hashMap[itemTemp.keyInHasMap] != null) {
                    val customViewItemMusic: CustomViewItemMusic = hashMap[itemTemp.keyInHasMap] as CustomViewItemMusic
                    customViewItemMusic.onItemIsSelected.invoke(customViewItemMusic.itemViewData.keyInHasMap)
                    // Timing and width are copied again after placement, so the copy matches the
                    // source's length wherever it landed.
                    customViewItemMusic.itemViewData.durationStart = itemCurrent.itemViewData.durationStart
                    customViewItemMusic.itemViewData.durationEnd = itemCurrent.itemViewData.durationEnd
                    customViewItemMusic.itemViewData.startIndexFrame = itemCurrent.itemViewData.startIndexFrame
                    customViewItemMusic.itemViewData.endIndexFrame = itemCurrent.itemViewData.endIndexFrame
                    customViewItemMusic.setWidthViewRoot(itemCurrent.getViewRoot()!!.layoutParams.width)
                    setDuplicateContinue(true)
                    customViewItemMusic.onItemIsSelected.invoke(customViewItemMusic.itemViewData.keyInHasMap)
                } else {
                    setDuplicateContinue(true)
                }
            }

        } else {
            isDuplicateContinue = true
        }

    }

    fun isDuplicateContinue(): Boolean {
        return isDuplicateContinue
    }

    fun setDuplicateContinue(_isDuplicateContinue: Boolean) {
        isDuplicateContinue = _isDuplicateContinue
    }

    /**
     * Splits the selected music at a frame: the original item is shortened to the left part, and a
     * clone placed after it covers the rest.
     */
    fun splitMusic(indexFrameCurrent: Int) {
        if (hashMap.containsKey(idHashMapSelected) && hashMap[idHashMapSelected] != null) {
            val customViewItemMusic: CustomViewItemMusic = hashMap[idHashMapSelected]!! as CustomViewItemMusic
            // Left-part width in pixels. For an item at x 100 that is 400 px wide, cut at pixel
            // 250, it is 150 and the right part is 250.
            var xAfterSplit: Float = (CustomViewItem.getPxFromIndexFrame(indexFrameCurrent) - customViewItemMusic.pointCurrent.x)
            val widthAfterSplit = customViewItemMusic.getViewRoot()!!.layoutParams.width - xAfterSplit

            // Each part must be at least three frame widths. With 20 px frames both parts need 60
            // px or more, otherwise a message is shown and nothing changes.
            if (xAfterSplit < (CustomTimelineVideo.widthOneFrame * 3F) || widthAfterSplit < (CustomTimelineVideo.widthOneFrame * 3F) ) {
                mainEditorActivity.runOnUiThread {
                    T.show(R.string.message_split_fail)
                }
                return
            }

            customViewItemMusic.setWidthViewRoot(xAfterSplit.toInt())
            customViewItemMusic.updateIndexFrameStartEnd(customViewItemMusic.pointCurrent.x)

            // Turns pixels into duration at 1000 units per defineWidthItemPhoto pixels. With 100
            // px per unit, 150 px adds 1500 to durationStart, and the result is capped at the
            // player's duration.
            val value = xAfterSplit * 1000F / CustomTimelineVideo.defineWidthItemPhoto
            customViewItemMusic.itemViewData.durationEnd = (customViewItemMusic.itemViewData.durationStart + value).toInt()

            if (customViewItemMusic.itemViewData.durationEnd >= customViewItemMusic.mediaPlayer!!.duration) {
                customViewItemMusic.itemViewData.durationEnd = customViewItemMusic.mediaPlayer!!.duration
            }

            // The right part starts on the frame after the left part's new end frame. Its key
            // comes from the current time in milliseconds.
            val indexFrameStartItemAfterSplit: Int = customViewItemMusic.itemViewData.endIndexFrame + 1

            val itemViewData = customViewItemMusic.itemViewData.clone()
            itemViewData.keyInHasMap = System.currentTimeMillis()
            itemViewData.startIndexFrame = indexFrameStartItemAfterSplit

            addItemMusic(itemViewData) {

                if (hashMap.containsKey(itemViewData.keyInHasMap) && hashMap[itemViewData.keyInHasMap] != null) {
                    val customViewItemMusicAfterSplit: CustomViewItemMusic = hashMap[itemViewData.keyInHasMap]!! as CustomViewItemMusic
                    // The right part's audio begins where the left part's ends.
                    customViewItemMusicAfterSplit.itemViewData.durationStart = customViewItemMusic.itemViewData.durationEnd

                    val valueTemp = widthAfterSplit * 1000F / CustomTimelineVideo.defineWidthItemPhoto
                    customViewItemMusicAfterSplit.itemViewData.durationEnd = (customViewItemMusicAfterSplit.itemViewData.durationStart + valueTemp).toInt()

                    // Its cap is the file duration divided by playback speed: a 60000 duration at
                    // speed 2.0 caps durationEnd at 30000.
                    val durationAfterDevideSpeed = customViewItemMusicAfterSplit.mediaPlayer!!.duration/customViewItemMusicAfterSplit.itemViewData.speedAudio

                    if (customViewItemMusicAfterSplit.itemViewData.durationEnd >= durationAfterDevideSpeed) {
                        customViewItemMusicAfterSplit.itemViewData.durationEnd = durationAfterDevideSpeed.toInt()
                    }
                    customViewItemMusicAfterSplit.setWidthViewRoot(widthAfterSplit.toInt())
                    customViewItemMusicAfterSplit.updateIndexFrameStartEnd(customViewItemMusicAfterSplit.pointCurrent.x)
                    customViewItemMusicAfterSplit.onItemIsSelected.invoke(customViewItemMusicAfterSplit.itemViewData.keyInHasMap)
                }
            }

        }
    }

    /**
     * Returns the largest x + root width over all items that have layout params, or 0 when there
     * are none. Example: items ending at 420 and 900 give 900.
     */
    fun findMaxWidth(): Int {
        var maxWidthOffItem = 0
        if (hashMap != null) {
            for (key in listKey) {
                if (hashMap.containsKey(key) && hashMap[key] != null) {
                    val customViewItem = hashMap[key]!!
                    if (customViewItem.getViewRoot() != null && customViewItem.getViewRoot()!!.layoutParams != null) {
                        maxWidthOffItem = maxOf(
                            maxWidthOffItem,
                            (customViewItem.pointCurrent.x + customViewItem.getViewRoot()!!.layoutParams.width).toInt()
                        )
                    }
                }
            }
            Log.d(tag, "maxWidthOffItem = $maxWidthOffItem")
        }
        return maxWidthOffItem
    }

    /**
     * If the fade-out duration is above zero, it asks FFMPEG to write a faded copy and passes the
     * new path on, deleting the input. On failure it passes the input path on. With a zero
     * duration the input path goes straight through.
     */
    private fun runFadeOut(customViewItemMusic: CustomViewItemMusic, pathFadeIn: String, pathFadeOut: String, onSuccess: (String) -> Unit) {

        if (customViewItemMusic.itemViewData.durationFadeOut > 0) {
            // The fade start is durationEnd/1000 (integer division) minus the fade length. With
            // durationEnd 10500 and a 2 second fade, 10 - 2 = 8.
            FFMPEG.fadeOutMp3(pathFadeIn, pathFadeOut,
                customViewItemMusic.itemViewData.durationFadeOut, (((customViewItemMusic.itemViewData.durationEnd)/1000) - customViewItemMusic.itemViewData.durationFadeOut),
                {
                    onSuccess.invoke(pathFadeOut)

                    File(pathFadeIn).delete()
                },
                {
                    onSuccess.invoke(pathFadeIn)
                })

        } else {
            onSuccess.invoke(pathFadeIn)
        }

    }

    /**
     * Only runs FFMPEG when speed is not 1.0. On success it passes the second path on and deletes
     * the first; on failure, or at normal speed, it passes the first path on.
     */
    private fun runSpeed(customViewItemMusic: CustomViewItemMusic, pathSpeed: String, pathFadeIn: String, onSuccess: (String) -> Unit) {
        if (customViewItemMusic.itemViewData.speedAudio != 1F) {
            FFMPEG.speedMp3(pathSpeed, pathFadeIn, customViewItemMusic.itemViewData.speedAudio, {
                onSuccess.invoke(pathFadeIn)
                File(pathSpeed).delete()
            }, {
                onSuccess.invoke(pathSpeed)
            })
        } else {
            onSuccess.invoke(pathSpeed)
        }
    }

    /**
     * Same pattern as runFadeOut: a fade-in longer than zero writes the second path and deletes
     * the first, and a failure or zero duration keeps the first.
     */
    private fun runFadeIn(customViewItemMusic: CustomViewItemMusic, pathVolume: String, pathFadeIn: String, onSuccess: (String) -> Unit) {

        if (customViewItemMusic.itemViewData.durationFadeIn > 0) {

            FFMPEG.fadeInMp3(pathVolume, pathFadeIn, customViewItemMusic.itemViewData.durationFadeIn,
                {
                    onSuccess.invoke(pathFadeIn)

                    File(pathVolume).delete()
                },
                {
                    onSuccess.invoke(pathVolume)
                })
        } else {
            onSuccess.invoke(pathVolume)

        }

    }

///////////////////////////
///////////////////////////
//  END ITEM MUSIC
//////////////////////////
//////////////////////////


///////////////////////////
///////////////////////////
//  ITEM TEXT AND STICKER AND FRAME
//////////////////////////
//////////////////////////

    /**
     * Thêm 1 text
     */
    fun addItemTextSticker(itemSticker: ItemSticker, indexFrame: Int, onAddSuccess: (Long) -> Unit): Long {
        // Always creates a TEXT item whose key is whatever its ItemViewData already holds. It
        // returns that key right away, before placement.
        initValue()
        val customViewItemSticker = CustomViewItemSticker(mainEditorActivity, this, Type.TEXT)
        customViewItemSticker.setHeightLayoutParent(heightLayoutParent)
        customViewItemSticker.itemViewData.startIndexFrame = indexFrame

        customViewItemSticker.setOnItemIsSelected(onItemIsSelected)
        customViewItemSticker.setOnItemUnSelected(onItemUnSelected)
        customViewItemSticker.setOnCallBackForGetMaxWidth(onCallBackForGetMaxWidth)

        customViewItemSticker.setIdSticker(itemSticker.itemStickerData.id)
        // Uses the text layout; addItemSticker uses its own layout for the same class.
        customViewItemSticker.initLayout(R.layout.custom_view_item_text_sticker)

        listKey.add(customViewItemSticker.itemViewData.keyInHasMap)
        hashMap[customViewItemSticker.itemViewData.keyInHasMap] = customViewItemSticker
        onSizeHashMapChange.invoke(hashMap.size)

        mainEditorActivity.runOnUiThread {
            layoutParent.addView(customViewItemSticker.getViewRoot())
            layoutParent.addView(customViewItemSticker.getViewMaskForTouch())
            layoutParent.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLayoutParent)
            // The placement callback is set before initPositionStart. The map entry already exists
            // when autoMoveBottomIfCollision looks it up.
            customViewItemSticker.setOnRequestAutoMoveBottom {
                autoMoveBottomIfCollision(customViewItemSticker.itemViewData.keyInHasMap)
                customViewItemSticker.setOnUpdateLastPosition()
                onSizeHashMapChange.invoke(hashMap.size)
                onAddSuccess.invoke(customViewItemSticker.itemViewData.keyInHasMap)
            }

            customViewItemSticker.initPositionStart(itemSticker)

        }

        return customViewItemSticker.itemViewData.keyInHasMap
    }

    /**
     * Returns null for a missing key, and throws if the key belongs to a non-sticker item.
     */
    fun getItemSticker(idHashMap: Long): CustomViewItemSticker? {
        return if (hashMap.containsKey(idHashMap) && hashMap[idHashMap] != null) {
            hashMap[idHashMap] as CustomViewItemSticker
        } else {
            null
        }
    }

    fun getItem(idHashMap: Long): CustomViewItem? {
        return if (hashMap.containsKey(idHashMap) && hashMap[idHashMap] != null) {
            hashMap[idHashMap]
        } else {
            null
        }
    }

    /**
     * Casts every item to CustomViewItemSticker, so it assumes this instance holds only
     * sticker-type items. Every matching id gets its mask shown, not just the first.
     */
    fun showLayoutMaskItemSticker(idSticker: String) {

        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                val customViewItemSticker: CustomViewItemSticker = hashMap[key]!! as CustomViewItemSticker
                if (customViewItemSticker.getIdSticker() == idSticker) {
                    customViewItemSticker.showLayoutMask()
                    hashMap.put(key, customViewItemSticker)
                }
            }
        }

    }

    /**
     * Changes the title of the first item with a matching id only, on the UI thread.
     */
    fun updateTextTitle(idSticker: String, str: String) {
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                val customViewItemSticker: CustomViewItemSticker = hashMap[key]!! as CustomViewItemSticker

                if (customViewItemSticker.getIdSticker() == idSticker) {
                    mainEditorActivity.runOnUiThread {
                        customViewItemSticker.getTitle()?.text = str
                    }
                    break
                }

            }
        }

    }

    /**
     * Thêm 1 sticker
     */
    fun addItemSticker(itemSticker: ItemSticker, indexFrame: Int, typeSticker: TypeSticker = TypeSticker.LIST_PHOTO, type: Type = Type.STICKER, onAddSuccess: (Long) -> Unit): Long {
        // The same item class serves STICKER, FRAME or TEXT, chosen by type. typeSticker only
        // changes what happens when the cover bitmap changes.
        initValue()
        val customViewItemSticker = CustomViewItemSticker(mainEditorActivity, this, type)
        customViewItemSticker.setHeightLayoutParent(heightLayoutParent)
        customViewItemSticker.itemViewData.startIndexFrame = indexFrame

        customViewItemSticker.setOnItemIsSelected(onItemIsSelected)
        customViewItemSticker.setOnItemUnSelected(onItemUnSelected)
        customViewItemSticker.setOnCallBackForGetMaxWidth(onCallBackForGetMaxWidth)

        customViewItemSticker.setIdSticker(itemSticker.itemStickerData.id)
        customViewItemSticker.setItemSticker(itemSticker)
        customViewItemSticker.initLayout(R.layout.custom_view_item_sticker)

        itemSticker.setOnBitmapCoverChange {
            when (typeSticker) {
                // For frames, the new cover fills the first slot of the preview's frame list, or
                // creates it if empty, and the preview is redrawn with it.
                TypeSticker.LIST_FRAME -> {
                    mainEditorActivity.runOnUiThread {
                        if (mainEditorActivity.photoPreviewView.listBitmapFrame.isEmpty()) {
                            mainEditorActivity.photoPreviewView.listBitmapFrame.add(itemSticker.getBitmapCoverSticker())
                        } else {
                            mainEditorActivity.photoPreviewView.listBitmapFrame[0] = itemSticker.getBitmapCoverSticker()
                        }

                        mainEditorActivity.photoPreviewView.setPhotoCurrentPlaying(listBitmapFrame = mainEditorActivity.photoPreviewView.listBitmapFrame)
                    }
                }
                else -> {
                }
            }
        }

        // The key is the current time in milliseconds and overwrites the item's own key before
        // registration. The same value is returned to the caller and captured by the placement
        // callback.
        val keyHashMapTemp = System.currentTimeMillis()
        customViewItemSticker.itemViewData.keyInHasMap = keyHashMapTemp
        listKey.add(keyHashMapTemp)
        hashMap[keyHashMapTemp] = customViewItemSticker

        onSizeHashMapChange.invoke(hashMap.size)

        mainEditorActivity.runOnUiThread {
            layoutParent.addView(customViewItemSticker.getViewRoot())
            layoutParent.addView(customViewItemSticker.getViewMaskForTouch())
            layoutParent.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLayoutParent)
            Log.d(tag, "CustomViewItem.heightLayoutParent addItemSticker = $heightLayoutParent")
            customViewItemSticker.setOnRequestAutoMoveBottom {
                autoMoveBottomIfCollision(keyHashMapTemp)
                customViewItemSticker.setOnUpdateLastPosition()

                onSizeHashMapChange.invoke(hashMap.size)
                onAddSuccess.invoke(keyHashMapTemp)
            }

            customViewItemSticker.initPositionStart(itemSticker)

        }

        return keyHashMapTemp
    }

    /**
     * Deletes the first item with a matching sticker id. The loop stops right after delete,
     * because delete may remove the key from listKey straight away when called on the UI thread.
     * Such a ConcurrentModificationException is caught and ignored.
     */
    fun deleteItemWithID(idSticker: String) {

        try {
            for (key in listKey) {
                if (hashMap.containsKey(key) && hashMap[key] != null) {
                    val customViewItemSticker: CustomViewItemSticker = hashMap[key]!! as CustomViewItemSticker
                    if (customViewItemSticker.getIdSticker() == idSticker) {
                        delete(customViewItemSticker.itemViewData.keyInHasMap)
                        break
                    }

                }
            }
        } catch (_: ConcurrentModificationException) {
        }
    }

///////////////////////////
///////////////////////////
//  END ITEM TEXT AND STICKER AND FRAME
//////////////////////////
//////////////////////////

    fun getListItemViewData(): ArrayList<ItemViewData> {
        // Returns the items' own ItemViewData objects in listKey order, so changes to the list
        // elements show up in the live items.
        val listItemViewData: ArrayList<ItemViewData> = arrayListOf()
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                listItemViewData.add(hashMap[key]!!.itemViewData)
            }
        }
        return listItemViewData
    }


///////////////////////////
///////////////////////////
//  ADD ITEM EFFECT
//////////////////////////
//////////////////////////

    fun addItemEffect(
        itemEffect: BaseItemEffect, onCallBackForIndexFrameStartAndEndChange: (indexFrameStart: Int, indexFrameEnd: Int) -> Unit,
        onAddSuccess: () -> Unit
    ) {
        // The key comes from the effect's data rather than the current time, so calling this twice
        // with the same effect reuses a key.
        initValue()
        val customViewItemEffect = CustomViewItemEffect(mainEditorActivity, this, Type.EFFECT)
        customViewItemEffect.setHeightLayoutParent(heightLayoutParent)

        customViewItemEffect.setOnItemIsSelected(onItemIsSelected)
        customViewItemEffect.setOnItemUnSelected(onItemUnSelected)
        customViewItemEffect.setOnCallBackForGetMaxWidth(onCallBackForGetMaxWidth)

        customViewItemEffect.setBaseItemEffect(itemEffect)
        // Forwards the item's start and end frame changes to the caller unchanged.
        customViewItemEffect.setOnCallBackForIndexFrameStartAndEndChange {indexFrameStart, indexFrameEnd ->
            onCallBackForIndexFrameStartAndEndChange.invoke(indexFrameStart, indexFrameEnd)
        }
        customViewItemEffect.initLayout(R.layout.custom_view_item_effect)

        val keyHashMapTemp = itemEffect.itemEffectData.keyInHasMap

        customViewItemEffect.itemViewData.keyInHasMap = keyHashMapTemp
        listKey.add(keyHashMapTemp)
        hashMap[keyHashMapTemp] = customViewItemEffect

        onSizeHashMapChange.invoke(hashMap.size)

        mainEditorActivity.runOnUiThread {
            layoutParent.addView(customViewItemEffect.getViewRoot())
            layoutParent.addView(customViewItemEffect.getViewMaskForTouch())
            layoutParent.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLayoutParent)
            customViewItemEffect.setOnRequestAutoMoveBottom {
                autoMoveBottomIfCollision(keyHashMapTemp)
                customViewItemEffect.setOnUpdateLastPosition()

                onSizeHashMapChange.invoke(hashMap.size)
                onAddSuccess.invoke()
            }

            // Runs after the placement callback is set. onAddSuccess fires only after the item has
            // been pushed out of any overlap.
            customViewItemEffect.initPositionStart(itemEffect)

        }
    }

    /**
     * Returns null when nothing is selected, and throws if the selected item is not an effect.
     */
    fun getItemEffectCurrent(): CustomViewItemEffect? {
        return if (hashMap.containsKey(idHashMapSelected) && hashMap[idHashMapSelected] != null) {
            hashMap[idHashMapSelected] as CustomViewItemEffect
        } else {
            null
        }
    }



///////////////////////////
///////////////////////////
//  END ADD ITEM EFFECT
//////////////////////////
//////////////////////////




    fun getCountTotalItemInList(): Int {
        // Counts listKey, which add and delete keep in step with hashMap.
        return listKey.size
    }

    /**
     * Asks each item to recompute its own width after the frame width changes. Collision and max
     * width read those widths, so this should run before either is used.
     */
    fun updateWidthWhenWidthOneFrameChange() {
        for (key in listKey) {
            if (hashMap.containsKey(key) && hashMap[key] != null) {
                hashMap[key]?.updateWidthWhenWidthOneFrameChange()
            }
        }
    }

}
