/*
 * Holds one folder entry: a title key plus English and Vietnamese display names.
 */
package g3.module.gifmodulefilter_new.data.entities.filtersky

data class GifFolderNameHorizontal(
    val title: String,
    val nameEn: String,
    val nameVi: String
)
