/*
 * Builds a panel of six image adjustments (brightness, contrast, exposure, hue, saturation, white
 * balance) that share one SeekBar and reports every change to a
 * MainGifListenerAdjustmentInterface. Tapping an adjustment icon stores its number in mPosition,
 * loads that adjustment's stored value onto the SeekBar and highlights the icon. SeekBar callbacks
 * then write into whichever field mPosition selects and pass all six values to the listener, live
 * while the value moves and once more when a drag ends. Contrast and exposure are kept as doubles
 * mapped to and from the integer SeekBar scale, while the other four are stored as raw progress.
 * The reset icon restores every default and reports position 7, and the setUndo methods let the
 * caller push restored values back in; setlistener must be called before any of these paths run,
 * because each one dereferences the listener with !!.
 */
package g3.module.libmaingif.customview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import g3.module.libmaingif.R
import g3.module.libmaingif.appinterface.MainGifListenerAdjustmentInterface

/**
 * Only the (Context, AttributeSet?) constructor is declared, so the view is created from layout
 * XML or by passing a Context and an AttributeSet.
 */
class MainGifCustomAdjustmentView : RelativeLayout {
    /**
     * Number of the adjustment the shared SeekBar currently edits: 1 brightness, 2 contrast, 3
     * exposure, 4 hue, 5 saturation, 6 white balance. It starts at 1, so SeekBar moves made before
     * any icon is tapped edit brightness.
     */
    private var mPosition = 1

    /**
     * Stored values for the six adjustments, sent together in every listener call. Brightness,
     * hue, saturation and white balance equal the SeekBar progress directly, and these starting
     * values are the same ones resetAdjustment restores.
     */
    private var mProgressBrightness = 50
    /**
     * Contrast is progress / 50, so the SeekBar at 50 gives 1.0 and at 75 gives 1.5; the SeekBar
     * is set back from it with (contrast * 50).toInt().
     */
    private var mProgressContrast = 1.0
    /**
     * Exposure is (progress - 50) / 50, so progress 50 gives 0.0, 0 gives -1.0 and 75 gives 0.5;
     * the SeekBar is set back from it with ((exposure + 1) * 50).toInt().
     */
    private var mProgressExposure = 0.0
    private var mProgressHue = 100
    private var mProgressSaturation = 100
    private var mProgressWhiteBalance = 50

    /**
     * Receives both the live and the drag-end updates; it stays null until setlistener is called,
     * and every use dereferences it with !!.
     */
    private var mListenerAdjustmentInterface: MainGifListenerAdjustmentInterface? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Must run before the user touches the SeekBar or the reset icon, and before any call that
     * changes SeekBar progress, since all of those paths call the listener.
     */
    fun setlistener(listenerAdjustmentInterface: MainGifListenerAdjustmentInterface) {
        mListenerAdjustmentInterface = listenerAdjustmentInterface
    }


    /**
     * The flag is not part of the live callback or the reset report; it is only forwarded as the
     * last argument of changeProgressAdjusmentStop when a drag ends. It stays true until this is
     * called.
     */
    fun setCheckUndoRedo(check: Boolean) {
        checkUndoRedo = check
    }

    private var checkUndoRedo = true


