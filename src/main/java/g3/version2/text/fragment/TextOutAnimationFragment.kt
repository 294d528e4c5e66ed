/*
 * Lets the user pick an exit animation for the currently selected text sticker and adjust its
 * timing with a two-thumb range slider. onViewCreated reads the current sticker from the editor's
 * CustomViewMain, builds the horizontal animation list in initAdapter, wires the slider in
 * listener, and then scrolls to and marks the list entry that matches the sticker's stored out
 * type. Picking an entry writes the type and a frame range into the sticker's animation model and
 * replays a preview of just that range. Dragging the slider moves the in-end and out-start frames.
 * init must be called before the view is created, otherwise onViewCreated returns early and
 * nothing is bound.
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
import g3.version2.text.adapter.AnimationTextAdapter
import g3.version2.text.animsticker.TypeAnimTextIn
import g3.version2.text.animsticker.TypeAnimTextOut
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.sticker.ItemSticker
import g3.videoeditor.util.AppUtil

class TextOutAnimationFragment : Fragment() {
    /**
     * This is replaced by initAdapter with the out-animation list; the adapter and the preselection
     * loop both index into it.
     */
    var listData = ArrayList<ConfigDataText.DataTextAnimation<TypeAnimTextOut>>()
    /**
     * Set only through init. onViewCreated and initAdapter return early while it is null, and the
     * other methods dereference it with !! because they run only after that check.
     */
    private var mainEditorActivity: MainEditorActivity? = null
    /**
     * Snapshot of the controller's current sticker, taken in onViewCreated. The listeners below
     * look the current sticker up again rather than reading this field.
     */
    var itemSticker: ItemSticker? = null

    /**
     * Created in initAdapter. onViewCreated sets its positionSelect to mark the sticker's stored
     * out animation.
     */
    private var animationTextAdapter: AnimationTextAdapter<TypeAnimTextOut>? = null

    /**
     * Must be called before the fragment's view is created. Passing null makes onViewCreated skip
     * all setup.
     */
    fun init(mainEditorActivity: MainEditorActivity?) {
        this.mainEditorActivity = mainEditorActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return layoutInflater
            .inflate(R.layout.layout_in_animation_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the activity there is no CustomViewMain to read the sticker from, so the list
        // and slider stay unbound.
        if (mainEditorActivity == null) {
            return
        }
        val customViewMain =
            mainEditorActivity!!.findViewById<CustomViewMain?>(R.id.customViewMain)

        itemSticker = customViewMain?.controllerTextSticker?.itemStickerCurrent

        // initAdapter must run before the preselection loop below, because it replaces listData.
        // Otherwise the loop would search the empty initial list.
        initAdapter()

        listener()

        mainEditorActivity!!.findViewById<CustomViewMain?>(R.id.customViewMain)
            ?.apply {
                controllerTextSticker?.apply {
                    itemStickerCurrent?.apply {
                        // Linear search for the first entry whose type equals the sticker's stored
                        // out type. For example, a match at index 3 scrolls the list to 3 and
                        // marks 3 as selected. The return leaves onViewCreated itself, since the
                        // apply blocks are inline. If nothing matches, no entry is selected or
                        // scrolled to.
                        for (i in 0 until (listData.size)) {
                            if (listData[i].type == itemStickerData.animTextModel.typeAnimTextOut) {
                                requireView().findViewById<RecyclerView?>(R.id.rcViewAnimationText)
                                    ?.scrollToPosition(i)
                                animationTextAdapter?.positionSelect = i
                                return
                            }
                        }
                    }
                }
            }
    }

    /**
     * Sets up the range slider for the current sticker in several steps: it sets the bounds to the
     * sticker's frame span, fills default in and out ranges when they are unset, clamps the out
     * start into bounds, positions the thumbs, and then attaches change and touch listeners. The
     * left thumb stands for the end of the in animation (or the sticker start when there is none);
     * the right thumb stands for the start of the out animation.
     */
    private fun listener() {
        mainEditorActivity!!.findViewById<CustomViewMain?>(R.id.customViewMain)
            ?.apply {
                controllerTextSticker?.apply {
                    itemStickerCurrent?.also { itemSticker ->
                        //---- begin custom seekbar
                        toggleSeekbar(itemSticker)



                        // The slider spans the sticker's own frames. For example, a sticker on
                        // frames 30 to 150 gives a range of 30f to 150f, and thumb values must lie
                        // inside it.
                        requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider).valueFrom =
                            itemSticker.itemStickerData.startIndexFrame.toFloat()
                        requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider).valueTo =
                            itemSticker.itemStickerData.endIndexFrame.toFloat()



                        // Places both thumbs at the sticker's end frame as an initial state. Any
                        // IllegalStateException raised while setting them is swallowed, as in the
                        // other setValues calls here.
                        try {
                            requireView().findViewById<RangeSlider?>(R.id.continuousRangeSlider)
                                ?.also {
                                    val data = ArrayList<Float>(2)
                                    repeat(2) {
                                        itemSticker.itemStickerData.startIndexFrame
                                        data.add(itemSticker.itemStickerData.endIndexFrame.toFloat())
                                    }
                                    it.values = data
                                }
                        } catch (_: IllegalStateException) {
                        }


                        val animTextModel = itemSticker.itemStickerData.animTextModel
                        // Both ends at zero means the in range was never set. It collapses to a
                        // zero-length range at the sticker start (start 30 gives 30 to 30), and
                        // the in percentages are recomputed against totalFrame.
                        if (animTextModel.startIndexFrameIn == 0 && animTextModel.endIndexFrameIn == 0) {
                            animTextModel.startIndexFrameIn =
                                itemSticker.itemStickerData.startIndexFrame
                            animTextModel.endIndexFrameIn =
                                itemSticker.itemStickerData.startIndexFrame

                            animTextModel.calculatePercentIn(itemSticker.itemStickerData.totalFrame)
                        }

                        // Likewise, an unset out range collapses onto the sticker's end frame. For
                        // example, end 150 gives an out range of 150 to 150.
                        if (animTextModel.startIndexFrameOut == 0 && animTextModel.endIndexFrameOut == 0) {
                            animTextModel.startIndexFrameOut = itemSticker.itemStickerData
                                .endIndexFrame
                            animTextModel.calculatePercentOut(itemSticker.itemStickerData.totalFrame)
                            animTextModel.endIndexFrameOut =
                                itemSticker.itemStickerData.endIndexFrame
                        }


                        // With no in animation, the left thumb is pinned to the sticker start;
                        // otherwise it shows endIndexFrameIn. In both branches the out start is
                        // first clamped into the slider bounds, so an out start of 10 with bounds
                        // 30 to 150 becomes 30.
                        if (animTextModel.typeAnimTextIn == TypeAnimTextIn.NONE_IN) {
                            if (animTextModel.startIndexFrameOut < requireView().findViewById<RangeSlider>(
                                    R.id.continuousRangeSlider
                                ).valueFrom ||
                                animTextModel.startIndexFrameOut > requireView().findViewById<RangeSlider>(
                                    R.id.continuousRangeSlider
                                ).valueTo
                            ) {
                                animTextModel.startIndexFrameOut =
                                    requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider).valueFrom.toInt()
                            }

                            try {
                                requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider)
                                    .setValues(
                                        itemSticker.itemStickerData.startIndexFrame.toFloat(),
                                        animTextModel.startIndexFrameOut.toFloat(),
                                    )
                            } catch (e: IllegalStateException) {
                            }
                        } else {
                            if (animTextModel.startIndexFrameOut < requireView().findViewById<RangeSlider>(
                                    R.id.continuousRangeSlider
                                ).valueFrom ||
                                animTextModel.startIndexFrameOut > requireView().findViewById<RangeSlider>(
                                    R.id.continuousRangeSlider
                                ).valueTo
                            ) {
                                animTextModel.startIndexFrameOut =
                                    requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider).valueFrom.toInt()
                            }

                            try {
                                // The left thumb here tracks where the in animation ends, so both
                                // thumbs edit the model.
                                requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider)
                                    .setValues(
                                        animTextModel.endIndexFrameIn.toFloat(),
                                        animTextModel.startIndexFrameOut.toFloat(),
                                    )
                            } catch (e: IllegalStateException) {
                            }
                        }

                        // Holds endIndexFrameIn at touch start, so onStopTrackingTouch can tell
                        // whether the left (in) thumb or the right (out) thumb was dragged.
                        var saveValueIn: Int = 0

                        requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider)
                            .addOnChangeListener { slider, _, fromUser ->
                                if (!fromUser) {
                                    return@addOnChangeListener
                                }
                                val progressStart = slider.values[0]
                                val progressEnd = slider.values[1]

                                animTextModel.apply {

                                    // With no in animation, the left thumb is pushed back to the
                                    // sticker start so it cannot be used, while the right thumb's
                                    // value is still applied below.
                                    if (typeAnimTextIn == TypeAnimTextIn.NONE_IN) {
                                        try {
                                            requireView().findViewById<RangeSlider>(
                                                R.id.continuousRangeSlider
                                            ).setValues(
                                                itemSticker.itemStickerData.startIndexFrame.toFloat(),
                                                animTextModel.startIndexFrameOut.toFloat(),
                                            )
                                        } catch (e: IllegalStateException) {
                                        }

                                    } else {
                                        // Truncates the left thumb into the in end frame. For
                                        // example, 60.7 gives endIndexFrameIn 60, after which the
                                        // in percentages are recomputed.
                                        endIndexFrameIn = progressStart.toInt()

                                        calculatePercentIn(itemSticker.itemStickerData.totalFrame)
                                    }
                                    Log.d("LOC_VP_SIZE_ANIM", "progressStart=${progressStart}")
                                    Log.d("LOC_VP_SIZE_ANIM", "progressEnd=${progressEnd}")
                                    // The right thumb always becomes the out start, truncated to
                                    // an int. endIndexFrameOut is left unchanged, so the out
                                    // animation keeps its end frame.
                                    startIndexFrameOut = progressEnd.toInt()
                                    calculatePercentOut(itemSticker.itemStickerData.totalFrame)
                                }
                            }
                        requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider)
                            .addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
                                // Playback is paused for the drag, and the current in end is
                                // snapshotted for the comparison on release.
                                override fun onStartTrackingTouch(slider: RangeSlider) {
                                    mainEditorActivity?.pausePreview() // pause preview when touch
                                    saveValueIn = animTextModel.endIndexFrameIn
                                }

                                override fun onStopTrackingTouch(slider: RangeSlider) {

                                    // A changed in end means the left thumb moved, so the in
                                    // segment is previewed; otherwise the out segment is. If the
                                    // matching animation type is none, the method returns before
                                    // any preview starts.
                                    if (saveValueIn != animTextModel.endIndexFrameIn) { // In changing
                                        if (animTextModel.typeAnimTextIn == TypeAnimTextIn.NONE_IN) {
                                            return
                                        }
                                        CustomViewMain.setIndexFrame(itemSticker.itemStickerData.animTextModel.startIndexFrameIn)
                                        // When the segment ends exactly on the sticker's last
                                        // frame, the preview end is set one frame earlier (end 150
                                        // gives a preview end of 149). Otherwise the preview ends
                                        // at the segment end.
                                        if (itemSticker.itemStickerData.animTextModel.endIndexFrameIn == itemSticker.itemStickerData.endIndexFrame) {
                                            CustomViewMain.setPreviewEndFrame(itemSticker.itemStickerData.animTextModel.endIndexFrameIn - 1)
                                        } else {
                                            CustomViewMain.setPreviewEndFrame(itemSticker.itemStickerData.animTextModel.endIndexFrameIn)
                                        }
                                    } else { // Out changing
                                        if (animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) {
                                            return
                                        }

                                        CustomViewMain.setIndexFrame(itemSticker.itemStickerData.animTextModel.startIndexFrameOut)

                                        if (itemSticker.itemStickerData.animTextModel.endIndexFrameOut == itemSticker.itemStickerData.endIndexFrame) {
                                            CustomViewMain.setPreviewEndFrame(
                                                itemSticker.itemStickerData.animTextModel.endIndexFrameOut - 1
                                            )
                                        } else {
                                            CustomViewMain.setPreviewEndFrame(
                                                itemSticker.itemStickerData.animTextModel.endIndexFrameOut
                                            )
                                        }
                                    }

                                    // Turns preview mode on and restarts playback, so only the
                                    // frames set just above are played.
                                    CustomViewMain.setPreview(true)
                                    mainEditorActivity?.rePlayPreview()
                                }
                            })

                    }
                }
            }
    }


    /**
     * Builds the horizontal list of out animations. Thumbnails are screen width divided by 7.2
     * wide and 1.3 times that high; for example, a 1080 px screen gives about 150 by 195.
     */
    private fun initAdapter() {
        if (mainEditorActivity == null) {
            return
        }
        val widthImage = (AppUtil.getWidthScreen(mainEditorActivity!!) * (1f / 7.2f)).toInt()
        listData = ConfigDataText(mainEditorActivity!!).animationOut
        animationTextAdapter = AnimationTextAdapter(
            listData = listData,
            widthHeight = WidthHeight(widthImage, (widthImage / (10f / 13f)).toInt()),
            onItemClickListener = { position: Int, data: ConfigDataText.DataTextAnimation<TypeAnimTextOut> ->
                mainEditorActivity?.pausePreview() // pause preview when touch
                mainEditorActivity!!.findViewById<CustomViewMain?>(R.id.customViewMain)?.apply {
                    controllerTextSticker?.apply {
                        itemStickerCurrent?.apply {
                            // Entries with a null type change nothing except slider visibility.
                            // Position 0 acts as "none": it resets the type, zeroes the out frames
                            // and redraws without starting a preview.
                            if (data.type != null) {
                                if (position == 0) {
                                    itemStickerData.animTextModel.typeAnimTextOut =
                                        TypeAnimTextOut.NONE_OUT
                                    itemStickerData.animTextModel.startIndexFrameOut = 0
                                    itemStickerData.animTextModel.calculatePercentOut(itemStickerData.totalFrame)
                                    itemStickerData.animTextModel.endIndexFrameOut = 0

                                    mainEditorActivity?.refreshDraw()
                                } else {

                                    // Must run before the new type is stored. It fills default out
                                    // frames only while the stored type is still NONE_OUT, so
                                    // switching between two real animations keeps the existing
                                    // range.
                                    initWhenTypeAnimIsNone()

                                    itemStickerData.animTextModel.typeAnimTextOut = data.type


                                    // Previews just the out segment, using the same one-frame
                                    // pull-back at the sticker's last frame as the slider touch
                                    // handler.
                                    CustomViewMain.setIndexFrame(itemStickerData.animTextModel.startIndexFrameOut)
                                    if (itemStickerData.animTextModel.endIndexFrameOut == itemStickerData.endIndexFrame) {
                                        CustomViewMain.setPreviewEndFrame(itemStickerData.animTextModel.endIndexFrameOut - 1)
                                    } else {
                                        CustomViewMain.setPreviewEndFrame(itemStickerData.animTextModel.endIndexFrameOut)
                                    }

                                    CustomViewMain.setPreview(true)
                                    mainEditorActivity?.rePlayPreview()
                                }
                            }
                            // Slider visibility follows the type just stored, so choosing position
                            // 0 hides it.
                            toggleSeekbar(this)
                        }
                    }
                }
            }
        )
        val linearLayoutManager = LinearLayoutManager(mainEditorActivity!!)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView?>(R.id.rcViewAnimationText)?.layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView?>(R.id.rcViewAnimationText)?.adapter =
            animationTextAdapter
    }

    /**
     * INVISIBLE rather than GONE keeps the slider's layout space, so the list does not shift when
     * it is toggled.
     */
    private fun toggleSeekbar(itemSticker: ItemSticker) {
        if (itemSticker.itemStickerData.animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) {
            requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider).visibility =
                View.VISIBLE
        }
    }


    /**
     * Gives a newly enabled out animation a default length of a quarter of the sticker, using
     * integer division. For example, a sticker on frames 30 to 150 has a span of 120, so the out
     * animation runs 30 frames, from 120 to 150. When an in animation exists and ends later, say
     * at 130, the out start is raised to 130 so the two do not overlap. The slider thumbs are then
     * updated to match.
     */
    private fun initWhenTypeAnimIsNone() {
        if (mainEditorActivity == null) {
            return
        }
        mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)?.apply {
            controllerTextSticker?.apply {
                itemStickerCurrent?.apply {
                    val animTextModel = itemStickerData.animTextModel
                    if (itemStickerData.animTextModel.typeAnimTextOut == TypeAnimTextOut.NONE_OUT) {
                        // default animation time is 1/4 time sticker => set default position frame for animation
                        val defaultAnimationOutFrames =
                            (itemStickerData.endIndexFrame - itemStickerData.startIndexFrame) / 4
                        val startIndexFrameOut =
                            itemStickerData.endIndexFrame - defaultAnimationOutFrames

                        animTextModel.endIndexFrameOut = itemStickerData.endIndexFrame

                        if (animTextModel.typeAnimTextIn == TypeAnimTextIn.NONE_IN) {
                            animTextModel.startIndexFrameOut = startIndexFrameOut
                            animTextModel.calculatePercentOut(itemStickerData.totalFrame)

                            try {
                                requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider)
                                    .setValues(
                                        itemStickerData.startIndexFrame.toFloat(),
                                        animTextModel.startIndexFrameOut.toFloat(),
                                    )
                            } catch (e: IllegalStateException) {
                            }

                        } else {
                            // the out animation must not start before the in animation ends
                            var startIndexFrameOut = startIndexFrameOut
                            if (startIndexFrameOut < animTextModel.endIndexFrameIn) {
                                startIndexFrameOut = animTextModel.endIndexFrameIn
                            }
                            animTextModel.startIndexFrameOut = startIndexFrameOut

                            animTextModel.calculatePercentOut(itemStickerData.totalFrame)


                            try {
                                requireView().findViewById<RangeSlider>(R.id.continuousRangeSlider)
                                    .setValues(
                                        animTextModel.endIndexFrameIn.toFloat(),
                                        animTextModel.startIndexFrameOut.toFloat(),
                                    )
                            } catch (e: IllegalStateException) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears preview mode when this panel's view is torn down, and onDestroy clears it again, so
     * the editor stops restricting playback to a segment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CustomViewMain.setPreview(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        CustomViewMain.setPreview(false)
    }
}
