package g3.crophoto.libsticker.data.entities

// The sticker JSON: the parts of each picture's address and the folders.
data class DataStickerResponse(
    val end_url: String,
    val start_url: String,
    val root_folder: String,
    val prefix_: String,
    val dataList: ArrayList<DataStickerDetail>
)
