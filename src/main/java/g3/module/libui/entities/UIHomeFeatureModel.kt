/*
 * Immutable data for a home feature entry, apart from mCanApplyAnim, which can change and defaults
 * to false.
 */
package g3.module.libui.entities

data class UIHomeFeatureModel(
    val mIndex: Int,
    val mNameFeature: Int,
    val mColorNumber: Int,
    val mIconImageFirst: Int,
    val mIconImageSecond: Int,
    val mImageBefore: Int,
    val mImageAfter: Int,
    var mCanApplyAnim:Boolean = false,
    val isPro: Boolean = false
)
