/*
 * Runs on the UI thread when invoked as a plain () -> Unit. It highlights the trim tool, shows the
 * trim panel in place of the panel held in activity.mCurrentViewVisible, and records the trim
 * panel there. Only then does it call initViewTrim. Every tool switch reads and replaces that
 * activity field.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil

internal class MainGifTrimLambda(private val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.runOnUiThread {

            // Highlight the trim tool before switching panels.
            activity.selectFatherTool(activity.findViewById<View>(R.id.g3MainGifFratherToolsImgTrim) as ImageView,
                    activity.findViewById<View>(R.id.g3MainGifFratherToolsTvTrim) as TextView)
            // Animate a swap only when another panel is showing; with none, or trim already
            // current, just make the trim panel visible.
            if (activity.mCurrentViewVisible != null && activity.mCurrentViewVisible !== activity.findViewById<View>(R.id.g3MainGifHomeTrimVideo)) {
                // The trim panel is passed first and the panel being left second.
                MainGifAppUtil().visibleAndHideView(activity, activity.findViewById(R.id.g3MainGifHomeTrimVideo), activity.mCurrentViewVisible!!)
                // Recorded so the next tool switch knows it must hide the trim panel.
                activity.mCurrentViewVisible = activity.findViewById(R.id.g3MainGifHomeTrimVideo)
            } else {
                activity.findViewById<View>(R.id.g3MainGifHomeTrimVideo).visibility = View.VISIBLE
                activity.mCurrentViewVisible = activity.findViewById(R.id.g3MainGifHomeTrimVideo)
            }
            // Trim views are set up after the panel is visible.
            activity.initViewTrim()
        }
    }
}
