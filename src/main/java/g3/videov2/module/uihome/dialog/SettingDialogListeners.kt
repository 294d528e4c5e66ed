/*
 * Callbacks for the settings choices. Each reads the stored SettingModel, changes one field,
 * writes it back and updates the matching label in the SettingDialog. The language callback
 * instead writes a shared preference and recreates the owning activity.
 */
package g3.videov2.module.uihome.dialog

import android.content.Context
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.entities.SettingModel

/** Reads the stored settings, lets change alter them, stores them again. */
private fun SettingDialog.saveSetting(change: (SettingModel) -> Unit) {
    // When nothing is stored, Hawk returns the fresh default model, so the first save starts from
    // defaults.
    val model = Hawk.get("HAWK_SETTING", SettingModel(context))
    change(model)
    Hawk.put("HAWK_SETTING", model)
}

class QualityEffectListener(private val dialog: SettingDialog) : (String) -> Unit {
    override fun invoke(quality: String) {
        dialog.saveSetting { it.mQualityText = quality }
        dialog.findViewById<TextView>(R.id.uiSettingTvEffectSelect).text = quality
    }
}

class NumberOfImageListener(private val dialog: SettingDialog) : (Int) -> Unit {
    override fun invoke(total: Int) {
        dialog.saveSetting { it.mTotalImage = total }
        dialog.findViewById<TextView>(R.id.uiSettingTvNumberOfImage).text = total.toString()
    }
}

class FolderSaveListener(private val dialog: SettingDialog) : (String) -> Unit {
    override fun invoke(path: String) {
        dialog.saveSetting { it.mPathSave = path }
        dialog.findViewById<TextView>(R.id.uiSettingTvSaveFolder).text = path
    }
}

/** Stores the language where the language library reads it and shows the screen again in it. */
class LanguageBottomSheetListener(private val dialog: SettingDialog) : (String) -> Unit {
    override fun invoke(language: String) {
        dialog.context.getSharedPreferences("liblanguage", Context.MODE_PRIVATE).edit().putString("language", language).apply()
        // The dialog is dismissed before the recreate; when no owner activity was set, the
        // language is stored but the screen stays as is.
        dialog.dismiss()
        dialog.ownerActivity?.recreate()
    }
}
