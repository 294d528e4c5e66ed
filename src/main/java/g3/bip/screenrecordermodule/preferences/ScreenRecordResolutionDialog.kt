package g3.bip.screenrecordermodule.preferences

import com.orhanobut.hawk.Hawk

import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.model.SettingScreenRecordModel
import g3.bip.screenrecordermodule.ui.ScreenRecorderActivity

/**
 * Recording widths: the screen's own width and the usual smaller ones.
 */
class ScreenRecordResolutionDialog(private val mActivity: ScreenRecorderActivity) :
    BaseScreenRecordDialog(mActivity) {

    private val key = mActivity.getString(R.string.res_key)

    override fun getTitleDialog(): String = mActivity.getString(R.string.txt_record_resolution)

    override fun getData(): ArrayList<SettingScreenRecordModel> {
        val native = getNativeRes()
        val current = getValue(key, native)
        val widths = listOf(native.toInt()) + listOf(1440, 1080, 720, 480, 360, 240).filter { it < native.toInt() }
        return widths.distinct().mapTo(ArrayList()) {
            SettingScreenRecordModel(it.toString() + "P", it.toString(), it.toString() == current)
        }
    }

    override fun saveData(mCurrentData: SettingScreenRecordModel?) {
        mCurrentData?.let { Hawk.put(key, it.data) }
        super.saveData(mCurrentData)
    }
}
