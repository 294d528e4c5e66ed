/*
 * Provides the paragraph panel of the text-sticker editor: seek bars for letter and line spacing,
 * and buttons for alignment, bold, italic and two dash styles, all acting on the ItemStickerData
 * of the sticker the controller reports as current. The host activity must be passed through init
 * before the view is created. onViewCreated then finds the controller through the activity's
 * CustomViewMain, binds the views, registers this fragment as seek-bar and custom-click listener,
 * and calls fillData to show the current sticker's values. User input comes back through
 * onProgressChanged and OnCustomClick, which re-read the current sticker on every event, write the
 * new value into its data and update the matching label or button. Button clicks also ask the
 * activity to redraw. Button appearance lives only in the icons and backgrounds set by
 * setButtonSelect and setButtonUnSelect, and alignment keeps one selected button at a time.
 */
package g3.version2.text.fragment

import android.graphics.Paint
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

import g3.version2.saveproject.itemData.ItemStickerData
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.sticker.ControllerSticker
import g3.videoeditor.sticker.ItemSticker
import g3.videoeditor.util.AppUtil

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

class TextParagraphFragment : Fragment(), OnCustomClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Host activity, set only through init. While it is null, onViewCreated binds nothing and
     * OnCustomClick ignores every tap.
     */
    private var mainEditorActivity: MainEditorActivity? = null

    /**
     * Text-sticker controller taken from the activity's CustomViewMain in onViewCreated. Its
     * itemStickerCurrent is the sticker that every edit targets.
     */
    private var controlText: ControllerSticker? = null
    /**
     * Last sticker read from controlText. fillData, OnCustomClick and onProgressChanged each
     * overwrite it before use, so a change of selection between events is picked up.
     */
    private var itemTextCurrent: ItemSticker? = null

    // Invoked when the "apply for all time" button is clicked
    var onApplyForAllTime: () -> Unit = {}

    /**
     * Public so the host can reach this view. A tap on it only runs onApplyForAllTime, and that
     * still happens when no sticker is current.
     */
    var btnApplyForAllTime: LinearLayout? = null
    private var seekBarTextSize: SeekBar? = null
    private var seekBarCharacterTextSticker: SeekBar? = null
    private var seekBarLineTextSticker: SeekBar? = null
    /**
     * Labels that show the spacing values as the percentages computed in onProgressChanged from
     * the stored sticker data.
     */
    private var txtProgressSeekbarCharacter: TextView? = null
    private var txtProgressSeekbarLine: TextView? = null
    private var btnTxtAlignLeft: LinearLayout? = null
    private var btnTxtAlignCenter: LinearLayout? = null
    private var btnTxtAlignRight: LinearLayout? = null
    private var btnTxtStyleBold: LinearLayout? = null
    private var btnTxtStyleItalic: LinearLayout? = null
    private var btnTxtDashCenter: LinearLayout? = null
    private var btnTxtDashUnder: LinearLayout? = null


    /**
     * Must be called before the fragment's view is created, because onViewCreated needs the
     * activity to find the controller and returns early without it.
     */
    fun init(mainEditorActivity: MainEditorActivity?) {
        this.mainEditorActivity = mainEditorActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.layout_text_paragraph, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the activity no controller can be found, so the views stay unbound and no
        // listeners are registered.
        if (mainEditorActivity == null) return

        // If CustomViewMain or its controller is absent, controlText stays null and fillData
        // leaves every control at its layout default.
        val customViewMain = mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain)
        controlText = customViewMain?.controllerTextSticker

        btnApplyForAllTime = view?.findViewById(R.id.btnApplyForAllTime)
        seekBarTextSize = view?.findViewById(R.id.seekBarTextSize)
        seekBarCharacterTextSticker = view?.findViewById(R.id.seekBarCharacterTextSticker)
        seekBarLineTextSticker = view?.findViewById(R.id.seekBarLineTextSticker)
        txtProgressSeekbarCharacter = view?.findViewById(R.id.txtProgressSeekbarCharacter)
        txtProgressSeekbarLine = view?.findViewById(R.id.txtProgressSeekbarLine)

        // One onProgressChanged serves all three seek bars and tells them apart by object
        // identity.
        seekBarTextSize?.setOnSeekBarChangeListener(this)
        seekBarCharacterTextSticker?.setOnSeekBarChangeListener(this)
        seekBarLineTextSticker?.setOnSeekBarChangeListener(this)

        btnTxtAlignLeft = view?.findViewById(R.id.btnTxtAlignLeft)
        btnTxtAlignCenter = view?.findViewById(R.id.btnTxtAlignCenter)
        btnTxtAlignRight = view?.findViewById(R.id.btnTxtAlignRight)
        btnTxtStyleBold = view?.findViewById(R.id.btnTxtStyleBold)
        btnTxtStyleItalic = view?.findViewById(R.id.btnTxtStyleItalic)
        btnTxtDashCenter = view?.findViewById(R.id.btnTxtDashCenter)
        btnTxtDashUnder = view?.findViewById(R.id.btnTxtDashUnder)

        btnTxtAlignLeft?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }
        btnTxtAlignCenter?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }
        btnTxtAlignRight?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }
        btnTxtStyleBold?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }
        btnTxtStyleItalic?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }
        btnTxtDashCenter?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }
        btnTxtDashUnder?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }
        btnApplyForAllTime?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this,this@TextParagraphFragment ) }

        // Runs last so every view and listener is already in place. When fillData changes a seek
        // bar's progress, onProgressChanged fires with fromUser false, which refreshes the labels
        // without writing data.
        fillData()

    }


    /**
     * Copies the current sticker's stored values into the controls. It returns without touching
     * them when no sticker is current.
     */
    private fun fillData() {
        itemTextCurrent = controlText?.itemStickerCurrent
        if (itemTextCurrent == null) return

        // Stored letter spacing is mapped to progress with the same MIN/MAX_SPACING_CHARACTER
        // bounds that onProgressChanged uses to map back, so the two conversions must keep
        // matching bounds.
        val valueProgressCharacterSpacing =
            AppUtil.valueToPercentageInRange(
                itemTextCurrent!!.itemStickerData.textLetterSpacing,
                ItemSticker.MIN_SPACING_CHARACTER,
                ItemSticker.MAX_SPACING_CHARACTER
            )
        seekBarCharacterTextSticker?.progress = valueProgressCharacterSpacing


        val valueProgressLineSpacing =
            AppUtil.valueToPercentageInRange(
                itemTextCurrent!!.itemStickerData.textLineSpacing,
                ItemSticker.MIN_SPACING_LINE,
                ItemSticker.MAX_SPACING_LINE
            )
        seekBarLineTextSticker?.progress = valueProgressLineSpacing


        // Alignment goes through fillAlign so only the matching align button ends up selected.
        itemTextCurrent?.itemStickerData?.textAlignment?.let {
            fillAlign(it)
        }

        // fillBoolean turns each flag into a selected or unselected look. A false flag also resets
        // a button left selected by an earlier sticker.
        itemTextCurrent?.itemStickerData?.isDashText?.let {
            btnTxtDashCenter?.fillBoolean(it)
        }

        itemTextCurrent?.itemStickerData?.isDashUnderText?.let {
            btnTxtDashUnder?.fillBoolean(it)
        }

        itemTextCurrent?.itemStickerData?.isBoldText?.let {
            btnTxtStyleBold?.fillBoolean(it)
        }

        itemTextCurrent?.itemStickerData?.isItalicText?.let {
            btnTxtStyleItalic?.fillBoolean(it)
        }

    }


    /**
     * Acts on the sticker that is current at the tap, as onProgressChanged does. Each branch
     * changes the data first, then updates the button from the stored value, then redraws.
     */
    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        if (mainEditorActivity == null) return
        itemTextCurrent = controlText?.itemStickerCurrent
        // With no current sticker, only the apply-for-all-time button is handled. The other
        // branches rely on itemTextCurrent being non-null.
        if (itemTextCurrent == null && v != btnApplyForAllTime) return

        when {
            // Branches compare view identity with the bound fields, so a tap on any other view
            // matches no branch and does nothing.
            v!! == btnTxtAlignLeft -> {
                itemTextCurrent?.itemStickerData?.textAlignment = Paint.Align.LEFT
                fillAlign(itemTextCurrent!!.itemStickerData.textAlignment)
                mainEditorActivity?.refreshDraw()
            }

            v == btnTxtAlignCenter -> {
                itemTextCurrent?.itemStickerData?.textAlignment = Paint.Align.CENTER
                fillAlign(itemTextCurrent!!.itemStickerData.textAlignment)
                mainEditorActivity?.refreshDraw()
            }

            v == btnTxtAlignRight -> {
                itemTextCurrent?.itemStickerData?.textAlignment = Paint.Align.RIGHT
                fillAlign(itemTextCurrent!!.itemStickerData.textAlignment)
                mainEditorActivity?.refreshDraw()
            }

            // Toggle branches flip the stored flag. For example, isBoldText false becomes true,
            // then fillBoolean(true) calls setButtonSelect, which swaps in the bold pick icon and
            // sets the selected background.
            v == btnTxtStyleBold -> {
                itemTextCurrent?.itemStickerData?.isBoldText =
                    !itemTextCurrent!!.itemStickerData.isBoldText
                btnTxtStyleBold!!.fillBoolean(itemTextCurrent!!.itemStickerData.isBoldText)
                mainEditorActivity?.refreshDraw()
            }

            v == btnTxtStyleItalic -> {
                itemTextCurrent?.itemStickerData?.isItalicText =
                    !itemTextCurrent!!.itemStickerData.isItalicText
                btnTxtStyleItalic!!.fillBoolean(itemTextCurrent!!.itemStickerData.isItalicText)
                mainEditorActivity?.refreshDraw()
            }

            v == btnTxtDashCenter -> {
                itemTextCurrent?.itemStickerData?.isDashText =
                    !itemTextCurrent!!.itemStickerData.isDashText
                btnTxtDashCenter!!.fillBoolean(itemTextCurrent!!.itemStickerData.isDashText)
                mainEditorActivity?.refreshDraw()
            }

            v == btnTxtDashUnder -> {
                itemTextCurrent?.itemStickerData?.isDashUnderText =
                    !itemTextCurrent!!.itemStickerData.isDashUnderText
                btnTxtDashUnder!!.fillBoolean(itemTextCurrent!!.itemStickerData.isDashUnderText)
                mainEditorActivity?.refreshDraw()
            }

            // Invokes the callback without touching the current sticker. What gets applied is
            // decided by whoever assigned onApplyForAllTime.
            v == btnApplyForAllTime -> {
                onApplyForAllTime.invoke()
            }
        }
    }

    /**
     * Maps a flag to the button's look. The view's id decides which icon and background
     * setButtonSelect or setButtonUnSelect change.
     */
    private fun View.fillBoolean(isBoolean: Boolean) {
        if (isBoolean) {
            setButtonSelect(this)
        } else {
            setButtonUnSelect(this)
        }
    }

    /**
     * Selects the button for the given alignment. setButtonAlignSelect clears all three align
     * buttons first, so only the chosen one looks picked.
     */
    private fun fillAlign(align: Paint.Align) {
        when (align) {
            Paint.Align.LEFT -> {
                btnTxtAlignLeft?.let {
                    setButtonAlignSelect(it)
                }
            }

            Paint.Align.RIGHT -> {
                btnTxtAlignRight?.let {
                    setButtonAlignSelect(it)
                }
            }

            Paint.Align.CENTER -> {
                btnTxtAlignCenter?.let {
                    setButtonAlignSelect(it)
                }
            }
        }
    }

    /**
     * Only swaps the align icons back, because align buttons get no selected background that would
     * need clearing.
     */
    private fun unSelectAllButtonAlign() {
        btnTxtAlignLeft?.let {
            setButtonUnSelect(it)
        }
        btnTxtAlignRight?.let {
            setButtonUnSelect(it)
        }
        btnTxtAlignCenter?.let {
            setButtonUnSelect(it)
        }
    }

    private fun setButtonAlignSelect(view: View) {
        unSelectAllButtonAlign()
        setButtonSelect(view)
    }


    /**
     * Dispatches on the view's resource id and finds the inner ImageView by its matching id. Align
     * buttons only change icon, while the four toggle buttons also get the selected background. A
     * view with any other id is left unchanged.
     */
    private fun setButtonSelect(view: View) {
        when (view.id) {
            R.id.btnTxtAlignCenter -> {
                (view.findViewById<ImageView>(R.id.imgTxtAlignCenter)).setImageResource(
                    R.drawable.ic_text_align_center_pick
                )
            }

            R.id.btnTxtAlignLeft -> {
                (view.findViewById<ImageView>(R.id.imgTxtAlignLeft)).setImageResource(
                    R.drawable.ic_text_align_left_pick
                )
            }

            R.id.btnTxtAlignRight -> {
                (view.findViewById<ImageView>(R.id.imgTxtAlignRight)).setImageResource(
                    R.drawable.ic_text_align_right_pick
                )
            }

            R.id.btnTxtDashCenter -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtDashCenter)).apply {
                    setImageResource(R.drawable.ic_text_dash_center_pick)
                    setBackgroundResource(R.drawable.bg_text_adjust_select)
                }
            }

            R.id.btnTxtDashUnder -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtDashUnder)).apply {
                    setImageResource(R.drawable.ic_text_align_dash_under_pick)
                    setBackgroundResource(R.drawable.bg_text_adjust_select)
                }
            }

            R.id.btnTxtStyleBold -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtStyleBold)).apply {
                    setImageResource(R.drawable.ic_text_style_bold_pick)
                    setBackgroundResource(R.drawable.bg_text_adjust_select)
                }
            }

            R.id.btnTxtStyleItalic -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtStyleItalic)).apply {
                    setImageResource(R.drawable.ic_text_style_italic_pick)
                    setBackgroundResource(R.drawable.bg_text_adjust_select)
                }
            }
        }
    }

    /**
     * Restores the plain icons for the same ids that setButtonSelect handles, so every select has
     * a matching unselect.
     */
    private fun setButtonUnSelect(view: View) {
        when (view.id) {
            R.id.btnTxtAlignCenter -> {
                (view.findViewById<ImageView>(R.id.imgTxtAlignCenter)).setImageResource(
                    R.drawable.ic_text_align_center
                )
            }

            R.id.btnTxtAlignLeft -> {
                (view.findViewById<ImageView>(R.id.imgTxtAlignLeft)).setImageResource(
                    R.drawable.ic_text_align_left
                )
            }

            R.id.btnTxtAlignRight -> {
                (view.findViewById<ImageView>(R.id.imgTxtAlignRight)).setImageResource(
                    R.drawable.ic_text_align_right
                )
            }

            R.id.btnTxtDashCenter -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtDashCenter)).apply {
                    setImageResource(R.drawable.ic_text_dash_center)
                    // A background resource of 0 removes the background, undoing the selected
                    // background set in setButtonSelect.
                    setBackgroundResource(0)
                }
            }

            R.id.btnTxtDashUnder -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtDashUnder)).apply {
                    setImageResource(R.drawable.ic_text_align_dash_under)
                    setBackgroundResource(0)
                }
            }

            R.id.btnTxtStyleBold -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtStyleBold)).apply {
                    setImageResource(R.drawable.ic_text_style_bold)
                    setBackgroundResource(0)
                }
            }

            R.id.btnTxtStyleItalic -> {
                (view.findViewById<ImageView>(R.id.imgbtnTxtStyleItalic)).apply {
                    setImageResource(R.drawable.ic_text_style_italic)
                    setBackgroundResource(0)
                }
            }
        }
    }

    /**
     * Handles both user drags and programmatic progress changes. Only user drags write sticker
     * data, while every call with a current sticker refreshes both labels.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Re-reads the current sticker so a drag edits whichever sticker is current at that
        // moment.
        itemTextCurrent = controlText?.itemStickerCurrent
        if (fromUser && seekBar != null && itemTextCurrent != null) {
            when (seekBar) {
                seekBarCharacterTextSticker -> {
                    // Progress is mapped back to a spacing value with MIN/MAX_SPACING_CHARACTER.
                    // These bounds must match the ones used in fillData and for the label below.
                    itemTextCurrent?.itemStickerData?.textLetterSpacing =
                        AppUtil.percentageToValueInRange(
                            progress,
                            ItemSticker.MIN_SPACING_CHARACTER,
                            ItemSticker.MAX_SPACING_CHARACTER,
                            false
                        )
                }

                seekBarLineTextSticker -> {
                    itemTextCurrent?.itemStickerData?.textLineSpacing =
                        AppUtil.percentageToValueInRange(
                            progress,
                            ItemSticker.MIN_SPACING_LINE,
                            ItemSticker.MAX_SPACING_LINE,
                            false
                        )
                }
            }
        }

        if (itemTextCurrent == null) return
        // Labels are computed from the stored values, not from progress, so they show the value as
        // the sticker holds it after the round trip through both conversions.
        txtProgressSeekbarCharacter?.text =
            AppUtil.valueToPercentageInRange(
                itemTextCurrent!!.itemStickerData.textLetterSpacing,
                ItemSticker.MIN_SPACING_CHARACTER,
                ItemSticker.MAX_SPACING_CHARACTER
            ).toString()
        txtProgressSeekbarLine?.text = AppUtil.valueToPercentageInRange(
            itemTextCurrent!!.itemStickerData.textLineSpacing,
            ItemSticker.MIN_SPACING_LINE,
            ItemSticker.MAX_SPACING_LINE
        ).toString()
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener. Each change is already applied in
     * onProgressChanged, so drag start and end need no action.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
