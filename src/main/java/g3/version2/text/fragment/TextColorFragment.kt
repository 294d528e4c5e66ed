/*
 * Lets the user pick a text sticker color from a horizontal swatch list or a color seek bar, and
 * shows the sticker's alpha. init must hand over the editor activity before the view is created;
 * otherwise onViewCreated skips fillData and nothing is wired. Both pickers store the choice in
 * colorPicked, tint the preview image with it, push it to the text sticker controller on
 * customViewMain and redraw the photo timeline. On setup the list selection and alpha bar are
 * restored from that controller's current indexColor and alpha.
 */
package g3.version2.text.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import g3.version2.customview.CustomSeekBar
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.apdapter.ColorAdapter
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.myinterface.OnItemClickSticker
import g3.videoeditor.util.AppUtil

import mylibsutil.util.ExtraUtils

class TextColorFragment : Fragment() {
    var mainEditorActivity: MainEditorActivity? = null


    fun init(mainEditorActivity: MainEditorActivity) {
        this.mainEditorActivity = mainEditorActivity
    }

    private var recyclerViewListColorTextSticker: RecyclerView? = null
    private var color_seek_bar: CustomSeekBar? = null
    private var seekBarAlphaTextSticker: SeekBar? = null
    private var imgCl: ImageView? = null
    /**
     * Last chosen color, shared by the seek bar and the swatch list; it starts as white until one
     * of them reports a color.
     */
    var colorPicked = Color.WHITE
    var colorAdapter: ColorAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.layout_text_color, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null == mainEditorActivity) return
        fillData()
    }

    private fun setSeekBarColor(colorBgSeekbar: CustomSeekBar, imgCl: ImageView) {
        colorBgSeekbar.setOnColorChangeListener(object : CustomSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(color: Int) {
                // Reads the seek bar's own color property rather than the callback argument.
                colorPicked = colorBgSeekbar.color
                imgCl.setColorFilter(colorPicked)
                mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)?.controllerTextSticker?.let {
                    // Keeps the controller's current indexColor, so a seek bar color leaves the
                    // swatch index unchanged.
                    it.setColor(colorPicked, it.indexColor)
                }
                // Redraws the photo controller so the new color shows at once.
                mainEditorActivity?.customTimelineVideo?.managerPhotos?.controllerPhotos?.refreshDraw()
            }
        })
    }

    private fun fillData() {
        if (null == mainEditorActivity) return
        recyclerViewListColorTextSticker = view?.findViewById(R.id.recyclerViewListColorTextSticker)
        color_seek_bar = view?.findViewById(R.id.color_seek_bar)
        seekBarAlphaTextSticker = view?.findViewById(R.id.seekBarAlphaTextSticker)
        imgCl = view?.findViewById(R.id.imgCl)

        // Swatches are 26dp square, converted to pixels for the adapter.
        val sizeItem = ExtraUtils.convertDpToPixel(26F, mainEditorActivity).toInt()
        colorAdapter = ColorAdapter(mainEditorActivity!!, sizeItem, sizeItem)

        colorAdapter!!.setOnItemClick(object : OnItemClickSticker {
            override fun OnItemClick(position: Int) {

                // Each list entry is a hex string without "#", parsed to an ARGB int; the swatch
                // position is saved as the controller's color index.
                val color = Color.parseColor("#" + AppUtil.listColor[position])
                colorPicked = color
                imgCl?.setColorFilter(colorPicked)
                mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)?.controllerTextSticker?.setColor(color, position)

                mainEditorActivity?.customTimelineVideo?.managerPhotos?.controllerPhotos?.refreshDraw()
            }
        })


        recyclerViewListColorTextSticker?.adapter = colorAdapter
        recyclerViewListColorTextSticker?.layoutManager = LinearLayoutManager(mainEditorActivity, RecyclerView.HORIZONTAL, false)

        // The seek bar listener is only attached when both views exist in the inflated layout.
        if (color_seek_bar != null && imgCl != null)
            setSeekBarColor(color_seek_bar!!, imgCl!!)

        imgCl?.setColorFilter(colorPicked)


        // Requires customViewMain in the activity, since the result is dereferenced without a null
        // check; the stored index selects and scrolls to the matching swatch.
        val indexColor = mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker.indexColor
        colorAdapter?.setIndexSelected1(indexColor, false)
        recyclerViewListColorTextSticker?.scrollToPosition(indexColor)

        // The alpha bar shows the controller's current alpha, but this fragment attaches no
        // listener to it.
        seekBarAlphaTextSticker?.progress = mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).controllerTextSticker.alpha

    }
}
