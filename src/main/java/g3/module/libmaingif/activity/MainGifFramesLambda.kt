/*
 * Switches the main GIF screen to its frames panel when invoked. It highlights the frames tool,
 * shows the panel and records it as the activity's current panel. It then rebuilds the trim list
 * from mListPathImage and calls getFrameOnline. All of this runs inside runOnUiThread, so invoking
 * it from a background thread is allowed.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import g3.module.libmaingif.R
import g3.module.libmaingif.adapter.MainGifTrimListPhotoEditor
import g3.module.libmaingif.apputils.MainGifAppUtil

internal class MainGifFramesLambda(private val activity: MainGifLibMainGifActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.runOnUiThread {

            // Highlight the frames tool before switching panels.
            activity.selectFatherTool(activity.findViewById<View>(R.id.g3MainGifFratherToolsImgFrames) as ImageView,
                    activity.findViewById<View>(R.id.g3MainGifFratherToolsTvFrames) as TextView)
            // Animate a swap only when another panel is showing; with none, or frames already
            // current, just make the frames panel visible.
            if (activity.mCurrentViewVisible != null && activity.mCurrentViewVisible !== activity.findViewById<View>(R.id.g3MainGifLayoutFrames)) {
                // The panel to show goes first, and the one being replaced goes second.
                MainGifAppUtil().visibleAndHideView(activity, activity.findViewById(R.id.g3MainGifLayoutFrames), activity.mCurrentViewVisible!!)
                // Both branches record frames as the current panel, so the next tool switch knows
                // what to hide.
                activity.mCurrentViewVisible = activity.findViewById(R.id.g3MainGifLayoutFrames)
            } else {
                activity.findViewById<View>(R.id.g3MainGifLayoutFrames).visibility = View.VISIBLE
                activity.mCurrentViewVisible = activity.findViewById(R.id.g3MainGifLayoutFrames)
            }
            val widthItemTrimPhoto = MainGifAppUtil().getWidthItemTrimPhoto(activity, 8, 100f)
            // The adapter is rebuilt on every click, so it reflects the current mListPathImage.
            activity.mTrimFrameAdapter = MainGifTrimListPhotoEditor(MainGifAppUtil().setListImageTrim(activity.mListPathImage), widthItemTrimPhoto)
            val rvListTrim = activity.findViewById<View>(R.id.g3GifRvTrimFrame) as RecyclerView
            rvListTrim.adapter = activity.mTrimFrameAdapter
            // Runs after the adapter is in place, on every click.
            activity.getFrameOnline()
        }
    }
}
