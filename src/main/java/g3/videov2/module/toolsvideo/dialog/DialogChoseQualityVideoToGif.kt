/*
 * Dialog built in code as a vertical list of three rows, each labelled with a "p" suffix. A tap
 * closes the dialog and passes that row's string constant to the listener.
 */
package g3.videov2.module.toolsvideo.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView

/** Asks for the GIF width: 360, 480 or 720. */
class DialogChoseQualityVideoToGif(activity: Activity) : Dialog(activity) {
    /**
     * Callers receive these bare strings, not the displayed labels, so comparisons must use them.
     */
    companion object {
        const val TYPE_360 = "360"
        const val TYPE_480 = "480"
        const val TYPE_720 = "720"
    }

    private var listener: DialogChoseQualityVideoToGifListener? = null

    init {
        val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        for (type in arrayOf(TYPE_360, TYPE_480, TYPE_720)) {
            layout.addView(TextView(activity).apply {
                text = "${type}p"
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    // Dismissal comes first; with no listener set, the choice is lost.
                    dismiss()
                    listener?.onChoseQuality(type)
                }
            })
        }
        setContentView(layout)
    }

    fun setListener(l: DialogChoseQualityVideoToGifListener) {
        listener = l
    }
}
