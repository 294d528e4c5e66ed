/*
 * Mutable record for an online frame pack, with folder, cover, icon, frame count, lock flag and
 * thumbnail and icon link lists, all nullable except the two lists, which start empty. getName
 * chooses one of the two names by locale.
 */
package g3.module.libmaingif.entities

import g3.module.libmaingif.apputils.MainGifAppUtil

class MainGifFrameOnlineModel
{
    var folder : String? = null
    var cover : String? = null
    var name_en : String? = null
    var name_vi : String? = null
    var total_frames : Int? = null
    var icon : String? = null
    var openPackageName : String? = null
    var lock : Boolean? = null
    var listThumb : ArrayList<String> = ArrayList()
    var listIcon : ArrayList<String> = ArrayList()

    // Returns name_en when the English-locale check passes, otherwise name_vi; the chosen name
    // must be set, or the !! throws.
    fun getName() : String
    {
        if(MainGifAppUtil().isLocaleEn())
            return name_en!!
        else
            return name_vi!!
    }
}
