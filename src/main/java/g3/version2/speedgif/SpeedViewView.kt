/*
 * A panel view sets one duration for every photo item in the host editor's timeline by means of a
 * SeekBar. show(true) makes the panel visible and loads the current photo item's duration into
 * durationCurrent, whose setter mirrors the value onto the seek bar. Touching the bar pauses the
 * host preview; user drags update durationCurrent; on release the value is applied to all photo
 * items and the preview replays. The view casts its context to MainEditorActivity throughout, so
 * it only works hosted by that activity.
 */
package g3.version2.speedgif

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.database.APIFactory

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

class SpeedViewView : FrameLayout, OnCustomClickListener {
    var apiFactory: APIFactory? = null
    var onApply: () -> Unit = {}
    /**
     * Called from isBackContinue when a back press closes the visible panel; the back image hides
     * it without calling this.
     */
    var onClose: () -> Unit = {}


    /**
     * Every constructor inflates speed_gif_view into this view and wires the listeners; a null
     * context fails at the !! cast.
     */
    constructor(context: Context?) : super(context!!) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.speed_gif_view, this, true)
        listener()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.speed_gif_view, this, true)
        listener()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.speed_gif_view, this, true)
        listener()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context!!, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.speed_gif_view, this, true)
        listener()
    }

    /**
     * Toggles the loading overlay between VISIBLE and GONE, so a hidden overlay takes no space.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            findViewById<LinearLayout>(R.id.layoutProgressLoading).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layoutProgressLoading).visibility = View.GONE
        }
    }

    private fun listener() {
        findViewById<LinearLayout>(R.id.rootViewSpeedGif).setOnClickListener {
            print(false)
        }


        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(findViewById<ImageView>(R.id.imgBackFrame), object : OnCustomClickListener {
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                show(false)
            }
        })
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change durationCurrent; progress set from code, as in the
                // setter, does not feed back here.
                if (fromUser){
                    durationCurrent = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
               (context as MainEditorActivity).pausePreview()
            }

            // The duration is applied once on release rather than at every drag step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
               onApplyForAll()
            }
        })
    }

    private fun onApplyForAll(){
        val customTimeLine = (context as MainEditorActivity).customTimelineVideo
        customTimeLine?.apply {
            // If the timeline or any link in the chain is null, nothing is applied, but the
            // preview still replays.
            this.managerPhotos?.controllerPhotos?.applyDurationForAllItemPhoto(durationCurrent)
        }
        (context as MainEditorActivity).rePlayPreview()
    }

    fun show(isShow : Boolean){
        if (isShow){
            findViewById<LinearLayout>(R.id.rootViewSpeedGif)?.visibility = View.VISIBLE
            (context as MainEditorActivity)?.customTimelineVideo?.managerPhotos?.controllerPhotos?.itemPhotoCurrent?.let {
                durationCurrent = it.duration
                findViewById<SeekBar>(R.id.seekBar)?.progress = durationCurrent
            }
        }else{
            findViewById<LinearLayout>(R.id.rootViewSpeedGif)?.visibility = View.GONE
        }
    }

    /**
     * The setter pushes each value onto the seek bar, which clamps it to its own range; the field
     * keeps the unclamped value.
     */
    var durationCurrent = 0
        set(value) {
            field = value
            findViewById<SeekBar>(R.id.seekBar)?.progress = field
        }

    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {

        }
    }

    /**
     * Returns false when the back press was consumed by closing a visible panel, and true when the
     * caller should go on with its own back handling.
     */
    fun isBackContinue(): Boolean {
        if (findViewById<LinearLayout>(R.id.rootViewSpeedGif).visibility == View.VISIBLE) {
            onClose()
            show(false)
            return false
        }
        return true
    }


}
