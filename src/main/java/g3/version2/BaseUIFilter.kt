/*
 * Builds an editor bottom panel lazily from a layout resource and toggles it on screen. The first
 * show inflates the layout, binds the back, apply, apply-for-all and reset buttons to one touch
 * listener, runs onCreate, then attaches the view and calls fillData on the UI thread. Later shows
 * only refill the panel and make it visible. Button taps end in hide plus the onCancel, onApply or
 * onReset callbacks that the owner assigns.
 */
package g3.version2

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain
import g3.videoeditor.myenum.TypeControlSticker

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

abstract class BaseUIFilter(
    private val mainEditorActivity: MainEditorActivity?,
    private val layoutParent: FrameLayout?,
    private val idTitle : Int,
    private val idLayout : Int,
) {

    var typeControlSticker : TypeControlSticker? = null

    var onCancel : () -> Unit = {}
    var onApply : () -> Unit = {}
    var onReset : () -> Unit = {}

    var layout : View?= null
    var layoutParentTitle : FrameLayout ? = null
    var btnApplyForAll : LinearLayout ? = null
    var btnApply : LinearLayout ? = null
    var btnReset : LinearLayout ? = null
    var btnBack : LinearLayout ? = null
    var txtTitle : TextView ? = null

    /**
     * Matches the touched view by equality against the button fields, so a view that is none of
     * them does nothing. A null view throws at the double-bang.
     */
    var onCustomClickListener : OnCustomClickListener = object : OnCustomClickListener {
        override fun OnCustomClick(v: View?, event: MotionEvent?) {
            when(v!!){
                btnBack -> onBack()
                btnApplyForAll -> onApplyForAll()
                btnApply -> onApplyForAll()
                btnReset -> onReset()
            }
        }
    }

    open fun show(){
        // A null layout means this is the first call, so the whole build runs and visibility is
        // left as inflated.
        if(layout == null) initViewInDoBackground()
        else{
            this.mainEditorActivity?.runOnUiThread {
                fillData()
                this.layout?.visibility = View.VISIBLE
                this.layout?.requestLayout()
                this.layout?.invalidate()
            }
        }
    }

    open fun hide(){
        this.mainEditorActivity?.runOnUiThread {
            this.layout?.visibility = View.GONE
            this.layout?.requestLayout()
            this.layout?.invalidate()
            CustomViewMain.setPreview(false)
        }
    }

    /**
     * hide and onCancel are not called directly; they run inside the callback passed to
     * showInterstitialWithTime along with time90s.
     */
    open fun onBack(){
        InstanceConnectLibWithAds.showInterstitialWithTime({
            hide()
            onCancel()
        },InstanceConnectLibWithAds.time90s)
    }

    open fun onApplyForAll(){
        hide()
        onApply()
    }

    private fun initViewInDoBackground(){
        // Inflation and view lookup run on the calling thread; only attaching and fillData are
        // posted to the UI thread. The cast requires the layout root to be a LinearLayout.
        layout = View.inflate(mainEditorActivity, idLayout, null) as LinearLayout?
        // Swallow clicks so they don't reach the views underneath
        layout?.setOnClickListener {  }
        findViewByIdBottom()
        // Runs after the button fields are bound and before the view is attached, so subclasses
        // can already use those fields.
        onCreate()
        this.mainEditorActivity?.runOnUiThread {
            layoutParent?.addView(layout)
            fillData()
            this.layout?.requestLayout()
            this.layout?.invalidate()
        }
    }

    private fun findViewByIdBottom(){
        layout?.apply {
            layoutParentTitle = findViewById(g3.videoeditor.R.id.layoutParentTitle)
            btnApplyForAll = findViewById(g3.videoeditor.R.id.btnApplyForAll)
            btnBack = findViewById(g3.videov2.module.uihome.R.id.btnBack)
            btnApply = findViewById(g3.videoeditor.R.id.btnApply)
            btnReset = findViewById(g3.videoeditor.R.id.btnReset)
            txtTitle = findViewById(g3.module.pickimage.R.id.txtTitle)
            // The title is set from a post, so it lands later rather than immediately.
            txtTitle?.post { txtTitle?.text = mainEditorActivity?.resources?.getString(idTitle) }
            btnBack?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, onCustomClickListener) }
            btnApplyForAll?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, onCustomClickListener) }
            btnApply?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, onCustomClickListener) }
            btnReset?.apply { UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(this, onCustomClickListener) }
        }
    }

    /**
     * Before the first show the layout is null, so isShow and isHide both return false.
     */
    fun isShow() : Boolean{
        return layout?.visibility == View.VISIBLE
    }

    fun isHide() : Boolean{
        return layout?.visibility == View.GONE || layout?.visibility == View.INVISIBLE
    }

    /**
     * Returns false after hiding and applying when the panel is visible. It returns true in every
     * other case, including before the first show.
     */
    open fun isBackContinue() : Boolean{
        if(isShow()){
            hide()
            onApplyForAll()
            return false
        }else{
            return true
        }
    }

    abstract fun fillData()

    abstract fun onCreate()
}
