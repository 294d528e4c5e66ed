/*
 * onPreRequest always runs; onNextActivity runs afterwards, and only if the activity is not
 * finishing.
 */
package g3.gifphoto.view.apputils

import android.app.Activity

/** The ad step before a picker screen: no ad is shown here, so the next screen opens at once. */
object G3GifModuleListPhotovideogifAppAds {
    fun clickNativeAdsCallback(
        activity: Activity,
        onPreRequest: () -> Unit,
        onNextActivity: () -> Unit,
        offNativeNeedQuestion: Boolean
    ) {
        onPreRequest()
        if (!activity.isFinishing) onNextActivity()
    }
}
