package taldatia.gifeditor.gifmaker.utils.entities

/**
 * One tool of the photo editor's tab bar.
 */
data class PhotoTabItem(val iconRes: Int, val title: String, val keyItem: String)
