// Stand-in for the maker's private library lib.mylibutils (not served): string preferences shared with the feature modules.
package lib.mylibutils

import android.content.Context
import mylibsutil.util.AppContext

object UtilLibSharePrefKotlin {
    private fun prefs() = AppContext.get().getSharedPreferences("mylibutils_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, def: String): String = prefs().getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) = prefs().edit().putString(key, value).apply()
}
