/*
 * Turns each animation enum into a list in declaration order, with each entry named by its
 * constant's name and keeping that constant as its type.
 */
package g3.version2.text

import android.app.Activity
import g3.version2.text.animsticker.TypeAnimTextCombo
import g3.version2.text.animsticker.TypeAnimTextIn
import g3.version2.text.animsticker.TypeAnimTextOut

/** The text animations the panels offer; the first of each list is "none". */
class ConfigDataText(activity: Activity) {
    /**
     * type is nullable, so an entry can carry no constant.
     */
    class DataTextAnimation<T>(val name: String, val type: T?)

    val animationIn = ArrayList(TypeAnimTextIn.values().map { DataTextAnimation(it.name, it) })
    val animationOut = ArrayList(TypeAnimTextOut.values().map { DataTextAnimation(it.name, it) })
    val animationCombo = ArrayList(TypeAnimTextCombo.values().map { DataTextAnimation(it.name, it) })
}
