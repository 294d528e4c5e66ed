/*
 * Builds the text-shadow editing panel: a horizontal list of colour swatches and three seek bars
 * for blur radius and the X and Y shadow offsets, all applied to the text sticker held by the
 * editor activity's main custom view. The activity must be handed in through init before the view
 * is created, since onViewCreated wires nothing without it. Each listener looks up the sticker
 * controller again on every event, writes the new value, then asks the activity to redraw. After
 * the listeners are attached, fillData reads the current shadow settings back from the controller
 * and moves the swatch selection and seek bars to match.
 */
package g3.version2.text.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.apdapter.ColorAdapter
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.myinterface.OnItemClickSticker
import g3.videoeditor.sticker.ControllerSticker
import g3.videoeditor.sticker.ItemSticker
import g3.videoeditor.util.AppUtil

import mylibsutil.util.ExtraUtils

class TextShadowFragment : Fragment() {

    private var recyclerViewListColorShadowTextSticker: RecyclerView? = null
    private var seekBarDxShadowTextSticker: SeekBar? = null
    private var seekBarDYShadowTextSticker: SeekBar? = null
    private var seekBarRadiusShadowTextSticker: SeekBar? = null
    private var txtProgressSeekbar: TextView? = null
    /**
     * Set only through init; stays null if the fragment is created without it, and then the panel
     * shows its layout with no behaviour attached.
     */
    private var mainEditorActivity: MainEditorActivity? = null
    private var colorShadowAdapter: ColorAdapter? = null

    fun init(mainEditorActivity: MainEditorActivity?) {
        this.mainEditorActivity = mainEditorActivity
    }

     override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.layout_text_shadow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the activity there is nowhere to send edits, so no views are bound and fillData
        // is not reached.
        if (mainEditorActivity == null) {
            return
        }
        recyclerViewListColorShadowTextSticker = view?.findViewById(R.id.recyclerViewListColorShadowTextSticker)
        seekBarDxShadowTextSticker = view?.findViewById(R.id.seekBarDxShadowTextSticker)
        seekBarDYShadowTextSticker = view?.findViewById(R.id.seekBarDyShadowTextSticker)
        seekBarRadiusShadowTextSticker = view?.findViewById(R.id.seekBarRadiusShadowTextSticker)
        txtProgressSeekbar = view?.findViewById(R.id.txtProgressSeekbar)
        // 26dp is converted to pixels so swatches keep the same physical size on any screen
        // density; the same number is passed as both width and height, giving square items.
        val sizeItem = ExtraUtils.convertDpToPixel(26f, mainEditorActivity).toInt()
        colorShadowAdapter = ColorAdapter(mainEditorActivity!!, sizeItem, sizeItem)
        colorShadowAdapter!!.setOnItemClick(object : OnItemClickSticker {
            override fun OnItemClick(position: Int) {
                // The clicked position indexes AppUtil.listColor, whose entries are hex digits
                // without the leading '#'; an entry such as "FF0000" becomes "#FF0000" and parses
                // to opaque red.
                val colorCode = Color.parseColor("#" + AppUtil.listColor!![position])
                val controllerTextSticker: ControllerSticker? = mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)
                    ?.controllerTextSticker
                // The adapter position is stored along with the colour so that fillData can later
                // reselect the same swatch through getIndexColorShadow.
                controllerTextSticker?.setColorShadow(colorCode, position)
                mainEditorActivity?.refreshDraw()
            }
        })
        recyclerViewListColorShadowTextSticker?.setAdapter(colorShadowAdapter)
        recyclerViewListColorShadowTextSticker?.setLayoutManager(
            LinearLayoutManager(
                mainEditorActivity, RecyclerView.HORIZONTAL, false
            )
        )
        seekBarRadiusShadowTextSticker?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isChange: Boolean) {
                // Progress is treated as a percentage and mapped into
                // MIN_BLUR_RADIUS..MAX_BLUR_RADIUS; fillData uses valueToPercentageInRange to map
                // the stored value back to a position.
                val value = AppUtil.percentageToValueInRange(
                    progress, ItemSticker.MIN_BLUR_RADIUS,
                    ItemSticker.MAX_BLUR_RADIUS, false
                )
                val controllerTextSticker: ControllerSticker? = mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)
                    ?.controllerTextSticker
                controllerTextSticker?.putRadiusShadow(value)
                mainEditorActivity?.refreshDraw()
                // The label shows the raw seek bar position, not the converted radius.
                txtProgressSeekbar?.setText(progress.toString() + "")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        seekBarDxShadowTextSticker?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isChange: Boolean) {
                val value = AppUtil.percentageToValueInRange(
                    progress, ItemSticker.MIN_BLUR_RADIUS,
                    ItemSticker.MAX_BLUR_RADIUS, false
                )
                // Unlike the radius and colour paths, the offsets are written straight into the
                // sticker's data rather than through a controller setter.
                val itemSticker: ItemSticker? = mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)
                    ?.controllerTextSticker
                    ?.itemSticker
                itemSticker?.itemStickerData?.deviationXShadow = value
                // The sticker is rebuilt from its data after the write, so the new offset is in
                // place before refreshDraw repaints.
                itemSticker?.initForText()
                mainEditorActivity?.refreshDraw()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        seekBarDYShadowTextSticker?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isChange: Boolean) {
                val value = AppUtil.percentageToValueInRange(
                    progress, ItemSticker.MIN_BLUR_RADIUS,
                    ItemSticker.MAX_BLUR_RADIUS, false
                )
                Log.d(
                    tag, "seekBarDYShadowTextSticker value = "
                            + value + " progress = " + progress
                )
                val itemSticker: ItemSticker? = mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)
                    ?.controllerTextSticker
                    ?.itemSticker
                itemSticker?.itemStickerData?.deviationYShadow = value
                itemSticker?.initForText()
                mainEditorActivity?.refreshDraw()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Runs after every listener is attached, so each setProgress in fillData that changes a
        // bar's position also fires that bar's onProgressChanged, which converts the position back
        // and writes it to the sticker.
        fillData()
    }

    private fun fillData() {
        if (mainEditorActivity == null) {
            return
        }
        // Uses non-null assertions on the activity lookup, so fillData relies on customViewMain
        // being present in the activity's layout.
        val indexSelected: Int = mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)
            .controllerTextSticker.getIndexColorShadow()
        colorShadowAdapter?.setIndexSelected1(indexSelected, false)
        // Scrolls the horizontal list so the stored swatch is in view when the panel opens.
        recyclerViewListColorShadowTextSticker?.scrollToPosition(indexSelected)
        var progress: Int = AppUtil.valueToPercentageInRange(
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker
                .getRadiusShadow(),
            ItemSticker.MIN_BLUR_RADIUS, ItemSticker.MAX_BLUR_RADIUS
        )
        seekBarRadiusShadowTextSticker?.setProgress(progress)
        progress = AppUtil.valueToPercentageInRange(
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker
                .getDeviationXShadow(),
            ItemSticker.MIN_BLUR_RADIUS, ItemSticker.MAX_BLUR_RADIUS
        )
        seekBarDxShadowTextSticker?.setProgress(progress)
        progress = AppUtil.valueToPercentageInRange(
            mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker
                .getDeviationYShadow(),
            ItemSticker.MIN_BLUR_RADIUS, ItemSticker.MAX_BLUR_RADIUS
        )
        Log.d(
            tag, "seekBarDYShadowTextSticker A value = "
                    + mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker
                .getDeviationYShadow() + " progress = " + progress
        )
        seekBarDYShadowTextSticker?.setProgress(progress)
    }
}
