/*
 * Builds the saved record for a newly picked video effect and hands it to ControllerEffects, which
 * adds it to the timeline and then runs the caller's runAfterFinish.
 */
package g3.version2.effects.define

import g3.version2.effects.BaseItemEffect
import g3.version2.effects.ControllerEffects
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.saveproject.itemData.ItemEffectData
import g3.videoeditor.activity.MainEditorActivity

/** An effect made of a downloaded video laid over the photos. */
class ItemVideoEffect(mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects) {
    fun newItemLocal(
        mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects, managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine,
        pathFile: String, pathFolder: String, name: String, keyEffect: String, position: Int, runAfterFinish: () -> Unit
    ) {
        val data = ItemEffectData()
        data.positionInAdapter = position
        // When managerEffects is null the chain yields null, and the effect starts at frame 0.
        data.startIndexFrame = mainEditorActivity.managerEffects?.saveIndexFrameCurrentOfVideo ?: 0
        data.keyEffect = keyEffect
        data.name = name
        data.pathFile = pathFile
        controllerEffects.addItem(managerCustomViewItemInTimeLine, BaseItemEffect(data), runAfterFinish)
    }
}
