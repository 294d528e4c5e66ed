/*
 * Builds, once per instance, the nine ratio entries the crop panel shows, each with a label
 * formatted from both numbers and an icon chosen by its shape.
 */
package g3.module.libmaingif.apputils

import android.content.Context
import g3.module.libmaingif.R
import g3.module.libmaingif.entities.MainGifRatioImageModel

// The crop ratios offered by the crop panel. The longer side is 1 and the shorter its share.
class MainGifRatioConfigUtil(context: Context) {

    val listImage = ArrayList<MainGifRatioImageModel>()

    init {
        val ratios = arrayOf(1 to 1, 4 to 5, 3 to 4, 2 to 3, 9 to 16, 5 to 4, 4 to 3, 3 to 2, 16 to 9)
        for ((i, r) in ratios.withIndex()) {
            // Each side is divided by the longer one: 4:5 gives w 0.8 and h 1; 16:9 gives w 1 and
            // h 0.5625.
            val w = r.first.toFloat() / Math.max(r.first, r.second)
            val h = r.second.toFloat() / Math.max(r.first, r.second)
            // The index is the entry's id, 0 to 8, and the model takes h before w; w below h picks
            // the portrait icon, w above h landscape, and equal sides square.
            listImage.add(
                MainGifRatioImageModel(
                    i, h, w,
                    R.drawable.g3_gif_module_maingif_bg_ratio,
                    context.getString(R.string.g3_gif_module_maingif_ratio, r.first, r.second),
                    if (w < h) R.drawable.g3_gif_module_maingif_ic_ratio_portrait
                    else if (w > h) R.drawable.g3_gif_module_maingif_ic_ratio_landscape
                    else R.drawable.g3_gif_module_maingif_ic_ratio_square,
                    R.drawable.g3_gif_module_maingif_bg_ratio_select
                )
            )
        }
    }
}
