/*
 * A cancelable full-screen exit confirmation. No, or a tap on the root, only closes the dialog.
 * Yes closes it, asks the activity to finish and then ends the process. An ad view passed to
 * showAds is added to the container only when the container is empty. Once set, the view is handed
 * back through onViewAds on every dismiss.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import g3.videoeditor.R
import kotlin.system.exitProcess
import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin
import mylibsutil.util.UtilDialog

class PopupBackMenu(
    private val activity: Activity,
    private val onViewAds: (View) -> Unit,
) : Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen),
    OnCustomClickListener {

    private var viewAds: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        setCancelable(true)
        setContentView(R.layout.popup_back_menu)

        findViewById<LinearLayout>(R.id.rootPopupBackMenu).setOnClickListener {
            dismiss()
        }

        // Both buttons use the alpha touch helper, which reports clicks to this dialog's
        // OnCustomClick.
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(findViewById<View>(R.id.btnNoPopupBackMenu) as TextView, this)
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(findViewById<View>(R.id.btnYesPopupBackMenu) as TextView, this)
    }

    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {
            taldatia.gifeditor.gifmaker.R.id.btnNoPopupBackMenu -> {
                dismiss()
            }

            taldatia.gifeditor.gifmaker.R.id.btnYesPopupBackMenu -> {
                dismiss()
                activity.finish()
                // exitProcess(0) ends the process as soon as finish() has been requested, so
                // nothing after it in this handler runs.
                exitProcess(0)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (viewAds != null) {
            findViewById<LinearLayout>(R.id.llAdsBackHome)?.removeAllViews()
            onViewAds(viewAds!!)
        }
    }

    /**
     * The view is stored for dismiss even when adding is skipped because the container already has
     * a child. It is not detached from any existing parent first, so it must have no parent or
     * addView throws.
     */
    fun showAds(viewAds: View) {
        this.viewAds = viewAds
        if (findViewById<LinearLayout>(R.id.llAdsBackHome).childCount == 0) {
            val mediumContainerView = findViewById<LinearLayout>(R.id.llAdsBackHome)
            mediumContainerView!!.addView(viewAds)
        }
    }
}
