/*
 * Holds isVip1, a process-wide mutable flag that starts false on every run.
 */
package g3.videov2.module.uihome.utils

object Constants {
    var isVip1 = false
}
