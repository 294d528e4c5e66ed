/*
 * Opens the speed panel. It highlights the speed tool, makes the speed panel the visible one,
 * records it in mCurrentViewVisible in every branch, then calls initViewSpeed.
 */
package g3.module.libmaingif.activity

import android.view.View

import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil

class MainGifSpeedToolRunnable(private val action: MainGifOnClickSpeedAction) : Runnable {
    override fun run() {
        val activity = action.activity
        activity.selectFatherTool(
            activity.findViewById(R.id.g3MainGifFratherToolsImgSpeed),
            activity.findViewById(R.id.g3MainGifFratherToolsTvSpeed)
        )
        if (activity.mCurrentViewVisible != null) {
            // When a different panel is showing, both panels go to visibleAndHideView, with the
            // speed panel first and the old panel second.
            if (activity.mCurrentViewVisible != activity.findViewById<View>(R.id.g3MainGifHomeGifSpeed)) {
                MainGifAppUtil().visibleAndHideView(
                    activity,
                    activity.findViewById(R.id.g3MainGifHomeGifSpeed),
                    activity.mCurrentViewVisible!!
                )
                activity.mCurrentViewVisible = activity.findViewById(R.id.g3MainGifHomeGifSpeed)
            } else {
                // The speed panel is already the current one, so it is only made visible; a
                // repeated tap on the speed tool lands here.
                activity.findViewById<View>(R.id.g3MainGifHomeGifSpeed).visibility = View.VISIBLE
                activity.mCurrentViewVisible = activity.findViewById(R.id.g3MainGifHomeGifSpeed)
            }
        } else {
            // No panel is recorded yet, so there is nothing to hide and the speed panel is simply
            // shown.
            activity.findViewById<View>(R.id.g3MainGifHomeGifSpeed).visibility = View.VISIBLE
            activity.mCurrentViewVisible = activity.findViewById(R.id.g3MainGifHomeGifSpeed)
        }
        activity.initViewSpeed()
    }
}
