/*
 * Shows a dialog with no title and a transparent window background that displays a category's
 * image, name, item count and tab title, and offers a watch-video action. The caller constructs
 * it, then calls containerAdsVideo to fill the views and attach the click handlers before showing
 * it. Tapping the watch area runs the supplied callback and then dismisses, while the close icon
 * only dismisses.
 */
package g3.module.gifmodulefilter_new.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import g3.module.gifmodulefilter_new.R

class GifVideoAdsDialog (context: Context, private val callbackAdsClick:()->Unit) : Dialog(context) {

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * feature requests once content has been added.
     */
    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.ThemeDialog)
        setContentView(R.layout.gif_bg_change_layout_dialog_ads_filter_new)
    }

    /**
     * Returns this so calls can be chained, as in GifVideoAdsDialog(ctx) { ...
     * }.containerAdsVideo(...).show().
     */
    fun containerAdsVideo(nameFolder:String,sizeCate:Int,image:String,nameTab:String): GifVideoAdsDialog {
        setDataAds(nameFolder, sizeCate, image, nameTab)
        listenerVideoAds()
        return this
    }

    private fun listenerVideoAds() {
        // The callback runs before dismiss, so it fires while the dialog is still showing.
        findViewById<RelativeLayout>(R.id.bgchangeViewWathVideoDialog)!!.setOnClickListener {
            callbackAdsClick.invoke()
            dismiss()
        }

        findViewById<LinearLayout>(R.id.bgChangeIcCloseDialogAds)!!.setOnClickListener {
            dismiss()
        }
    }

    private fun setDataAds(nameFolder: String, sizeCate: Int, image: String, nameTab: String) {
        // Glide loads the image string asynchronously into the rounded icon. Each findViewById!!
        // throws if the layout lacks that id.
        Glide.with(context)
            .load(image)
            .into(findViewById<RoundedImageView>(R.id.bgchange_icon_cate_dialog_ads)!!)

        val tvNameCateDialogAds = findViewById<TextView>(R.id.bgchange_name_cate_dialog_ads)!!
        tvNameCateDialogAds.text = nameFolder

        val tvCateTotalItemDialogAds = findViewById<TextView>(R.id.bgchange_cate_total_item_dialog_ads)!!
        // The count is shown as a bare number, so 12 displays as "12".
        tvCateTotalItemDialogAds.text = sizeCate.toString()

        val tvTitleDialogAds = findViewById<TextView>(R.id.bgChangeTvTitleDialog)!!
        tvTitleDialogAds.text = nameTab
    }

}
