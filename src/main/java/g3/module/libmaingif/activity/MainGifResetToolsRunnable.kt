/*
 * Switches the tool bar to its reset entry. It highlights the reset icon and label through
 * selectFatherTool, then hides the adjustment view and the effect and frames layouts.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.LinearLayout

import g3.module.libmaingif.R
import g3.module.libmaingif.customview.MainGifCustomAdjustmentView

class MainGifResetToolsRunnable(private val action: MainGifOnClickResetAction) : Runnable {
    override fun run() {
        action.activity.selectFatherTool(
            action.activity.findViewById(R.id.g3MainGifFratherToolsImgReset),
            action.activity.findViewById(R.id.g3MainGifFratherToolsTvReset)
        )

        // These three panels are set to GONE rather than INVISIBLE, so they also give up their
        // layout space.
        action.activity.findViewById<MainGifCustomAdjustmentView>(R.id.g3MainGifHomeCustomAdjustmentView)
            .visibility = View.GONE
        action.activity.findViewById<LinearLayout>(R.id.g3MainGifLayoutEffect).visibility =
            View.GONE
        action.activity.findViewById<LinearLayout>(R.id.g3MainGifLayoutFrames).visibility =
            View.GONE
    }
}
