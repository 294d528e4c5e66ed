package g3.bip.screenrecordermodule.preferences

import com.orhanobut.hawk.Hawk

import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.model.SettingScreenRecordModel
import g3.bip.screenrecordermodule.ui.ScreenRecorderActivity

class ScreenRecordOrientationDialog(private val mActivity: ScreenRecorderActivity) :
    BaseScreenRecordDialog(mActivity) {

    private val key = mActivity.getString(R.string.orientation_key)

    override fun getTitleDialog(): String = mActivity.getString(R.string.txt_record_orientation)

    override fun getData(): ArrayList<SettingScreenRecordModel> {
        val current = getValue(key, "auto")
        return listOf(
            "auto" to R.string.txt_auto,
            "portrait" to R.string.txt_portrait,
            "landscape" to R.string.txt_landscape
        ).mapTo(ArrayList()) { SettingScreenRecordModel(mActivity.getString(it.second), it.first, it.first == current) }
    }

    override fun saveData(mCurrentData: SettingScreenRecordModel?) {
        mCurrentData?.let { Hawk.put(key, it.data) }
        super.saveData(mCurrentData)
    }
}
