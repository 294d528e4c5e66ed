/*
 * Keeps the list of effects that drawing queries by frame, over the half-open range from start to
 * end. addItem gives the effect a default length, stores it, and hands it to the track manager
 * with a frame-update lambda and a completion lambda, both of which ask for a redraw. With start
 * 90 and end 150, frame 150 is no longer covered.
 */
package g3.version2.effects

import g3.version2.other.ManagerCustomViewItemInTimeLine

/** The project's effects, keyed by keyInHasMap; each new one gets its item on the effects track. */
class ControllerEffects(private val onRefreshDraw: () -> Unit) {
    val listItemEffect = ArrayList<BaseItemEffect>()

    fun getItemEffectByKey(key: Long): BaseItemEffect? = listItemEffect.firstOrNull { it.itemEffectData.keyInHasMap == key }

    /** The effects that cover a frame, drawn on it in the order they were added. */
    fun getListItemEffectAt(indexFrame: Int) = listItemEffect.filter { indexFrame >= it.itemEffectData.startIndexFrame && indexFrame < it.itemEffectData.endIndexFrame }

    /** An effect without an end lasts DEFAULT_FRAMES; its frames follow its timeline item. */
    fun addItem(managerCustomViewItemInTimeLine: ManagerCustomViewItemInTimeLine, itemEffect: BaseItemEffect, onAddSuccess: () -> Unit) {
        val data = itemEffect.itemEffectData
        // An end not after the start, such as 0 and 0, becomes start + 60: start 90 gives end 150.
        if (data.endIndexFrame <= data.startIndexFrame) data.endIndexFrame = data.startIndexFrame + DEFAULT_FRAMES
        listItemEffect.add(itemEffect)
        // The first lambda copies the start and end frames it is given into the effect's data, so
        // the effect's frames follow what the track reports.
        managerCustomViewItemInTimeLine.addItemEffect(itemEffect, { start, end ->
            data.startIndexFrame = start
            data.endIndexFrame = end
            onRefreshDraw()
        }) {
            onRefreshDraw()
            onAddSuccess()
        }
    }

    companion object {
        const val DEFAULT_FRAMES = 60
    }
}
