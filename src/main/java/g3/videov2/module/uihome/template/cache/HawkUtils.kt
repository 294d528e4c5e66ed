/*
 * Writes one item to Hawk under the fixed key, replacing any earlier value.
 */
package g3.videov2.module.uihome.template.cache

import com.orhanobut.hawk.Hawk

/** One value of type T kept in Hawk under key. */
class HawkUtils<T>(private val key: String) {
    fun addCacheItem(item: T) {
        Hawk.put(key, item)
    }
}
