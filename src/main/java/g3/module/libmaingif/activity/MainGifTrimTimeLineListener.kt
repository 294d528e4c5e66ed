/*
 * Trim listener that only logs the start and end values at error level under the tag "TAG".
 */
package g3.module.libmaingif.activity

import android.util.Log

import g3.gifphoto.view.customview.G3GifModuleListPhotovideogifCustomTimeLineTrimView

class MainGifTrimTimeLineListener : G3GifModuleListPhotovideogifCustomTimeLineTrimView.OnTrimTimeLineListener {
    override fun onTrimTimeLine(start: Int, end: Int) {
        Log.e("TAG", "start $start end $end")
    }
}
