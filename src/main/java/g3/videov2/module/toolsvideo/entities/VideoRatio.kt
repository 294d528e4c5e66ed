package g3.videov2.module.toolsvideo.entities

/** A crop ratio width:height and its icon. */
data class VideoRatio(val width: Int, val height: Int, val drawableRes: Int)
