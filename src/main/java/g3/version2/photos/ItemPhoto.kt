package g3.version2.photos

/** One photo of the video and how long it shows (ms). */
class ItemPhoto(val path: String, var duration: Int)
