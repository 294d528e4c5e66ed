package g3.bip.screenrecordermodule.preferences

import com.orhanobut.hawk.Hawk

import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.model.SettingScreenRecordModel
import g3.bip.screenrecordermodule.ui.ScreenRecorderActivity

class ScreenRecordFramesPerSecondsDialog(private val mActivity: ScreenRecorderActivity) :
    BaseScreenRecordDialog(mActivity) {

    private val key = mActivity.getString(R.string.fps_key)

    override fun getTitleDialog(): String = mActivity.getString(R.string.txt_record_frames_per_second)

    override fun getData(): ArrayList<SettingScreenRecordModel> {
        val current = getValue(key, "30")
        return listOf("60", "50", "48", "30", "25", "24", "15")
            .mapTo(ArrayList()) { SettingScreenRecordModel(it, it, it == current) }
    }

    override fun saveData(mCurrentData: SettingScreenRecordModel?) {
        mCurrentData?.let { Hawk.put(key, it.data) }
        super.saveData(mCurrentData)
    }
}