    private fun init(context: Context, attrs: AttributeSet?) {

        // Inflated with a null root, so layout params declared on the XML root are not applied;
        // the params built below are used instead.
        val view = View.inflate(
            context,
            R.layout.g3_gif_module_maingif_layout_custom_adjustment_view,
            null
        )
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // -1 is RelativeLayout.TRUE, which switches the CENTER_IN_PARENT rule on so the inflated
        // content is centred in this layout.
        params.addRule(CENTER_IN_PARENT, -1)
        addView(view, params)

        // Each icon handler follows the same order: title, mPosition, SeekBar progress, value
        // text, highlight. mPosition must be set before the progress, because assigning progress
        // fires onProgressChanged when the value differs, and that callback writes into the field
        // mPosition selects; set later, the value would overwrite the previously selected
        // adjustment.
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBrightness).setOnClickListener(object : OnClickListener {
            override fun onClick(clickedView: View?) {
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvTitleAdjustment).text =
                    context.getString(R.string.g3_gif_module_maingif_brightness)
                mPosition = 1

                // Brightness is stored as raw progress, so it goes onto the SeekBar unchanged.
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                    mProgressBrightness
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                    mProgressBrightness.toString()
                clickAdjustment(
                    findViewById(R.id.g3MainGifAdjustmentImgBrightness),
                    findViewById(R.id.g3MainGifAdjustmentImgBgAdjustmentBrightness)
                )
            }
        })

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgContrast).setOnClickListener(object : OnClickListener {
            override fun onClick(clickedView: View?) {
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvTitleAdjustment).text =
                context.getString(R.string.g3_gif_module_maingif_contrast)
                mPosition = 2
                // Contrast is shown on the SeekBar scale, so a stored 1.5 appears as 75, and the
                // onProgressChanged this may trigger sets contrast again from 75 / 50.
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                (mProgressContrast * 50).toInt()
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                (mProgressContrast * 50).toInt().toString()
                clickAdjustment(
                    findViewById(R.id.g3MainGifAdjustmentImgContrast),
                    findViewById(R.id.g3MainGifAdjustmentImgBgAdjustmentContrast))
            }
        })

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgExposure).setOnClickListener(object : OnClickListener {
            override fun onClick(clickedView: View?) {
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvTitleAdjustment).text =
                context.getString(R.string.g3_gif_module_maingif_exposure)
                mPosition = 3
                // Exposure is shifted onto the SeekBar scale, so a stored 0.5 appears as (1.5 *
                // 50) = 75.
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                ((mProgressExposure + 1) * 50).toInt()
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                ((mProgressExposure + 1) * 50).toInt().toString()
                clickAdjustment(
                    findViewById(R.id.g3MainGifAdjustmentImgExposure),
                    findViewById(R.id.g3MainGifAdjustmentImgBgAdjustmentExposure))
            }
        })

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgHue).setOnClickListener(object : OnClickListener {
            override fun onClick(clickedView: View?) {
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvTitleAdjustment).text =
                context.getString(R.string.g3_gif_module_maingif_hue)
                mPosition = 4
                // Hue is stored as raw progress, so its default 100 shows as 100 on the SeekBar.
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                mProgressHue
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                mProgressHue.toString()
                clickAdjustment(
                    findViewById(R.id.g3MainGifAdjustmentImgHue),
                    findViewById(R.id.g3MainGifAdjustmentImgBgAdjustmentHue))
            }
        })

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgSaturation).setOnClickListener(object : OnClickListener {
            override fun onClick(clickedView: View?) {
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvTitleAdjustment).text =
                    context.getString(R.string.g3_gif_module_maingif_saturation)
                mPosition = 5
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                    mProgressSaturation
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                    mProgressSaturation.toString()
                clickAdjustment(
                    findViewById(R.id.g3MainGifAdjustmentImgSaturation),
                    findViewById(R.id.g3MainGifAdjustmentImgBgAdjustmentSaturation))
            }
        })

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgWhiteBalance).setOnClickListener(object : OnClickListener {
            override fun onClick(clickedView: View?) {
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvTitleAdjustment).text =
                context.getString(R.string.g3_gif_module_maingif_whitebalance)
                mPosition = 6
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                mProgressWhiteBalance
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                mProgressWhiteBalance.toString()
                clickAdjustment(
                    findViewById(R.id.g3MainGifAdjustmentImgWhiteBalance),
                    findViewById(R.id.g3MainGifAdjustmentImgBgAdjustmentWhiteBalance))
            }
        })

        // Only resets values; it does not call clickAdjustment, so the highlighted icon and
        // mPosition stay as they were.
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgReset).setOnClickListener(object : OnClickListener {
            override fun onClick(clickedView: View?) {
                Log.e("AdjustmentDebug", "init: " + mPosition)
                resetAdjustment()

            }
        })

        // The one SeekBar serves all six adjustments; mPosition decides which field each callback
        // writes.
        findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for drags and also for progress assigned in code by the icon handlers,
            // resetAdjustment and the setUndo methods, since fromUser is ignored; each run sends
            // all six values to changeprogressAdjusment with the current mPosition. The value text
            // always shows raw progress, so for contrast and exposure it is the SeekBar number,
            // not the stored double.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =  progress.toString()
                // A position outside 1 to 6 matches no branch, so the text still updates but no
                // value is stored and the listener is not called.
                when (mPosition) {
                    1 -> {
                        mProgressBrightness = progress
                        mListenerAdjustmentInterface!!.changeprogressAdjusment(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance
                        )
                    }
                    2 -> {
                        // Example: progress 40 stores contrast 40 / 50 = 0.8.
                        mProgressContrast = progress.toDouble() / 50
                        mListenerAdjustmentInterface!!.changeprogressAdjusment(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance
                        )
                    }
                    3 -> {
                        // Example: progress 20 stores exposure (20 - 50) / 50 = -0.6.
                        mProgressExposure = (progress - 50.0) / 50.0
                        mListenerAdjustmentInterface!!.changeprogressAdjusment(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance
                        )
                    }
                    4 -> {
                        mProgressHue = progress
                        mListenerAdjustmentInterface!!.changeprogressAdjusment(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance
                        )
                    }
                    5 -> {
                        mProgressSaturation = progress
                        mListenerAdjustmentInterface!!.changeprogressAdjusment(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance
                        )
                    }
                    6 -> {
                        mProgressWhiteBalance = progress
                        mListenerAdjustmentInterface!!.changeprogressAdjusment(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance
                        )
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Runs once when the user lifts the finger; it stores the final progress with the same
            // mapping as onProgressChanged and reports it to changeProgressAdjusmentStop together
            // with checkUndoRedo, so the listener gets one drag-end call in addition to the live
            // updates.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar!!.progress
                when (mPosition) {
                    1 -> {
                        mProgressBrightness = progress
                        mListenerAdjustmentInterface!!.changeProgressAdjusmentStop(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance,
                            checkUndoRedo
                        )
                    }
                    2 -> {
                        mProgressContrast = progress.toDouble() / 50
                        mListenerAdjustmentInterface!!.changeProgressAdjusmentStop(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance,
                            checkUndoRedo
                        )
                    }
                    3 -> {
                        mProgressExposure = (progress - 50.0) / 50.0
                        mListenerAdjustmentInterface!!.changeProgressAdjusmentStop(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance,
                            checkUndoRedo
                        )
                    }
                    4 -> {
                        mProgressHue = progress
                        mListenerAdjustmentInterface!!.changeProgressAdjusmentStop(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance,
                            checkUndoRedo
                        )
                    }
                    5 -> {
                        mProgressSaturation = progress
                        mListenerAdjustmentInterface!!.changeProgressAdjusmentStop(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance,
                            checkUndoRedo
                        )
                    }
                    6 -> {
                        mProgressWhiteBalance = progress
                        mListenerAdjustmentInterface!!.changeProgressAdjusmentStop(
                            mPosition,
                            mProgressBrightness,
                            mProgressContrast,
                            mProgressExposure,
                            mProgressHue,
                            mProgressSaturation,
                            mProgressWhiteBalance,
                            checkUndoRedo
                        )
                    }
                }
            }

        })
    }

    /**
     * Restores all six fields to the values they start with, moves the SeekBar to the default of
     * the adjustment on screen, then reports position 7. Fields are reset before the SeekBar
     * moves, so the onProgressChanged it may trigger writes back the same default, for example
     * contrast 50 / 50 = 1.0, and sends a live update for mPosition before the position 7 report.
     */
    private fun resetAdjustment() {
        mProgressBrightness = 50
        mProgressContrast = 1.0
        mProgressExposure = 0.0
        mProgressHue = 100
        mProgressSaturation = 100
        mProgressWhiteBalance = 50

        // Only the SeekBar and text of the shown adjustment need updating here; the others are
        // read from their fields when their icon is tapped.
        when (mPosition) {
            1 -> {
                // 50 is the SeekBar form of brightness 50, contrast 1.0, exposure 0.0 and white
                // balance 50 alike.
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress = 50
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                mProgressBrightness.toString()
            }
            2 -> {
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress = 50
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                (mProgressContrast * 50).toInt().toString()
            }
            3 -> {
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress = 50
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                ((mProgressExposure + 1) * 50).toInt().toString()
            }
            4 -> {
                // Hue and saturation default to 100 on the raw scale, unlike the other four.
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress = 100
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                mProgressHue.toString()
            }
            5 -> {
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress = 100
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                mProgressSaturation.toString()
            }
            6 -> {
                findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress = 50
                findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                mProgressWhiteBalance.toString()
            }
        }
        // Position 7 reports that all adjustments were reset at once
        mListenerAdjustmentInterface!!.changeprogressAdjusment(
            7,
            mProgressBrightness,
            mProgressContrast,
            mProgressExposure,
            mProgressHue,
            mProgressSaturation,
            mProgressWhiteBalance
        )
    }

    /**
     * Clears the highlight from all seven icons, reset included, by tinting each with
     * color_text_bold and hiding its background image, then tints the chosen icon white and shows
     * its background. Clearing everything first leaves only the chosen adjustment highlighted,
     * whichever was selected before.
     */
    private fun clickAdjustment(ivTools: ImageView, ivBg: ImageView) {
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBrightness).setColorFilter(
            context.resources.getColor(
                R.color.color_text_bold
            )
        )
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBgAdjustmentBrightness).visibility = GONE

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgContrast).setColorFilter(
            context.resources.getColor(
                R.color.color_text_bold
            )
        )
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBgAdjustmentContrast).visibility = GONE

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgExposure).setColorFilter(
            context.resources.getColor(
                R.color.color_text_bold
            )
        )
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBgAdjustmentExposure).visibility = GONE

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgHue).setColorFilter(
            context.resources.getColor(
                R.color.color_text_bold
            )
        )
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBgAdjustmentHue).visibility = GONE

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgSaturation).setColorFilter(
            context.resources.getColor(
                R.color.color_text_bold
            )
        )
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBgAdjustmentSaturation).visibility =
            GONE

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgWhiteBalance).setColorFilter(
            context.resources.getColor(
                R.color.color_text_bold
            )
        )
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBgAdjustmentWhiteBalance).visibility =
            GONE

        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgReset).setColorFilter(
            context.resources.getColor(
                R.color.color_text_bold
            )
        )
        findViewById<ImageView>(R.id.g3MainGifAdjustmentImgBgAdjustmentReset).visibility = GONE

        // Applied after every icon was cleared above, so the chosen icon keeps the white tint
        // instead of color_text_bold.
        ivTools.setColorFilter(context.resources.getColor(R.color.white))
        ivBg.visibility = VISIBLE
    }

    /**
     * Pushes an undone or redone value back in: the field always changes, but the SeekBar and text
     * move only when brightness is on screen; otherwise the value appears the next time its icon
     * is tapped. If the progress differs, moving the SeekBar fires onProgressChanged, so the
     * listener also receives a live update.
     */
    fun setUndoBrightness(progressBrightness: Int) {
        this.mProgressBrightness = progressBrightness
        if (mPosition == 1) {
            findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                this.mProgressBrightness
            findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                this.mProgressBrightness.toString()
        }
    }

    /**
     * Takes the stored double form; 1.2 puts the SeekBar at 60 when contrast is shown.
     */
    fun setUndoContrast(progressContrast: Double) {
        this.mProgressContrast = progressContrast
        if (mPosition == 2) {
            findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                (this.mProgressContrast * 50).toInt()
            findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                (this.mProgressContrast * 50).toInt().toString()
        }
    }

    /**
     * Takes the stored double form; -1.0 puts the SeekBar at 0 when exposure is shown.
     */
    fun setUndoExposure(progressExposure: Double) {
        this.mProgressExposure = progressExposure
        if (mPosition == 3) {
            findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                ((this.mProgressExposure + 1) * 50).toInt()
            findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                ((this.mProgressExposure + 1) * 50).toInt()
                    .toString()
        }
    }

    /**
     * Same pattern as setUndoBrightness, using hue's raw progress and position 4.
     */
    fun setUndoHue(progressHue: Int) {
        this.mProgressHue = progressHue
        if (mPosition == 4) {
            findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                this.mProgressHue
            findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                this.mProgressHue.toString()
        }
    }

    /**
     * Same pattern as setUndoBrightness, using saturation's raw progress and position 5.
     */
    fun setUndoSaturation(progressSaturation: Int) {
        this.mProgressSaturation = progressSaturation
        if (mPosition == 5) {
            findViewById<SeekBar>(R.id.g3MainGifAdjustmentSbAdjustment).progress =
                this.mProgressSaturation
            findViewById<TextView>(R.id.g3MainGifAdjustmentTvNowAdjustment).text =
                this.mProgressSaturation.toString()
        }
    }
}
