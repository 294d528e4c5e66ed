/*
 * Shows a text-style panel for the sticker currently selected in the editor. The panel toggles
 * bold, italic, center-dash and under-dash flags and sets opacity. `init` must supply the activity
 * before the view is created; without it, `onViewCreated` returns early and no button or seek bar
 * gets a listener. `onViewCreated` binds the buttons with this fragment as their listener, then
 * `fillData` paints each toggle from the sticker's data and wires the opacity seek bar. Taps
 * arrive in `OnCustomClick`, which flips one flag on the sticker's data, repaints that button and
 * asks the activity to redraw.
 */
package g3.version2.text.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.sticker.ControllerSticker
import g3.videoeditor.sticker.ItemSticker

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin.Companion.setOnCustomTouchViewScaleNotOther

class TextStyleFragment : Fragment(), OnCustomClickListener {

    /**
     * Set only through `init`; while null, `onViewCreated`, `fillData` and `OnCustomClick` all do
     * nothing.
     */
    private var mainEditorActivity: MainEditorActivity? = null
    /**
     * Taken from the activity's `customViewMain` view in `onViewCreated`; its `itemStickerCurrent`
     * is the sticker every toggle edits.
     */
    private var controlText: ControllerSticker? = null
    var btnApplyForAllTime: LinearLayout? = null

    private var seekBarOpacityStyle: SeekBar? = null
    private var txtSizeStyle: TextView? = null

    private var btnTxtStyleBold: LinearLayout? = null
    private var btnTxtStyleItalic: LinearLayout? = null

    private var btnTxtDashCenter: LinearLayout? = null
    private var btnTxtDashUnder: LinearLayout? = null

    private var itemTextCurrent: ItemSticker? = null

    /**
     * Default does nothing; the owner assigns it, and it runs only when `btnApplyForAllTime` is
     * tapped.
     */
    var onApplyForAllTime: () -> Unit = {}

    /**
     * Call before the fragment's view is created, since `onViewCreated` reads this reference once.
     */
    fun init(mainEditorActivity: MainEditorActivity?) {
        this.mainEditorActivity = mainEditorActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.layout_text_adjust, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mainEditorActivity == null) {
            return
        }

