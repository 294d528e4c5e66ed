package g3.bip.screenrecordermodule.model

/**
 * One row of a recorder setting dialog: the label shown, the value stored, and whether it is the current one.
 */
data class SettingScreenRecordModel(val item: String, val data: String, var isSelected: Boolean = false)
