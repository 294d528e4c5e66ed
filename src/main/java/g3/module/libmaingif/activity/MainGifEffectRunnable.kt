/*
 * Opens the effect tool. It marks the effect icon and label and makes the effect layout the
 * activity's current panel. It then attaches a fresh trim-strip adapter built from mListPathImage
 * to the effect RecyclerView, and calls createFilterNewUtils as the final step.
 */
package g3.module.libmaingif.activity

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import g3.module.libmaingif.R
import g3.module.libmaingif.adapter.MainGifTrimListPhotoEditor
import g3.module.libmaingif.apputils.MainGifAppUtil

internal class MainGifEffectRunnable(
    private val owner: MainGifEffectLambda
) : Runnable {

    override fun run() {
        owner.activity.selectFatherTool(
            owner.activity.findViewById(R.id.g3MainGifFratherToolsImgEffect),
            owner.activity.findViewById(
                R.id.g3MainGifFratherToolsTvEffect
            )
        )

        // If a different panel is recorded, visibleAndHideView gets the effect layout and that
        // panel. With none recorded, or with effect already current, the layout is just shown.
        if (owner.activity.mCurrentViewVisible != null &&
            owner.activity.mCurrentViewVisible != owner.activity.findViewById<LinearLayout>(R.id.g3MainGifLayoutEffect)
        ) {
            MainGifAppUtil().visibleAndHideView(
                owner.activity,
                owner.activity.findViewById(R.id.g3MainGifLayoutEffect),
                owner.activity.mCurrentViewVisible!!
            )
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3MainGifLayoutEffect)
        } else {
            owner.activity.findViewById<LinearLayout>(R.id.g3MainGifLayoutEffect).visibility =
                View.VISIBLE
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3MainGifLayoutEffect)
        }
        val itemWidth = MainGifAppUtil().getWidthItemTrimPhoto(owner.activity, 8, 100f)
        // Rebuilt on every run with the same width arguments, 8 and 100f, as the brush and
        // decoration strips.
        owner.activity.mTrimEffectAdapter = MainGifTrimListPhotoEditor(
            MainGifAppUtil().setListImageTrim(owner.activity.mListPathImage),
            itemWidth
        )

        owner.activity.findViewById<RecyclerView>(R.id.g3LayoutTrimEffectRcvTrimmerCustomEffect).adapter =
            owner.activity.mTrimEffectAdapter
        // Called only after the new adapter is attached to the RecyclerView.
        owner.activity.createFilterNewUtils()
    }


}
