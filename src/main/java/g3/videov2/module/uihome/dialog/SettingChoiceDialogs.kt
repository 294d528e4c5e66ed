/*
 * A generic DialogFragment lists labels and passes the value at the tapped index to a callback.
 * Three subclasses supply language codes, quality strings and image counts, each with its own
 * set-callback alias. labels and values must match in length and order. ListFolderSaveDialog
 * builds a similar plain list of absolute folder paths.
 */
package g3.videov2.module.uihome.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.DialogFragment
import g3.videov2.module.uihome.R
import g3.videov2.module.uihome.activity.UiHomeActivity
import java.io.File

/** A list of choices; picking one hands its value to the callback. */
open class SettingChoiceDialog<T>(private val titleRes: Int) : DialogFragment() {
    open val labels: Array<String> get() = emptyArray()
    open val values: List<T> get() = emptyList()
    private var callback: ((T) -> Unit)? = null

    fun setCallback(callback: (T) -> Unit) {
        this.callback = callback
    }

    /**
     * labels are read when the dialog is built and values when a row is tapped, so both may use
     * resources; the list closes on tap.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(titleRes)
            .setItems(labels) { _, which -> callback?.invoke(values[which]) }
            .create()
}

class LanguageDiaLog : SettingChoiceDialog<String>(R.string.setting_language) {
    /**
     * The labels need the fragment attached to read resources, and the fixed codes follow the same
     * order.
     */
    override val labels get() = arrayOf(getString(R.string.setting_string_english), getString(R.string.setting_string_vietnam))
    override val values get() = listOf("en", "vi")
    fun setCallbackLanguage(callback: (String) -> Unit) = setCallback(callback)
}

class QualityEffectDiaLog : SettingChoiceDialog<String>(R.string.setting_quality_effect) {
    override val labels get() = resources.getStringArray(R.array.setting_quality_effect_values)
    /**
     * The values are the labels themselves, so the chosen text is what gets stored.
     */
    override val values get() = labels.toList()
    fun setCallbackQualityEffect(callback: (String) -> Unit) = setCallback(callback)
}

class NumberOfImageSizeDiaLog : SettingChoiceDialog<Int>(R.string.setting_number_of_image) {
    override val values get() = listOf(10, 20, 30, 50)
    override val labels get() = values.map { it.toString() }.toTypedArray()
    fun setCallbackNumberOfImage(callback: (Int) -> Unit) = setCallback(callback)
}

/** The folders the app can save into: Movies, DCIM or Pictures, each with the app's folder. */
class ListFolderSaveDialog(private val activity: UiHomeActivity) {
    private var callback: ((String) -> Unit)? = null

    fun setCallbackListFolderSaveListener(callback: (String) -> Unit) {
        this.callback = callback
    }

    fun show() {
        // Each path is root/folder/app name, shown in full so the tapped text is the path passed
        // on.
        val root = Environment.getExternalStorageDirectory()
        val folders = listOf(Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES)
            .map { File(File(root, it), activity.getString(R.string.main_name_app)).absolutePath }
        AlertDialog.Builder(activity).setTitle(R.string.setting_save_folder)
            .setItems(folders.toTypedArray()) { _, which -> callback?.invoke(folders[which]) }
            .show()
    }
}
