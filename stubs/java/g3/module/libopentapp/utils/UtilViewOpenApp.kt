// Stand-in for the maker's open-app screen library libopentapp (not served): the first-run steps
// "folder1".."folder3", kept in Hawk (SharedPreferences) under those keys, where the home reads them.
package g3.module.libopentapp.utils

import com.orhanobut.hawk.Hawk

object UtilViewOpenApp {
    fun isPolicyFolder1(): Boolean = Hawk.get("folder1", false)

    fun isPolicyFolder2(): Boolean = Hawk.get("folder2", false)

    fun isPolicyFolder3(): Boolean = Hawk.get("folder3", false)

    fun pushFolder(value: Boolean, key: String) {
        Hawk.put(key, value)
    }
}
