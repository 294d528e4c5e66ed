/*
 * Formats a time as mm:ss; minutes do not wrap, so 3600000 gives 60:00.
 */
package g3.gifphoto.view.apputils

import java.util.Locale

object G3GifModuleListPhotovideogifConvertDurationUtils {
    /** 75000 gives "01:15". */
    fun convertMillisecondFormat(millis: Long): String =
        String.format(Locale.getDefault(), "%02d:%02d", millis / 60000, millis / 1000 % 60)
}
