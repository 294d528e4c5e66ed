/*
 * Plain data holders for server-hosted content: text bubbles, frame categories, sticker packs and
 * music genres. Every field is mutable and defaults to null, empty or zero, so a half-filled
 * instance is still valid.
 */
package g3.videoeditor.database

/** Text bubbles on the server: <start_link><folderFrame><n>/ holds bg.png, mask.png and nameJson. */
class BubbleModel(var start_link: String? = null, var folderFrame: String = "", var nameJson: String = "", var total: Int = 0)

/** Frame categories on the server: <startUrl><rootFolder>/<folder>/<n>.png. */
class FrameModel(var startUrl: String? = null, var rootFolder: String? = null, var listItemFrame: List<ItemFrameModel>? = null)

/**
 * A single frame category. PageFrameAdapter uses the size of listTotalNumberOfItem as its item
 * count, so a null list shows no frames.
 */
class ItemFrameModel(var folder: String = "", var name: String = "", var nameVi: String = "", var listTotalNumberOfItem: List<Int>? = null)

/** Sticker packs on the server: <start_link><folder>/<index>/cover.gif. */
class StickerModel(var start_link: String? = null, var list: List<ItemStickerModel>? = null)

class ItemStickerModel(var folder: String? = null, var index: Int = 0, var isVip: Boolean = false) {
    /**
     * These are body properties, not constructor parameters, so every new instance starts with
     * both false.
     */
    var isDownloaded = false
    var isStartDownload = false
}

/** The music library's genres, in Vietnamese and English. */
class LibraryMusicModel(var listGenreVi: List<String>? = null, var listGenreEn: List<String>? = null)