        controlText =
            mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)?.controllerTextSticker
        view?.also {

            btnApplyForAllTime = it.findViewById(R.id.btnApplyForAllTime)
            btnApplyForAllTime?.setOnCustomTouchViewScaleNotOther(this@TextStyleFragment)

            txtSizeStyle = it.findViewById(R.id.txtSizeStyle)
            seekBarOpacityStyle = it.findViewById(R.id.seekBarOpacityStyle)

            btnTxtStyleBold = it.findViewById(R.id.btnTxtStyleBold)
            btnTxtStyleItalic = it.findViewById(R.id.btnTxtStyleItalic)

            btnTxtDashCenter = it.findViewById(R.id.btnTxtDashCenter)
            btnTxtDashUnder = it.findViewById(R.id.btnTxtDashUnder)


            btnTxtStyleBold?.apply {
                setOnCustomTouchViewScaleNotOther(this@TextStyleFragment)
            }

            btnTxtStyleItalic?.apply {

                setOnCustomTouchViewScaleNotOther(this@TextStyleFragment)
            }

            btnTxtDashCenter?.apply {

                setOnCustomTouchViewScaleNotOther(this@TextStyleFragment)
            }

            btnTxtDashUnder?.apply {

                setOnCustomTouchViewScaleNotOther(this@TextStyleFragment)
            }

        }

        fillData()
    }

    private fun fillData() {

        if (mainEditorActivity == null) {
            return
        }

        // The sticker that is current now; each toggle reads it again at its tap.
        itemTextCurrent = controlText?.itemStickerCurrent

        // With no sticker selected, the buttons keep their layout look and the seek bar gets no
        // listener, so dragging it changes nothing.
        if (itemTextCurrent == null) {
            return
        }

        // Child 0 of each button layout is its icon, which `fillBoolean` casts to `ImageView`; a
        // null flag leaves the button as inflated.
        btnTxtDashCenter?.apply {
            itemTextCurrent?.itemStickerData?.isDashText?.also {
                fillBoolean(getChildAt(0), it)
            }
        }

        btnTxtDashUnder?.apply {
            itemTextCurrent?.itemStickerData?.isDashUnderText?.also {
                fillBoolean(getChildAt(0), it)
            }
        }

        btnTxtStyleBold?.apply {
            itemTextCurrent?.itemStickerData?.isBoldText?.also {
                fillBoolean(getChildAt(0), it)
            }
        }

        btnTxtStyleItalic?.apply {
            itemTextCurrent?.itemStickerData?.isItalicText?.also {
                fillBoolean(getChildAt(0), it)
            }
        }

        seekBarOpacityStyle?.apply {
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                // `isChange` is not checked, so programmatic progress changes also push alpha. For
                // progress 50, `putAlpha` gets 127 (127.5 truncated); 100 gives 255. The
                // controller is looked up again here rather than through `controlText`.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isChange: Boolean) {

                    // progress is a percentage, alpha is 0..255
                    mainEditorActivity?.findViewById<CustomViewMain>(R.id.customViewMain)
                        ?.controllerTextSticker?.putAlpha((progress * 2.55).toInt())

                    mainEditorActivity?.refreshDraw()

                    // The label shows the percentage, not the 0..255 alpha value.
                    txtSizeStyle?.also {
                        it.text = "$progress"
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }

    }


    /**
     * Re-reads the current sticker so a tap edits whichever sticker is selected at that moment.
     * The view is matched by identity against the stored buttons, and at most one branch runs.
     */
    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        itemTextCurrent = controlText?.itemStickerCurrent

        // With no activity set, taps are ignored entirely, including apply-for-all.
        mainEditorActivity?.apply {


            v?.also {

                if (it == btnTxtStyleBold) {
                    btnTxtStyleBold?.apply {
                        // `!= true` treats a null flag as false, so the first tap sets it true. If
                        // the sticker or its data is null, the assignment is skipped and the
                        // button is painted unselected.
                        itemTextCurrent?.itemStickerData?.isBoldText =
                            itemTextCurrent?.itemStickerData?.isBoldText != true
                        getChildAt(0)?.also {

                            fillBoolean(it, itemTextCurrent?.itemStickerData?.isBoldText == true)

                        }
                    }
                    // The redraw is needed to show the changed flag on the canvas; the button
                    // repaint alone only updates the panel.
                    mainEditorActivity?.refreshDraw()

                } else if (it == btnTxtStyleItalic) {
                    btnTxtStyleItalic?.apply {

                        itemTextCurrent?.itemStickerData?.isItalicText =
                            itemTextCurrent?.itemStickerData?.isItalicText != true
                        fillBoolean(getChildAt(0), itemTextCurrent?.itemStickerData?.isItalicText == true)
                    }
                    mainEditorActivity?.refreshDraw()

                } else if (it == btnTxtDashCenter) {
                    btnTxtDashCenter?.apply {

                        itemTextCurrent?.itemStickerData?.isDashText =
                            itemTextCurrent?.itemStickerData?.isDashText != true
                        fillBoolean(getChildAt(0), itemTextCurrent?.itemStickerData?.isDashText == true)
                    }
                    mainEditorActivity?.refreshDraw()

                } else if (it == btnTxtDashUnder) {
                    btnTxtDashUnder?.apply {

                        itemTextCurrent?.itemStickerData?.isDashUnderText =
                            itemTextCurrent?.itemStickerData?.isDashUnderText != true

                        fillBoolean(getChildAt(0), itemTextCurrent?.itemStickerData?.isDashUnderText == true)
                    }
                    mainEditorActivity?.refreshDraw()
                }
                else if (it == btnApplyForAllTime) {
                    // No redraw is requested here; any redraw is left to the callback.
                    onApplyForAllTime()
                }
            }

        }

    }

    /**
     * Maps a flag to the selected or unselected look of an icon view, which must be an `ImageView`
     * or the cast in the helpers throws.
     */
    private fun fillBoolean(view: View, isBoolean: Boolean) {

        if (isBoolean) {

            setButtonSelect(view)
        } else {
            setButtonUnSelect(view)

        }

    }

    /**
     * Selected: white tint plus the selection background drawable.
     */
    private fun setButtonSelect(view: View) {

        view.apply {
            (view as ImageView).setColorFilter(Color.parseColor("#FFFFFF"))
            setBackgroundResource(R.drawable.bg_view_select_adj_style)
        }
    }

    private fun setButtonUnSelect(view: View) {
        view.apply {
            (view as ImageView).setColorFilter(Color.parseColor("#AF90C3"))
            // Resource id 0 removes the background, undoing `setButtonSelect`.
            setBackgroundResource(0)
        }

    }

}
