/*
 * Opens the brush tool. It marks the brush icon and label, shows the brush view and makes the
 * brush layout the current panel. It then builds a fresh trim-strip adapter from the activity's
 * image paths and attaches it to the brush RecyclerView, and initTrimBrushAdapter runs last.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import g3.module.libmaingif.R
import g3.module.libmaingif.adapter.MainGifTrimListPhotoEditor
import g3.module.libmaingif.apputils.MainGifAppUtil

internal class MainGifBrushRunnable(
    private val owner: MainGifBrushLambda
) : Runnable {

    override fun run() {
        owner.activity.selectFatherTool(
            owner.activity.findViewById(R.id.g3MainGifFratherToolsImgBrush),
            owner.activity.findViewById(
                R.id.g3MainGifFratherToolsTvBrush
            )
        )
        // The brush view is set visible on every run, whichever branch below is taken.
        owner.activity.findViewById<View>(R.id.g3GifBrushView).visibility = View.VISIBLE
        if (owner.activity.mCurrentViewVisible != null &&
            owner.activity.mCurrentViewVisible != owner.activity.findViewById<LinearLayout>(R.id.g3GifLayoutBrush)
        ) {
            MainGifAppUtil().visibleAndHideView(
                owner.activity,
                owner.activity.findViewById(R.id.g3GifLayoutBrush),
                owner.activity.mCurrentViewVisible!!
            )
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3GifLayoutBrush)
        } else {
            owner.activity.findViewById<LinearLayout>(R.id.g3GifLayoutBrush).visibility =
                View.VISIBLE
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3GifLayoutBrush)
        }

        // Each run replaces mTrimBrushAdapter with a new adapter, and the item width comes from
        // getWidthItemTrimPhoto called with 8 and 100f.
        val itemWidth = MainGifAppUtil().getWidthItemTrimPhoto(owner.activity, 8, 100f)
        owner.activity.mTrimBrushAdapter = MainGifTrimListPhotoEditor(
            MainGifAppUtil().setListImageTrim(owner.activity.mListPathImage),
            itemWidth
        )

        owner.activity.findViewById<RecyclerView>(R.id.g3GifRvTrimBrush).adapter =
            owner.activity.mTrimBrushAdapter

        // Called only after the new adapter is stored in the activity and attached to the
        // RecyclerView.
        owner.activity.initTrimBrushAdapter()
    }
}
