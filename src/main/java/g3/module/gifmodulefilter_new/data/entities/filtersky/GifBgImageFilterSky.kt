package g3.module.gifmodulefilter_new.data.entities.filtersky

/**
 * One effect picture of a folder. positionImage counts from 1 in its folder; startRadius and
 * endRadius mark the folder's first and last picture; color is a colour resource id.
 */
data class GifBgImageFilterSky(
    val nameFolder: String,
    val uriThumb: String,
    val uriImage: String,
    val mode: String,
    val positionImage: Int,
    val startRadius: Boolean,
    val endRadius: Boolean,
    val color: Int,
    val sizeCate: Int,
    val watch_video: Boolean,
    val default_alpha: Int
)
