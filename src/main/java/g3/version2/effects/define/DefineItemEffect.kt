/*
 * newItem fills the caller's ItemEffectData with this effect's key and name, wraps it in a
 * BaseItemEffect and adds it through ControllerEffects. ManagerItemEffects builds one
 * DefineItemEffect per name once, at construction, all sharing the category key.
 */
package g3.version2.effects.define

import g3.version2.effects.BaseItemEffect
import g3.version2.effects.ControllerEffects
import g3.version2.other.ManagerCustomViewItemInTimeLine
import g3.version2.saveproject.itemData.ItemEffectData
import g3.videoeditor.activity.MainEditorActivity

/** One effect the editor draws itself (a category and a name); newItem puts it in the project. */
class DefineItemEffect(val keyEffect: String, val name: String) {
    fun newItem(
        mainEditorActivity: MainEditorActivity, controllerEffects: ControllerEffects,
        managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine, itemEffectData: ItemEffectData, onAddSuccess: () -> Unit
    ) {
        // The data passed in is changed in place, so the caller's object keeps this key and name.
        itemEffectData.keyEffect = keyEffect
        itemEffectData.name = name
        controllerEffects.addItem(managerCustomViewItemInTimeLine, BaseItemEffect(itemEffectData), onAddSuccess)
    }
}

/** The effects of one category, in the order of its grid. */
open class ManagerItemEffects(keyEffect: String, listName: List<String>) {
    private val listObject = listName.map { Pair(DefineItemEffect(keyEffect, it), it) }

    fun getListObject(): List<Pair<DefineItemEffect, String>> = listObject
}
