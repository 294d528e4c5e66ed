/*
 * Callback interface whose one method receives a chosen quality as a string.
 */
package g3.videov2.module.toolsvideo.dialog

interface DialogChoseQualityVideoToGifListener {
    fun onChoseQuality(type: String)
}
