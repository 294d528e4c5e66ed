/*
 * A full-screen dialog that first asks whether to archive a project and then shows an archiving
 * progress bar. No calls noVideoListener. Yes swaps the question layout for the progress layout
 * and calls yesVideoListener, after which the caller feeds values through updateProgress. An ad
 * view given to setAds is moved into the ad container each time the dialog is shown. On dismiss it
 * is removed and handed back through onViewAds, so the caller can place it elsewhere.
 */
package g3.videoeditor.popup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import g3.videoeditor.R
import g3.videoeditor.popup.archiveprogressbar.ProgressBar
import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin
import mylibsutil.util.UtilDialog

class PopupArchiveProject(
    private val activity: Activity,
    private val yesVideoListener: () -> Unit,
    private val noVideoListener: () -> Unit,
    private val onViewAds: (View) -> Unit
) :
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen),
    OnCustomClickListener {
    val tag = "PopupBackMainEditor"
    private var viewAds: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilDialog.setBackGroundTras(this)
        // Back presses and outside taps cannot close it; it closes only when dismiss is called.
        setCancelable(false)
        setContentView(R.layout.popup_archive_project)
        // A no-op click handler makes the root take taps on empty space, so they do nothing.
        findViewById<RelativeLayout>(R.id.rootPopupArchiveEditor).setOnClickListener { }
        //Set click
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(
            findViewById<View>(R.id.archiveBtnNo) as TextView,object :
                OnCustomClickListener{
                override fun OnCustomClick(v: View?, event: MotionEvent?) {
                    noVideoListener.invoke()
                }

            })
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(
            findViewById<View>(R.id.archiveBtnYes) as TextView,object :
                OnCustomClickListener{
                // The layouts are switched before the listener runs, so the progress bar is
                // already visible when the caller starts reporting progress.
                override fun OnCustomClick(v: View?, event: MotionEvent?) {
                    findViewById<LinearLayout>(R.id.archiveLayoutAsk).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.archiveLayoutProgress).visibility =
                        View.VISIBLE
                    yesVideoListener.invoke()
                }

            })

    }

    fun setAds(llAds: View) {
        viewAds = llAds
    }

    /**
     * The container is cleared and viewAds is detached from any current parent before it is added.
     * A View can have only one parent, and addView throws IllegalStateException otherwise. This
     * does nothing until setAds has supplied a view.
     */
    fun showAdsView() {
        if (viewAds != null) {
            if (findViewById<LinearLayout>(R.id.llAdsArchive).childCount > 0) {
                findViewById<LinearLayout>(R.id.llAdsArchive).removeAllViews()
            }
            if (viewAds?.parent != null) {
                val parent = viewAds!!.parent as ViewGroup
                parent.removeView(viewAds)
            }
            findViewById<LinearLayout>(R.id.llAdsArchive).addView(viewAds)
            findViewById<LinearLayout>(R.id.llAdsArchive).visibility =
                View.VISIBLE
        }
    }

    /**
     * The value is passed straight to the custom ProgressBar; no range is checked here.
     */
    fun updateProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.archiveProgress).setPercentage(
            progress);
    }

    /**
     * Runs after super.show(), so onCreate has already inflated the layout. It resets the dialog
     * to the question state, so a reused dialog does not reopen showing the progress bar.
     */
    override fun show() {
        super.show()
        findViewById<LinearLayout>(R.id.archiveLayoutAsk).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.archiveLayoutProgress).visibility =
            View.GONE
        showAdsView()
    }

    /**
     * Dismisses only when the clicked view has the cancel button id; v is asserted non-null.
     */
    override fun OnCustomClick(v: View?, event: MotionEvent?) {
        when (v!!.id) {
            R.id.btnCancelPopupBackMainEditor -> {
                dismiss()
            }
        }
    }

    /**
     * The container lookup uses ?., so clearing is skipped if the container is not found. Whenever
     * an ad view was set, it is returned to the caller after every dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        if (viewAds != null) {
            findViewById<LinearLayout>(R.id.llAdsArchive)?.removeAllViews()
            onViewAds(viewAds!!)
        }
    }

}
