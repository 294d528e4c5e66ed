/*
 * Lets the user pick a combo text animation for the text sticker currently selected in the
 * editor's CustomViewMain, and set its speed with a slider. The hosting MainEditorActivity must be
 * passed to init before the view is created. onViewCreated then computes the sticker's combo frame
 * range, builds the horizontal list through initAdapter, wires the slider in listener and selects
 * the row matching the sticker's current type. List taps and slider moves write straight into the
 * sticker's animTextModel and restart the editor preview over the combo frame window. Destroying
 * the view or the fragment turns preview mode off.
 */
package g3.version2.text.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import g3.version2.WidthHeight
import g3.version2.text.ConfigDataText
import g3.version2.text.ConfigDataText.DataTextAnimation
import g3.version2.text.adapter.AnimationTextAdapter
import g3.version2.text.animsticker.TypeAnimTextCombo
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.sticker.ItemSticker
import g3.videoeditor.util.AppUtil

class TextComboAnimationFragment : Fragment() {
    /**
     * Set only through init. While it is null, onViewCreated, listener and initAdapter return
     * without doing anything.
     */
    private var mainEditorActivity: MainEditorActivity? = null
    private var animationTextAdapter: AnimationTextAdapter<TypeAnimTextCombo>? = null
    /**
     * Replaced wholesale by the ConfigDataText list in initAdapter. Its order defines adapter
     * positions, and the click callback treats position 0 as the reset-to-NONE choice.
     */
    var listData = ArrayList<DataTextAnimation<TypeAnimTextCombo>>()
    var txtMessage: TextView? = null
    val tagLog = "TextComboAnimationFragment"
    /**
     * Must run before the view is created, or onViewCreated leaves the inflated layout unbound.
     */
    fun init(activity: MainEditorActivity) {
        mainEditorActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return layoutInflater.inflate(R.layout.layout_in_animation_combo_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = mainEditorActivity ?: return

        // All setup runs only when a current text sticker exists. calculatorIndexFrameCombo runs
        // before listener reads the combo start and end frame indices.
        activity.findViewById<CustomViewMain>(R.id.customViewMain)?.controllerTextSticker?.itemStickerCurrent?.let { itemSticker ->
            itemSticker.itemStickerData.calculatorIndexFrameCombo()
            txtMessage = view.findViewById(R.id.txtMessage)
            txtMessage?.isInvisible = true
            // initAdapter() fills listData, so it must run before the selection loop below.
            initAdapter()
            listener()
            // Linear search for the first entry whose type equals the sticker's current combo
            // type. If none matches, the list is not scrolled and the adapter selection is left as
            // it was.
            for (i in listData.indices) {
                if (listData[i].type == itemSticker.itemStickerData.animTextModel.typeAnimTextCombo) {
                    requireView().findViewById<RecyclerView>(R.id.rcViewAnimationText)
                        ?.scrollToPosition(i)
                    animationTextAdapter?.positionSelect = i
                    break
                }
            }

        }
    }

    /**
     * Configures the speed slider, whose range is the frame count of the combo window: start 10
     * and end 40 give a range of 0 to 30.
     */
    private fun listener() {
        val activity = mainEditorActivity ?: return
        activity.findViewById<CustomViewMain>(R.id.customViewMain)?.controllerTextSticker?.itemStickerCurrent?.let { itemSticker ->
            toggleSeekbar(itemSticker)

            // For example, start 10 and end 12 give 2, which is below 3, so the slider is
            // disabled.
            var maxFrame =
                itemSticker.itemStickerData.animTextModel.endIndexFrameCombo - itemSticker.itemStickerData.animTextModel.startIndexFrameCombo
            // Too few frames for a combo animation: disable the speed slider and show the message
            if (itemSticker.itemStickerData.animTextModel.startIndexFrameCombo == itemSticker.itemStickerData.animTextModel.endIndexFrameCombo ||
                maxFrame < 3
            ) {
                requireView().findViewById<Slider>(R.id.continuousRangeSlider).isEnabled = false
                txtMessage?.isVisible = true
            } else {
                requireView().findViewById<Slider>(R.id.continuousRangeSlider).valueFrom = 0f
                requireView().findViewById<Slider>(R.id.continuousRangeSlider).valueTo =
                    maxFrame.toFloat()

                // A speed of 0 is treated as unset and derived from percentSpeedCombo. With 30
                // frames at 50 percent this gives 15. Results above maxFrame are capped and
                // results at or below 0 become 1. calculatorSpeedFrame then recomputes and stores
                // the same percentage, but without that floor of 1.
                if (itemSticker.itemStickerData.animTextModel.speedFrameCombo == 0) {
                    maxFrame =
                        ((itemSticker.itemStickerData.animTextModel.percentSpeedCombo * maxFrame.toFloat()) / 100f).toInt()
                            .let {
                                it.coerceAtMost(maxFrame)
                            }
                            .let {
                                if (it <= 0) {
                                    1
                                } else {
                                    it
                                }
                            }.apply {
                                itemSticker.itemStickerData.animTextModel.speedFrameCombo = this
                                calculatorSpeedFrame(itemSticker)
                            }

                }
                // Any IllegalStateException the slider throws here is discarded, leaving
                // speedFrameCombo in the model unchanged.
                try {
                    requireView().findViewById<Slider>(R.id.continuousRangeSlider)
                        .setValue(itemSticker.itemStickerData.animTextModel.speedFrameCombo.toFloat())
                } catch (e: IllegalStateException) {

                }
                // Every slider move writes the truncated value into speedFrameCombo at once. The
                // preview only restarts when the touch ends.
                requireView().findViewById<Slider>(R.id.continuousRangeSlider)
                    .addOnChangeListener { _, value, _ ->
                        itemSticker.itemStickerData.animTextModel.speedFrameCombo = value.toInt()
                        Log.d(
                            tagLog,
                            "itemSticker.itemStickerData.animTextModel.speedFrameCombo = ${itemSticker.itemStickerData.animTextModel.speedFrameCombo}"
                        )
                    }
                requireView().findViewById<Slider>(R.id.continuousRangeSlider)
                    .addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                        override fun onStartTrackingTouch(slider: Slider) {
                            // Preview playback stays paused for the whole drag.
                            mainEditorActivity?.pausePreview()
                        }

                        override fun onStopTrackingTouch(slider: Slider) {
                            CustomViewMain.setIndexFrame(itemSticker.itemStickerData.animTextModel.startIndexFrameCombo)
                            // When the combo window ends on the sticker's last frame, the preview
                            // end is pulled back by one: both at 40 gives a preview end of 39.
                            // Otherwise the preview ends at endIndexFrameCombo.
                            if (itemSticker.itemStickerData.animTextModel.endIndexFrameCombo == itemSticker.itemStickerData.endIndexFrame) {
                                CustomViewMain.setPreviewEndFrame(itemSticker.itemStickerData.animTextModel.endIndexFrameCombo - 1)
                            } else {
                                CustomViewMain.setPreviewEndFrame(itemSticker.itemStickerData.animTextModel.endIndexFrameCombo)
                            }
                            CustomViewMain.setPreview(true)
                            mainEditorActivity?.rePlayPreview()
                        }
                    })
            }

        }

    }

    private fun initAdapter() {
        val activity = mainEditorActivity ?: return
        // Item width is a fixed fraction of screen width, and height is derived from it. A
        // 1080-pixel-wide screen gives 150 by 195.
        val sizeItem = (0.1388889f * AppUtil.getWidthScreen(activity)).toInt()
        listData = ConfigDataText(activity).animationCombo

        animationTextAdapter =
            AnimationTextAdapter(
                listData,
                WidthHeight(sizeItem, (sizeItem / 0.7692308f).toInt())
            ) { index, data ->
                mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)
                    ?.controllerTextSticker
                    ?.itemStickerCurrent
                    ?.let { itemStickerCurrent ->
                        if (index == 0) {
                            // Position 0 resets the type to NONE whatever type that row carries,
                            // provided it is not null. It only redraws and does not restart the
                            // preview.
                            data.type?.let {
                                itemStickerCurrent.itemStickerData.animTextModel.typeAnimTextCombo =
                                    TypeAnimTextCombo.NONE
                                mainEditorActivity?.refreshDraw()
                            }
                        } else {
                            data.type?.let {
                                // Only a switch from NONE recomputes speedFrameCombo from
                                // percentSpeedCombo and pushes it to the slider. Switching between
                                // two non-NONE types keeps the current speed.
                                if (itemStickerCurrent.itemStickerData.animTextModel.typeAnimTextCombo == TypeAnimTextCombo.NONE) {
                                    calculatorSpeedFrame(itemStickerCurrent)
                                    try {
                                        requireView().findViewById<Slider>(R.id.continuousRangeSlider)
                                            .setValue(itemStickerCurrent.itemStickerData.animTextModel.speedFrameCombo.toFloat())
                                    } catch (e: IllegalStateException) {
                                    }
                                }

                                itemStickerCurrent.itemStickerData.animTextModel.typeAnimTextCombo = it
                                // Uses the same preview-range rule as onStopTrackingTouch,
                                // including the one-frame pullback at the sticker's last frame.
                                CustomViewMain.setIndexFrame(itemStickerCurrent.itemStickerData.animTextModel.startIndexFrameCombo)
                                if (itemStickerCurrent.itemStickerData.animTextModel.endIndexFrameCombo == itemStickerCurrent.itemStickerData.endIndexFrame) {
                                    CustomViewMain.setPreviewEndFrame(itemStickerCurrent.itemStickerData.animTextModel.endIndexFrameCombo - 1)
                                } else {
                                    CustomViewMain.setPreviewEndFrame(itemStickerCurrent.itemStickerData.animTextModel.endIndexFrameCombo)
                                }
                                CustomViewMain.setPreview(true)
                                mainEditorActivity?.rePlayPreview()
                            }
                        }

                        // Runs after the type change, so slider visibility follows the newly
                        // chosen type in both branches.
                        toggleSeekbar(itemStickerCurrent)
                    }
            }
        requireView().findViewById<RecyclerView>(R.id.rcViewAnimationText)?.apply {
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcViewAnimationText)
            ?.adapter = animationTextAdapter
    }

    /**
     * Stores that percentage of the combo window's frame count, capped at the count: 30 frames at
     * 20 percent gives 6. There is no lower bound, so 0 percent or an empty window yields 0.
     */
    fun calculatorSpeedFrame(itemSticker: ItemSticker) {
        val maxFrame =
            itemSticker.itemStickerData.animTextModel.endIndexFrameCombo - itemSticker.itemStickerData.animTextModel.startIndexFrameCombo
        itemSticker.itemStickerData.animTextModel.speedFrameCombo =
            ((itemSticker.itemStickerData.animTextModel.percentSpeedCombo * maxFrame.toFloat()) / 100f).toInt()
                .coerceAtMost(maxFrame)

    }

    /**
     * isInvisible keeps the slider's space in the layout, so the surrounding views do not shift
     * when it is hidden.
     */
    private fun toggleSeekbar(itemSticker: ItemSticker) {
        if (itemSticker.itemStickerData.animTextModel.typeAnimTextCombo == TypeAnimTextCombo.NONE) {
            requireView().findViewById<Slider>(R.id.continuousRangeSlider)?.isInvisible = true
        } else {
            requireView().findViewById<Slider>(R.id.continuousRangeSlider)?.isVisible = true
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Preview mode is switched off here so it does not outlive this view.
        CustomViewMain.setPreview(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Switched off again when the fragment itself is destroyed, not only its view.
        CustomViewMain.setPreview(false)
    }
}
