package g3.videov2.module.toolsvideo.activity

import android.content.res.Resources

/** Pixels to density-independent pixels. */
fun px2dp(px: Float): Float = px / Resources.getSystem().displayMetrics.density
