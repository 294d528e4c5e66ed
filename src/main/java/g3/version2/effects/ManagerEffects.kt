/*
 * Builds one ManagerCustomViewItemInTimeLine on the given parent when constructed;
 * saveIndexFrameCurrentOfVideo starts at 0 and is only stored here.
 */
package g3.version2.effects

import android.widget.FrameLayout
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.videoeditor.activity.MainEditorActivity

/** The effects track of the editor and the frame a new effect starts at. */
class ManagerEffects(mainEditorActivity: MainEditorActivity, layoutParent: FrameLayout) {
    val managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine? = ManagerCustomViewItemInTimeLine(mainEditorActivity, layoutParent)
    var saveIndexFrameCurrentOfVideo = 0
}
