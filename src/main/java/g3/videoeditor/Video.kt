/*
 * One shared, mutable video size; saveVideo reads it as the output width and height.
 */
package g3.videoeditor

import g3.version2.WidthHeight

/** The size of the video being edited. */
object Video {
    var widthHeightVideo = WidthHeight(720, 720)
}
