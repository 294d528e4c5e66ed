package g3.videoeditor.database

/** Text bubbles on the server: <start_link><folderFrame><n>/ holds bg.png, mask.png and nameJson. */
class BubbleModel(var start_link: String? = null, var folderFrame: String = "", var nameJson: String = "", var total: Int = 0)

/** Frame categories on the server: <startUrl><rootFolder>/<folder>/<n>.png. */
class FrameModel(var startUrl: String? = null, var rootFolder: String? = null, var listItemFrame: List<ItemFrameModel>? = null)

class ItemFrameModel(var folder: String = "", var name: String = "", var nameVi: String = "", var listTotalNumberOfItem: List<Int>? = null)
