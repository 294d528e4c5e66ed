/*
 * Runs a save panel where the user picks a square output resolution and a save type, and sees the
 * playback speed. Construction inflates the layout and reads the stored setting model from Hawk to
 * set the slider's range and start value. The host calls showSave with the frame duration, and
 * Cancel hides the panel. When OK fires ISave.OnSave, the host can read getResolution and
 * isSaveVideo. Slider progress and resolution are linked by resolution = mSBMin + progress ×
 * mSBStep in the change listener, the initial progress and getResolution alike.
 */
package g3.module.libmaingif.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.orhanobut.hawk.Hawk

import g3.module.libmaingif.R
import g3.module.libmaingif.appinterface.ISave
import g3.module.libui.entities.UIHomeSettingModel

class MainGifSaveView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private lateinit var mRootLayout: RelativeLayout
    private lateinit var mSeekBarResolution: SeekBar
    private lateinit var mBtnOk: TextView
    private lateinit var mBtnCancel: TextView
    private lateinit var mTvResolution: TextView
    private lateinit var mTvSpeed: TextView
    private lateinit var mRadioVideo: RadioButton
    private var clickSave: ISave? = null
    /**
     * Resolution units per slider unit; mSBMin and mSBMax keep these defaults only until initView
     * replaces them with the stored settings.
     */
    var mSBStep = 1
    var mSBMax = 500
    var mSBMin = 100

    private fun initView(context: Context) {
        val view = RelativeLayout.inflate(
            context,
            R.layout.g3_gif_module_maingif_layout_dialog_save, null
        )
        mRootLayout = view.findViewById(R.id.g3rlLibMainGifDialogSave)
        mBtnOk = view.findViewById(R.id.g3MainGifDialogSaveTvOK)
        // OK only forwards to clickSave and leaves the panel visible; before setClickSave is
        // called, a tap does nothing.
        mBtnOk.setOnClickListener { clickSave?.OnSave()}
        mBtnCancel = view.findViewById(R.id.g3MainGifDialogSaveTvCancel)
        mBtnCancel.setOnClickListener { hideSave() }
        mTvSpeed = view.findViewById(R.id.g3MainGifDialogSaveTvSpeed)
        mSeekBarResolution = view.findViewById(R.id.g3MainGifDialogSaveSbSize)
        // When nothing is stored under this key, a freshly built UIHomeSettingModel supplies the
        // defaults.
        val mHomeSettingModel = Hawk.get("setting_model", UIHomeSettingModel())

        mSBMin = mHomeSettingModel.mMinResolution
        mSBMax = mHomeSettingModel.mMaxResolution
        // The slider counts steps above the minimum, e.g. min 100, max 500, step 1 gives a maximum
        // of 400.
        mSeekBarResolution.max = (mSBMax - mSBMin) / mSBStep
        mTvResolution = view.findViewById(R.id.g3MainGifDialogSaveTvSize)
        mTvResolution.text =
        "${mHomeSettingModel.mResolutionSettings}x${mHomeSettingModel.mResolutionSettings}"
        // Progress counts steps above the minimum resolution
        mSeekBarResolution.progress = (mHomeSettingModel.mResolutionSettings - mSBMin) / mSBStep
        mSeekBarResolution.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps progress back to pixels, e.g. progress 150 with min 100 and step 1 gives
                // 250, shown as "250x250".
                val resolution = mSBMin + progress * mSBStep
                mTvResolution.text = "${resolution}x${resolution}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        mRadioVideo = view.findViewById(R.id.g3MainGifDialogSaveRbTypeVideoSave)

        // Added only after every child view has been looked up and wired.
        addView(view)
    }

    fun showSave(timeMs: Long) {
        mRootLayout.visibility = View.VISIBLE
        // Converts the per-frame time in milliseconds to frames per second, e.g. 100 ms gives
        // "10.0"; 0 ms gives "Infinity" through float division.
        val speed = (1000f / timeMs).toString()
        mTvSpeed.text = speed+ context.resources.getString(R.string.g3_gif_module_maingif_save_fps)
    }

    fun hideSave() {
        mRootLayout.visibility = View.GONE
    }

    fun isShowSave(): Boolean {
        return mRootLayout.visibility == View.VISIBLE
    }

    /**
     * Uses the same mapping as the change listener, so it matches the label the user last saw.
     */
    fun getResolution(): Int {
        return mSBMin + mSeekBarResolution.progress * mSBStep
    }


    fun setClickSave(iSave: ISave) {
        this.clickSave = iSave
    }

    /**
     * True when the video save type is checked; otherwise the host treats the save as the other
     * type.
     */
    fun isSaveVideo():Boolean{
        return mRadioVideo.isChecked
    }

}
