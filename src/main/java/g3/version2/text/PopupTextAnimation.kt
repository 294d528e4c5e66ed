/*
 * Runs the text-animation popup in the editor, with In, Out and Combo tabs that each put a fresh
 * fragment into frameAnimationText and highlight their own icon and label. onCreate looks up the
 * views and then calls listener, which dereferences them with !!, so the order matters. show calls
 * fillData before the base show, which reads the selected text sticker's transition index, sets up
 * the None button and list, and opens the In tab by default. setSelectAll is the one place that
 * changes tab colours, so only one tab is highlighted at a time.
 */
package g3.version2.text

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import g3.version2.BaseUIFilter
import g3.version2.text.fragment.TextComboAnimationFragment
import g3.version2.text.fragment.TextInAnimationFragment
import g3.version2.text.fragment.TextOutAnimationFragment
import g3.videoeditor.R
import g3.videoeditor.activity.MainEditorActivity
import g3.videoeditor.customView.CustomViewMain

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin

class PopupTextAnimation(private val mainEditorActivity: MainEditorActivity?, private val layoutParent: FrameLayout, private val idTitle: Int, private val idLayout: Int) :
        BaseUIFilter(mainEditorActivity, layoutParent, idTitle, idLayout), OnCustomClickListener {

    val tag = "PopupTextColor"
    var recyclerViewListAnimTextSticker: RecyclerView? = null

    var imgBackTextAnim: android.widget.ImageView?=null
    var btnNoneAnimTextSticker: LinearLayout?=null

    /**
     * Tab containers; each touch handler is attached to one of these in listener.
     */
    var animIn: LinearLayout?=null
    var animOut:LinearLayout?=null
    var animCombo:LinearLayout?=null

     /**
      * Icon and label pairs that setSelectAll recolours; imgAniIOut is bound to R.id.imgAniOut.
      */
     var imgAniIn:android.widget.ImageView?=null
     var imgAniIOut:android.widget.ImageView?=null
     var imgAniCombo:android.widget.ImageView?=null
     var txtAniIn:android.widget.TextView?=null
     var txtAniOut:android.widget.TextView?=null
     var txtAniCombo:android.widget.TextView?=null

    /**
     * Both apply buttons are hidden, so this popup offers no apply action of its own.
     */
    override fun onCreate() {
        btnApplyForAll?.setVisibility(View.INVISIBLE)
        btnApply?.setVisibility(View.INVISIBLE)

        recyclerViewListAnimTextSticker  = layout?.findViewById(R.id.recyclerViewListAnimTextSticker)
        btnNoneAnimTextSticker = layout?.findViewById(R.id.btnNoneAnimTextSticker)
        animIn = layout?.findViewById(R.id.animIn)
        animOut = layout?.findViewById(R.id.animOut)
        animCombo = layout?.findViewById(R.id.animCombo)
        imgBackTextAnim = layout?.findViewById(R.id.imgBackTextAnim)

        imgAniIn = layout?.findViewById(R.id.imgAniIn)
        imgAniIOut = layout?.findViewById(R.id.imgAniOut)
        imgAniCombo = layout?.findViewById(R.id.imgAniCombo)
        txtAniIn = layout?.findViewById(R.id.txtAniIn)
        txtAniOut = layout?.findViewById(R.id.txtAniOut)
        txtAniCombo = layout?.findViewById(R.id.txtAniCombo)

        // Must run after the lookups above, because listener uses !! on these views and would
        // throw if any were still null.
        listener()
    }

    /**
     * Each tab handler resets the highlight, creates a new fragment, calls init with the activity,
     * and then replaces the current content, so tab state is not reused between touches. The back
     * image only calls hide.
     */
    fun listener(){

        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(animIn!!, object : OnCustomClickListener{
            override fun OnCustomClick(v: View, event: MotionEvent) {
                setSelectAll(imgAniIn!!, txtAniIn!!)
                val frag = TextInAnimationFragment()
                frag.init(mainEditorActivity!!)
                showFragment(frag)
            } })

        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(animOut!!, object : OnCustomClickListener{
            override fun OnCustomClick(v: View, event: MotionEvent) {
                setSelectAll(imgAniIOut!!, txtAniOut!!)
                val frag = TextOutAnimationFragment()
                frag.init(mainEditorActivity!!)
                showFragment(frag)
            } })

        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(animCombo!!, object : OnCustomClickListener{
            override fun OnCustomClick(v: View, event: MotionEvent) {
            setSelectAll(imgAniCombo!!, txtAniCombo!!)
            val frag = TextComboAnimationFragment()
            frag.init(mainEditorActivity!!)
            showFragment(frag)
             } })


        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(imgBackTextAnim!!, object : OnCustomClickListener{
            override fun OnCustomClick(v: View, event: MotionEvent) {
            hide()
             } })


    }

    /**
     * replace removes whatever fragment is in frameAnimationText. If mainEditorActivity is null,
     * the ?. yields null and the !! throws.
     */
    fun showFragment(fragment: Fragment){
        var ft =  mainEditorActivity?.supportFragmentManager!!.beginTransaction()
        ft.replace(R.id.frameAnimationText, fragment)
        ft.commit()
    }

    /**
     * fillData runs first, so the tab content and None button are set before the base class shows
     * the layout.
     */
    override fun show() {
        fillData()
        super.show()
    }

    override fun onApplyForAll() {
        super.onApplyForAll()

    }

    /**
     * Does nothing when mainEditorActivity is null. Otherwise it always switches to the In tab,
     * whatever tab was open before.
     */
    override fun fillData() {

        if(mainEditorActivity!=null) {

            val indexTransition = mainEditorActivity!!.findViewById<CustomViewMain>(R.id.customViewMain).getControllerTextSticker().getIndexTransition()
            // A negative index means no transition is set. For example, -1 shows the None button,
            // while 3 hides it and scrolls the list to position 3.
            if(indexTransition<0){
                this.btnNoneAnimTextSticker?.visibility = android.view.View.VISIBLE
            }else{
                this.btnNoneAnimTextSticker?.visibility = android.view.View.GONE
                this.recyclerViewListAnimTextSticker?.scrollToPosition(indexTransition)
            }

            val frag = TextInAnimationFragment()
            frag.init(mainEditorActivity!!)
            showFragment(frag)
            setSelectAll(imgAniIn, txtAniIn)

        }

    }

    override fun OnCustomClick(v: View, event: MotionEvent) {

    }

    /**
     * All three pairs are reset to #AF90C3, then only the given pair is recoloured: icon #DF4EE9,
     * text #000000. Passing nulls leaves every tab in the reset colour.
     */
    fun setSelectAll(img: ImageView?, txt: TextView?){
        imgAniIn?.setColorFilter(Color.parseColor("#AF90C3"))
        imgAniIOut?.setColorFilter(Color.parseColor("#AF90C3"))
        imgAniCombo?.setColorFilter(Color.parseColor("#AF90C3"))
        txtAniIn?.setTextColor(Color.parseColor("#AF90C3"))
        txtAniOut?.setTextColor(Color.parseColor("#AF90C3"))
        txtAniCombo?.setTextColor(Color.parseColor("#AF90C3"))

        img?.setColorFilter(Color.parseColor("#DF4EE9"))
        txt?.setTextColor(Color.parseColor("#000000"))
    }

}
