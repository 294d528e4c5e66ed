/*
 * Lets the user choose an "in" animation for the current text sticker from a horizontal list and
 * set, on a two-thumb range slider, the frame where that animation ends and, when an out animation
 * exists, the frame where the out animation starts. The host activity must be passed through init
 * before the view is created, otherwise onViewCreated returns without setting anything up.
 * onViewCreated builds the list with initAdapter, then listener seeds default frame ranges on the
 * sticker's animation model, places the thumbs and attaches listeners, and finally marks the list
 * entry matching the sticker's current in type. Edits go straight into the sticker's animation
 * model, and previews run through the static CustomViewMain fields indexFrame, previewEndFrame and
 * preview followed by rePlayPreview.
 */
package g3.version2.text.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.slider.RangeSlider

import g3.version2.WidthHeight
import g3.version2.text.ConfigDataText
import g3.version2.text.ConfigDataText.DataTextAnimation
import g3.version2.text.adapter.AnimationTextAdapter
import g3.version2.text.animsticker.TypeAnimTextIn
import g3.version2.text.animsticker.TypeAnimTextOut
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.sticker.ItemSticker
import g3.videoeditor.util.AppUtil

class TextInAnimationFragment : Fragment() {
    private var mainEditorActivity: MainEditorActivity? = null
    /**
     * Thumb 0 holds the in animation's end frame; thumb 1 holds the out animation's start frame,
     * or the sticker's end frame when there is no out animation.
     */
    private var rangeSlider: RangeSlider? = null
    private var animationTextAdapter: AnimationTextAdapter<TypeAnimTextIn>? = null
    val tagCustom = "TextInAnimationFragment"
    /**
     * Every other method returns early or does nothing while the activity is null, so this must be
     * called before the view is created.
     */
    fun init(mainEditorActivity: MainEditorActivity?) {
        this.mainEditorActivity = mainEditorActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return layoutInflater.inflate(
            R.layout.layout_in_animation_fragment, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mainEditorActivity == null) return
        rangeSlider = view.findViewById(taldatia.gifeditor.gifmaker.R.id.continuousRangeSlider)
        // initAdapter fills listData, which the selection loop below needs, and listener sets the
        // slider bounds.
        initAdapter()
        listener()
        val mainActivityCustomViewMain =
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain) ?: return
        val itemStickerCurrent: ItemSticker =
            mainActivityCustomViewMain.controllerTextSticker?.itemStickerCurrent ?: return
        // Linear search for the first entry whose type equals the sticker's in type; it is
        // scrolled into view and marked selected, and if nothing matches no entry is selected.
        for (index in listData.indices) {
            val item = listData[index]
            if (item.type == itemStickerCurrent.itemStickerData.animTextModel.typeAnimTextIn) {
                requireView().findViewById<RecyclerView>(R.id.rcViewAnimationText)
                    ?.scrollToPosition(index)
                animationTextAdapter?.positionSelect = index
                break
            }
        }
        Log.d(tagCustom, "onViewCreated")
    }

    override fun onResume() {
        super.onResume()
        Log.d(tagCustom, "onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.d(tagCustom, "onPause")
    }

    private fun listener() {
        if (mainEditorActivity == null) return
        val mainActivityCustomViewMain =
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain) ?: return
        val itemSticker =
            mainActivityCustomViewMain.controllerTextSticker?.itemStickerCurrent ?: return

        // Sets the slider's visibility from the in type before any of its values are set.
        toggleSeekbar(itemSticker)

        // Bounds become the sticker's frame span and both thumbs are first parked at the end frame
        // so they lie inside the new bounds; an IllegalStateException from the slider is swallowed
        // and leaves it unchanged.
        try {
            rangeSlider?.valueFrom =
                itemSticker.itemStickerData.startIndexFrame.toFloat()
            rangeSlider?.valueTo =
                itemSticker.itemStickerData.endIndexFrame.toFloat()
            rangeSlider?.setValues(
                List(2) { itemSticker.itemStickerData.endIndexFrame.toFloat() }
            )
        } catch (exception: IllegalStateException) {
        }

        val animTextModel = itemSticker.itemStickerData.animTextModel

        // Both in fields at zero count as "never set", so the in range collapses to zero length at
        // the sticker's start frame; for a sticker spanning frames 40 to 200 the in range becomes
        // 40 to 40.
        if (animTextModel.startIndexFrameIn == 0 && animTextModel.endIndexFrameIn == 0) {
            animTextModel.startIndexFrameIn = itemSticker.itemStickerData.startIndexFrame
            animTextModel.endIndexFrameIn = itemSticker.itemStickerData.startIndexFrame
            //calculator  percent animation in
            animTextModel.calculatePercentIn(itemSticker.itemStickerData.totalFrame)
        }

        // The out range likewise defaults to the sticker's end frame; calculatePercentOut runs
        // before endIndexFrameOut is assigned, so it sees the previous end value.
        if (animTextModel.startIndexFrameOut == 0 && animTextModel.endIndexFrameOut == 0) {
            animTextModel.startIndexFrameOut = itemSticker.itemStickerData.endIndexFrame
            //calculator  percent animation out
            animTextModel.calculatePercentOut(itemSticker.itemStickerData.totalFrame)
            animTextModel.endIndexFrameOut = itemSticker.itemStickerData.endIndexFrame
        }

        // Without an out animation the second thumb is pinned to the sticker's end frame; an out
        // start outside the slider bounds is reset to valueFrom here, while the other branch
        // resets it to valueTo.
        if (animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) {
            if (animTextModel.startIndexFrameOut < rangeSlider!!.valueFrom || animTextModel.startIndexFrameOut > rangeSlider!!.valueTo) {
                animTextModel.startIndexFrameOut = rangeSlider!!.valueFrom.toInt()
            }
            try {
                rangeSlider?.setValues(
                    animTextModel.endIndexFrameIn.toFloat(),
                    itemSticker.itemStickerData.endIndexFrame.toFloat()
                )
            } catch (exception: IllegalStateException) {
            }
        } else {
            if (animTextModel.startIndexFrameOut < rangeSlider?.valueFrom!! || animTextModel.startIndexFrameOut > rangeSlider?.valueTo!!) {
                animTextModel.startIndexFrameOut = rangeSlider?.valueTo?.toInt()!!
            }
            try {
                rangeSlider?.setValues(
                    animTextModel.endIndexFrameIn.toFloat(),
                    animTextModel.startIndexFrameOut.toFloat()
                )
            } catch (exception: IllegalStateException) {
            }
        }

        // Only drags by the user change the model; programmatic setValues calls, including the one
        // inside this listener, return at the fromUser check.
        rangeSlider?.addOnChangeListener { slider: RangeSlider, _: Float, fromUser: Boolean ->
            if (!fromUser) return@addOnChangeListener

            val f1 = slider.values[0]
            val f2 = slider.values[1]
            // Thumb values are truncated to whole frames, so 87.9 stores 87.
            animTextModel.endIndexFrameIn = f1.toInt()

            //calculator  percent animation in
            animTextModel.calculatePercentIn(itemSticker.itemStickerData.totalFrame)
            // With no out animation the second thumb is snapped back to the sticker's end frame
            // after every drag; otherwise its position becomes the out start.
            if (animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) {
                try {
                    rangeSlider?.setValues(
                        animTextModel.endIndexFrameIn.toFloat(),
                        itemSticker.itemStickerData.endIndexFrame.toFloat()
                    )
                } catch (exception: IllegalStateException) {
                }
            } else {
                animTextModel.startIndexFrameOut = f2.toInt()
                //calculator  percent animation out
                animTextModel.calculatePercentOut(itemSticker.itemStickerData.totalFrame)
            }
        }
        // Preview is paused for the drag, and the in end frame at drag start is kept so the
        // release handler can tell which thumb moved.
        rangeSlider?.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            var saveValueIn: Int = 0
            override fun onStartTrackingTouch(slider: RangeSlider) {
                mainEditorActivity!!.pausePreview()
                saveValueIn = animTextModel.endIndexFrameIn
            }

            override fun onStopTrackingTouch(slider: RangeSlider) {
                //kiem tra xem user vua keo seekBar phan in hay out
                if (saveValueIn != animTextModel.endIndexFrameIn) {
                    if (animTextModel.typeAnimTextIn == TypeAnimTextIn.NONE_IN) return
                    CustomViewMain.indexFrame = itemSticker.itemStickerData.animTextModel.startIndexFrameIn
                    // An animation ending on the sticker's last frame previews one frame less, so
                    // an end of 200 gives a preview end of 199.
                    if (itemSticker.itemStickerData.animTextModel.endIndexFrameIn == itemSticker.itemStickerData.endIndexFrame) {
                        CustomViewMain.previewEndFrame =
                            itemSticker.itemStickerData.animTextModel.endIndexFrameIn - 1
                    } else {
                        CustomViewMain.previewEndFrame =
                            itemSticker.itemStickerData.animTextModel.endIndexFrameIn
                    }
                } else {
                    // The out thumb moved; nothing is previewed when there is no out animation.
                    if (animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) return
                    CustomViewMain.indexFrame = itemSticker.itemStickerData.animTextModel.startIndexFrameOut
                    if (itemSticker.itemStickerData.animTextModel.endIndexFrameOut == itemSticker.itemStickerData.endIndexFrame) {
                        CustomViewMain.previewEndFrame =
                            itemSticker.itemStickerData.animTextModel.endIndexFrameOut - 1
                    } else {
                        CustomViewMain.previewEndFrame =
                            itemSticker.itemStickerData.animTextModel.endIndexFrameOut
                    }
                }
                // The shared preview window from indexFrame to previewEndFrame must be set before
                // preview is enabled and playback restarted.
                CustomViewMain.preview = true
                mainEditorActivity!!.rePlayPreview()
            }
        })
    }

    private fun initAdapter() {
        if (mainEditorActivity == null) return
        // Item width is a fixed fraction of the screen width and item height is that width divided
        // by 0.769...; a 1080 px wide screen gives items 150 px wide and roughly 195 px tall.
        val widthItem = (AppUtil.getWidthScreen(mainEditorActivity!!) * 0.138888889f).toInt()
        // Fills the list that onViewCreated searches after this call; the click handler below
        // treats position 0 as the choice that removes the in animation.
        listData = ConfigDataText(mainEditorActivity!!).animationIn
        animationTextAdapter =
            AnimationTextAdapter(
                listData,
                WidthHeight(
                    widthItem,
                    (widthItem / 0.76923076923077f).toInt()
                ),
                { positionSelect: Int, dataTextAnimation ->
                    mainEditorActivity!!.pausePreview()
                    val mainActivityCustomViewMain =
                        mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)
                            ?: return@AnimationTextAdapter
                    val itemSticker =
                        mainActivityCustomViewMain.controllerTextSticker?.itemStickerCurrent
                            ?: return@AnimationTextAdapter

                    // Entries with a null type change nothing on the model, though the slider
                    // visibility is still refreshed below.
                    if (dataTextAnimation.type != null) {
                        // Clearing sets NONE_IN and zeroes both in frames, the same state that
                        // listener later treats as unset, and only redraws without starting a
                        // preview.
                        if (positionSelect == 0) {
                            itemSticker.itemStickerData.animTextModel.typeAnimTextIn =
                                TypeAnimTextIn.NONE_IN
                            itemSticker.itemStickerData.animTextModel.startIndexFrameIn = 0
                            itemSticker.itemStickerData.animTextModel.endIndexFrameIn = 0
                            //calculator  percent animation in
                            itemSticker.itemStickerData.animTextModel.calculatePercentIn(
                                itemSticker.itemStickerData.totalFrame
                            )
                            mainEditorActivity!!.refreshDraw()
                        } else {
                            // Must run while the type is still the old one: it seeds default in
                            // frames only when the current type is NONE_IN, so switching between
                            // two real in types keeps the existing range.
                            initWhenTypeAnimIsNone()
                            itemSticker.itemStickerData.animTextModel.typeAnimTextIn =
                                dataTextAnimation.type!!
                            // Previews only the in animation's frames, with the same last-frame
                            // adjustment as the slider release handler.
                            CustomViewMain.indexFrame = itemSticker.itemStickerData.animTextModel.startIndexFrameIn
                            if (itemSticker.itemStickerData.animTextModel.endIndexFrameIn == itemSticker.itemStickerData.endIndexFrame) {
                                CustomViewMain.previewEndFrame =
                                    itemSticker.itemStickerData.animTextModel.endIndexFrameIn - 1
                            } else {
                                CustomViewMain.previewEndFrame =
                                    itemSticker.itemStickerData.animTextModel.endIndexFrameIn
                            }

                            CustomViewMain.preview = true
                            mainEditorActivity!!.rePlayPreview()
                        }
                    }
                    // Runs after the type change so the slider shows or hides to match the new
                    // choice.
                    toggleSeekbar(itemSticker)
                })
        val linearLayoutManager = LinearLayoutManager(mainEditorActivity)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rcViewAnimationText)?.layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rcViewAnimationText)?.adapter =
            animationTextAdapter
    }

    /**
     * INVISIBLE keeps the slider's layout space, so the list below it does not shift when the in
     * animation is cleared.
     */
    private fun toggleSeekbar(itemSticker: ItemSticker) {
        if (itemSticker.itemStickerData.animTextModel.typeAnimTextIn == TypeAnimTextIn.NONE_IN) {
            rangeSlider?.visibility = View.INVISIBLE
        } else {
            rangeSlider?.visibility = View.VISIBLE
        }
    }

    private fun initWhenTypeAnimIsNone() {
        if (mainEditorActivity == null) return
        val mainActivityCustomViewMain =
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain) ?: return
        val itemSticker =
            mainActivityCustomViewMain.controllerTextSticker?.itemStickerCurrent ?: return
        val animTextModel = itemSticker.itemStickerData.animTextModel
        if (animTextModel.typeAnimTextIn == TypeAnimTextIn.NONE_IN) {
            // default "in" length is a quarter of the sticker's frame range
            var target =
                (itemSticker.itemStickerData.endIndexFrame - itemSticker.itemStickerData.startIndexFrame) / 4
            // The quarter is measured from the sticker's start; for frames 40 to 200 the target is
            // 160 / 4 + 40 = 80.
            target += itemSticker.itemStickerData.startIndexFrame
            animTextModel.startIndexFrameIn = itemSticker.itemStickerData.startIndexFrame

            if (animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) {
                animTextModel.endIndexFrameIn = target
                //calculator  percent animation in
                animTextModel.calculatePercentIn(itemSticker.itemStickerData.totalFrame)

                try {
                    rangeSlider?.setValues(
                        animTextModel.endIndexFrameIn.toFloat(),
                        itemSticker.itemStickerData.endIndexFrame.toFloat()
                    )
                } catch (exception: IllegalStateException) {
                }
            } else {
                // With an out animation the in end is clamped so it never passes the out start; a
                // target of 80 with an out start of 70 becomes 70.
                if (target > animTextModel.startIndexFrameOut) {
                    target =
                        animTextModel.startIndexFrameOut
                }
                animTextModel.endIndexFrameIn = target
                //calculator  percent animation in
                animTextModel.calculatePercentIn(itemSticker.itemStickerData.totalFrame)

                try {
                    rangeSlider?.setValues(
                        animTextModel.endIndexFrameIn.toFloat(),
                        animTextModel.startIndexFrameOut.toFloat()
                    )
                } catch (exception: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Filled by initAdapter and empty until then.
     */
    var listData = arrayListOf<DataTextAnimation<TypeAnimTextIn>>()

    /**
     * Both teardown callbacks clear the shared preview flag so preview mode does not outlive this
     * panel.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CustomViewMain.preview = false
    }

    override fun onDestroy() {
        super.onDestroy()
        CustomViewMain.preview = false
    }
}
