/*
 * Mutable settings with defaults: resolution starts at its 500 maximum, and 100 is the minimum.
 */
package g3.module.libui.entities

class UIHomeSettingModel {
    var mLanguageSettings: String = "en"
    var mNumberOfFrameSettings: Int = 200
    var mBackgroundSettings: String = "#00000000"
    var mResolutionSettings: Int = 500
    var mMaxResolution: Int = 500
    var mMinResolution: Int = 100
}
