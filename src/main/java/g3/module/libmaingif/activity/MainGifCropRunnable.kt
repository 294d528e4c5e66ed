/*
 * Opens the crop tool. It marks the crop icon and label and makes the custom crop view the
 * activity's current panel. It calls initViewCrop only after that view has been made visible.
 */
package g3.module.libmaingif.activity

import android.view.View

import g3.module.libmaingif.R
import g3.module.libmaingif.apputils.MainGifAppUtil
import g3.module.libmaingif.customview.MainGifCustomCropView

internal class MainGifCropRunnable(
    private val owner: MainGifCropLambda
) : Runnable {

    override fun run() {
        owner.activity.selectFatherTool(
            owner.activity.findViewById(R.id.g3MainGifFratherToolsImgCrop),
            owner.activity.findViewById(
                R.id.g3MainGifFratherToolsTvCrop
            )
        )
        // A different open panel is handed, with the crop view, to visibleAndHideView; otherwise
        // the crop view is just made visible. Either way, mCurrentViewVisible ends up pointing at
        // the crop view.
        if (owner.activity.mCurrentViewVisible != null &&
            owner.activity.mCurrentViewVisible != owner.activity.findViewById<MainGifCustomCropView>(R.id.g3MainGifHomeCustomCropView)
        ) {
            MainGifAppUtil().visibleAndHideView(
                owner.activity,
                owner.activity.findViewById(R.id.g3MainGifHomeCustomCropView),
                owner.activity.mCurrentViewVisible!!
            )
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3MainGifHomeCustomCropView)

        } else {
            owner.activity.findViewById<MainGifCustomCropView>(R.id.g3MainGifHomeCustomCropView).visibility =
                View.VISIBLE
            owner.activity.mCurrentViewVisible =
                owner.activity.findViewById(R.id.g3MainGifHomeCustomCropView)
        }
        // Runs on every selection, including when crop was already the current panel.
        owner.activity.initViewCrop()
    }
}
