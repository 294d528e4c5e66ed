package g3.crophoto.libsticker.data.entities

// One sticker picture: its address, whether its folder is locked, and the folder name.
data class IconImage(val uri: String, val locked: Boolean, val name: String)
