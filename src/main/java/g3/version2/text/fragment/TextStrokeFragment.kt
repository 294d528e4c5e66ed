/*
 * Builds the text-stroke editing panel: a horizontal colour swatch list and one seek bar for
 * stroke width, applied to the current text sticker of the editor activity's main custom view. The
 * activity must be supplied through init before the view is created. Clicks and drags fetch the
 * current sticker on each event, change its stroke data, rebuild the sticker with initForText and
 * ask the activity to redraw; with no current sticker they return without effect. fillData then
 * sets the seek bar and swatch selection from the current sticker's stored stroke.
 */
package g3.version2.text.fragment

import android.graphics.Color
import android.os.Bundle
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
import g3.videoeditor.sticker.ItemSticker
import g3.videoeditor.util.AppUtil

import mylibsutil.util.ExtraUtils

class TextStrokeFragment: Fragment()
{

    private var recyclerViewListColor: RecyclerView? = null
    private var seekBar: SeekBar? = null
    private var txtProgressSeekbar: TextView? = null
    private var mainEditorActivity: MainEditorActivity? = null
    private var colorAdapter: ColorAdapter? = null

    fun init(mainEditorActivity: MainEditorActivity?) {
        this.mainEditorActivity = mainEditorActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        return layoutInflater.inflate(R.layout.layout_text_stroke, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the activity no views are bound and fillData is skipped.
        if (mainEditorActivity == null) {
            return
        }
        recyclerViewListColor = view?.findViewById(R.id.recyclerViewListColor)
        seekBar = view?.findViewById(taldatia.gifeditor.gifmaker.R.id.seekBar)
        txtProgressSeekbar = view?.findViewById(R.id.txtProgressSeekbar)
        val sizeItem = ExtraUtils.convertDpToPixel(26f, mainEditorActivity).toInt()
        colorAdapter = ColorAdapter(mainEditorActivity!!, sizeItem, sizeItem)
        colorAdapter!!.setOnItemClick(object : OnItemClickSticker {
            override fun OnItemClick(position: Int) {
                // The position indexes AppUtil.listColor, whose entries lack the '#'; an entry
                // "00FF00" becomes "#00FF00", opaque green.
                val colorCode = Color.parseColor("#" + AppUtil.listColor!![position])
                // The elvis return makes a click a no-op when no text sticker is currently
                // selected.
                val itemSticker: ItemSticker =
                    mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)
                        .controllerTextSticker.itemStickerCurrent
                        ?: return
                itemSticker.itemStickerData.textStroke.color = colorCode
                itemSticker.initForText()
                mainEditorActivity?.refreshDraw()
            }
        })
        recyclerViewListColor?.setAdapter(colorAdapter)
        recyclerViewListColor?.setLayoutManager(
            LinearLayoutManager(
                mainEditorActivity, RecyclerView.HORIZONTAL, false
            )
        )
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                val itemSticker: ItemSticker =
                    mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)
                        .controllerTextSticker.itemStickerCurrent
                        ?: return
                // Only user drags change the width; the setProgress call in fillData also lands
                // here but just refreshes the label, so opening the panel does not write back to
                // the sticker.
                if (isFromUser) {
                    val value = AppUtil.percentageToValueInRange(
                        seekBar!!.progress, ItemSticker.MIN_STROKE,
                        ItemSticker.MAX_STROKE, false
                    )
                    itemSticker.itemStickerData.textStroke.width = value
                    itemSticker.initForText()
                    mainEditorActivity?.refreshDraw()
                }
                // The label is computed from the stored width rather than the raw position, so it
                // shows the value as the sticker actually holds it after the percentage-to-value
                // round trip.
                val progress: Int = AppUtil.valueToPercentageInRange(
                    itemSticker.itemStickerData.textStroke.width,
                    ItemSticker.MIN_STROKE, ItemSticker.MAX_STROKE
                )
                txtProgressSeekbar?.setText(progress.toString() + "")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // Called last, so the listener above is already attached when fillData sets the progress.
        fillData()
    }

    private fun fillData() {
        if (mainEditorActivity == null) {
            return
        }
        val itemSticker: ItemSticker? = mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)
            .controllerTextSticker.itemStickerCurrent
        if (itemSticker != null) {
            val progress: Int = AppUtil.valueToPercentageInRange(
                itemSticker.itemStickerData.textStroke.width,
                ItemSticker.MIN_STROKE, ItemSticker.MAX_STROKE
            )
            seekBar?.setProgress(progress)
            // -1 marks a stroke with no remembered swatch position; in that case the adapter's
            // selection is left as it is.
            if (itemSticker.itemStickerData.textStroke.indexPositionInAdapter != -1) {
                colorAdapter?.setIndexSelected1(
                    itemSticker.itemStickerData.textStroke.indexPositionInAdapter,
                    false
                )
            }
        }
    }
}
