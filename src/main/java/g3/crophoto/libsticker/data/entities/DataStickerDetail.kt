package g3.crophoto.libsticker.data.entities

// One folder of the sticker JSON: its pictures are numbered 1..totalImage.
data class DataStickerDetail(
    val folder: String,
    val totalImage: Int,
    val locked: Boolean,
    val nameEn: String,
    val nameVi: String,
    val icon: String
)
