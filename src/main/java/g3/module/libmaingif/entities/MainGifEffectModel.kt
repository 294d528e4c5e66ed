/*
 * Mutable holder for English and Vietnamese names plus a filter name; every field starts null.
 */
package g3.module.libmaingif.entities

class MainGifEffectModel
{
    var name_en : String? = null
    var name_vi : String? = null
    var name_filter : String? = null
}
