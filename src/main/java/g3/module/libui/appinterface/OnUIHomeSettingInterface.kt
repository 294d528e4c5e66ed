/*
 * Settings-change callbacks: four methods each receive the changed UIHomeSettingModel, one per
 * setting, while onChangeSettingsReset takes no argument.
 */
package g3.module.libui.appinterface

import g3.module.libui.entities.UIHomeSettingModel

interface OnUIHomeSettingInterface {
    fun onChangeSettingsNumberOfFrames(settingLibUIModel: UIHomeSettingModel)
    fun onChangeSettingsResolution(settingLibUIModel: UIHomeSettingModel)
    fun onChangeSettingsLanguage(settingLibUIModel: UIHomeSettingModel)
    fun onChangeSettingsBackGround(settingLibUIModel: UIHomeSettingModel)
    fun onChangeSettingsReset()
}
