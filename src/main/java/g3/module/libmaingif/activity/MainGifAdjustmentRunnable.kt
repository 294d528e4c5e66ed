/*
 * Switches the editor to the adjustment tool. It marks the tool's icon and label through
 * selectFatherTool, then makes the custom adjustment view the activity's visible panel. It records
 * that view in mCurrentViewVisible, the field the tool runnables read and write to know which
 * panel is open.
 */
package g3.module.libmaingif.activity

import android.view.View

import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.customview.MainGifCustomAdjustmentView

internal class MainGifAdjustmentRunnable(
    private val owner: MainGifAdjustmentLambda
) : Runnable {

    override fun run() {
        owner.activity.selectFatherTool(
            owner.activity.findViewById(R.id.g3MainGifFratherToolsImgAdjustment),
            owner.activity.findViewById(
                R.id.g3MainGifFratherToolsTvAdjustment
            )
        )
        // A different recorded panel is handed, with the adjustment view, to visibleAndHideView.
        // With nothing recorded, or with adjustment already current, the view is simply made
        // visible.
        if (owner.activity.mCurrentViewVisible != null &&
            owner.activity.mCurrentViewVisible != owner.activity.findViewById<MainGifCustomAdjustmentView>(
                R.id.g3MainGifHomeCustomAdjustmentView
            )
        ) {
            MainGifAppUtil().visibleAndHideView(
                owner.activity,
                owner.activity.findViewById(R.id.g3MainGifHomeCustomAdjustmentView),
                owner.activity.mCurrentViewVisible!!
            )
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3MainGifHomeCustomAdjustmentView)
        } else {
            owner.activity.findViewById<MainGifCustomAdjustmentView>(R.id.g3MainGifHomeCustomAdjustmentView).visibility =
                View.VISIBLE
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3MainGifHomeCustomAdjustmentView)
        }
    }
}
