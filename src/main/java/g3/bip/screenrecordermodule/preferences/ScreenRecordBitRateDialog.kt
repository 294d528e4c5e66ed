package g3.bip.screenrecordermodule.preferences

import com.orhanobut.hawk.Hawk

import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.model.SettingScreenRecordModel
import g3.bip.screenrecordermodule.ui.ScreenRecorderActivity

/**
 * Labels from bitrateArray, stored values (bits per second) from the parallel bitratesValue.
 */
class ScreenRecordBitRateDialog(private val mActivity: ScreenRecorderActivity) :
    BaseScreenRecordDialog(mActivity) {

    private val key = mActivity.getString(R.string.bitrate_key)

    override fun getTitleDialog(): String = mActivity.getString(R.string.txt_record_bit_rate)

    override fun getData(): ArrayList<SettingScreenRecordModel> {
        val labels = mActivity.resources.getStringArray(R.array.bitrateArray)
        val values = mActivity.resources.getStringArray(R.array.bitratesValue)
        val current = getValue(key, "7130317")
        return values.indices.mapTo(ArrayList()) {
            SettingScreenRecordModel(labels[it], values[it], values[it] == current)
        }
    }

    override fun saveData(mCurrentData: SettingScreenRecordModel?) {
        mCurrentData?.let { Hawk.put(key, it.data) }
        super.saveData(mCurrentData)
    }
}
