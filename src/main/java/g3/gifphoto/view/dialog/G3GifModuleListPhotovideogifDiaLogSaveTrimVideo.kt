/*
 * Shows a non-cancellable dialog whose text is the processing string filled with a percentage;
 * showDialog resets it to 0 before showing, and updateTextProgress changes it afterwards.
 */
package g3.gifphoto.view.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import g3.gifphoto.modulelistphotovideogif.R

/** The "processing" dialog of a split or save, with its progress in percent. */
class G3GifModuleListPhotovideogifDiaLogSaveTrimVideo(private val activity: Activity) : Dialog(activity) {
    private val textProgress: TextView

    init {
        setContentView(R.layout.g3_gif_module_listphotovideogif_dialog_processing)
        // Back presses and outside touches can't close it, so the owner must dismiss it.
        setCancelable(false)
        textProgress = findViewById(R.id.g3DiaLogprocessingTvProgress)
    }

    fun showDialog() {
        updateTextProgress(0)
        if (!activity.isFinishing) show()
    }

    fun updateTextProgress(progress: Int) {
        textProgress.text = activity.getString(R.string.g3_gif_module_listphotovideogif_processing, progress)
    }
}
