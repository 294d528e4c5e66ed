package g3.version2.text.font

/** The online font list: thumbnails under start_link. */
class FontResponseModel(var start_link: String? = null, var arrayFont: ArrayList<FontItemModel>? = null)
