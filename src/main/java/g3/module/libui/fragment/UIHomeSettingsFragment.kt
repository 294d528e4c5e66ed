/*
 * Shows the saved settings for language, number of frames, background and resolution, and lets the
 * user edit them. When the activity is created, one settings model is read from Hawk under the key
 * setting_model. setDataToView renders that model. Each settings row opens a dialog that changes
 * one field, writes the whole model back under the same key and updates that row's label. The
 * language and background labels are also kept in fields, so their dialogs can preselect the
 * matching radio button.
 */
package g3.module.libui.fragment

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.orhanobut.hawk.Hawk

import g3.module.libui.R
import g3.module.libui.activity.UIHomeMainUIActivity
import g3.module.libui.apputils.UIHomeDialogUtil
import g3.module.libui.entities.UIHomeSettingModel
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

import kotlinx.android.synthetic.main.g3_gif_module_home_layout_dialog_backgound_color.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_dialog_confirm_reset.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_dialog_language.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_dialog_number_of_frames.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_dialog_resolution.*
import kotlinx.android.synthetic.main.g3_gif_module_home_layout_fragment_settings.view.*

class UIHomeSettingsFragment : Fragment() {

    companion object {
        /**
         * Kept in the companion object, so one value is shared by every instance of this fragment;
         * each newInstance call replaces it.
         */
        private var activityMain: UIHomeMainUIActivity? = null
        /**
         * Builds the fragment with no arguments Bundle and records the given activity in the
         * shared companion field.
         */
        fun newInstance(activity: UIHomeMainUIActivity): UIHomeSettingsFragment {
            val fragment = UIHomeSettingsFragment()
            activityMain = activity
            return fragment
        }
    }

    // Holds the label currently shown for language, not the stored key. setDataToView fills it,
    // and showDialogLanguage reads it to pick the button whose text equals it.
    var currentLanguage = ""
    // Holds the label currently shown for background, copied from the view's text.
    // showDialogBackground compares radio texts against it.
    var currentBG = ""

    // Loaded once in initView and changed in place by every dialog. The !! uses elsewhere rely on
    // initView having run first.
    private var mUIHomeSettingModel: UIHomeSettingModel? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.g3_gif_module_home_layout_fragment_settings, container, false)
    }

    // initView uses requireView, so it has to run here, after onCreateView has returned the
    // inflated layout.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView(){
        // This is checked before the get call, because the get call returns a new default model
        // when nothing is stored. That would hide whether a model already exists.
        val hasStoredModel = Hawk.contains("setting_model")
        mUIHomeSettingModel = Hawk.get("setting_model", UIHomeSettingModel())
        if (mUIHomeSettingModel != null && !hasStoredModel)
            // The language is taken from the system locale and saved only when no model is stored
            // yet, so a language picked earlier survives reopening the screen.
            mUIHomeSettingModel = setDefaultLanguage(mUIHomeSettingModel!!)
        // Labels are filled before the listeners are attached, so each dialog sees currentLanguage
        // and currentBG already set.
        setDataToView()
        requireView().g3SettingFragmentLayoutLanguage.setOnClickListener {
            showDialogLanguage()
        }
        requireView().g3SettingFragmentLayoutNumberOfFrames.setOnClickListener {
            showDialogNumberOfFrames()
        }
        requireView().g3SettingFragmentLayoutBackground.setOnClickListener {
            showDialogBackground()
        }
        requireView().g3SettingFragmentLayoutResolution.setOnClickListener {
            showDialogResolution()
        }
        requireView().g3SettingFragmentLayoutReset.setOnClickListener {
            showDialogConfirmReset()
        }
        // Loads a native ad into the layout's ad container, using the native50dp setting from the
        // ads bridge.
        InstanceConnectLibWithAds.loadAdsNative(requireView().g3SettingLayoutAds, InstanceConnectLibWithAds.native50dp)
    }

    private fun showDialogLanguage(){
        val dialog = UIHomeDialogUtil().setDialogCustomView(context, R.layout.g3_gif_module_home_layout_dialog_language, true)!!
        // Only even-indexed children of the radio group are read and cast to RadioButton; odd
        // indexes are skipped. A button is checked when its text equals the displayed language.
        for (i in 0 until dialog.g3DialogLanguageRadioGroup.childCount) {
            if (i % 2 == 0)
                if ((dialog.findViewById<View>(
                        dialog.g3DialogLanguageRadioGroup.getChildAt(i).id
                    ) as RadioButton).text == currentLanguage)
                    (dialog.findViewById<View>(
                        dialog.g3DialogLanguageRadioGroup.getChildAt(i).id
                    ) as RadioButton).isChecked = true
        }
        dialog.g3DialogLanguageTvSave.setOnClickListener {
            // Stores the trimmed label text of the checked button, not a language key.
            currentLanguage =
                    (dialog.findViewById<View>(dialog.g3DialogLanguageRadioGroup.checkedRadioButtonId)
                            as RadioButton).text.trim().toString()
            requireView().g3SettingFragmentTvLanguage.text = currentLanguage
            // Only the English display value maps to the en key. Any other label is saved as the
            // vi key.
            if (currentLanguage == getString(R.string.g3_gif_module_home_setting_value_en)) {
                mUIHomeSettingModel!!.mLanguageSettings =
                    getString(R.string.g3_gif_module_home_setting_key_en)
            } else
                mUIHomeSettingModel!!.mLanguageSettings =
                    getString(R.string.g3_gif_module_home_setting_key_vi)
            Hawk.put("setting_model", mUIHomeSettingModel)
            (activity as? UIHomeMainUIActivity)?.run {
                mOnUIHomeSettingInterface?.onChangeSettingsLanguage(mUIHomeSettingModel!!)
            }
            dialog.dismiss()
        }
        if (!dialog.isShowing)
            dialog.show()
    }

    private fun showDialogNumberOfFrames(){
        val dialog = UIHomeDialogUtil().setDialogCustomView(context, R.layout.g3_gif_module_home_layout_dialog_number_of_frames, true)!!
        // A stored value of -1 is shown as 100 in the input. Otherwise the stored count is shown.
        if (mUIHomeSettingModel!!.mNumberOfFrameSettings == -1) dialog.g3DialogNumberOfFrameEdtFrame.setText("100")
        else dialog.g3DialogNumberOfFrameEdtFrame.setText(mUIHomeSettingModel!!.mNumberOfFrameSettings.toString())
        dialog.g3DialogNumberOfFrameTvSave.setOnClickListener {
            // A missing or blank field gives a toast, and the dialog stays open.
            if (dialog.findViewById<EditText>(R.id.g3DialogNumberOfFrameEdtFrame) == null || dialog.g3DialogNumberOfFrameEdtFrame.text.trim().isBlank())
                Toast.makeText(activity as Context, R.string.g3_gif_module_home_string_number_of_frames_blank, Toast.LENGTH_SHORT).show()
            else {
                // Accepted values run from 2 to 1000. For example, 1500 gives the "large" toast, 1
                // gives the "small" toast, and 250 is saved. The dialog only closes on a saved
                // value.
                if (dialog.g3DialogNumberOfFrameEdtFrame.text.trim().toString().toInt() > 1000)
                    Toast.makeText(activity as Context, R.string.g3_gif_module_home_string_number_of_frames_large, Toast.LENGTH_SHORT).show()
                else if (dialog.g3DialogNumberOfFrameEdtFrame.text.trim().toString().toInt() < 2)
                    Toast.makeText(activity as Context, R.string.g3_gif_module_home_string_number_of_frames_small, Toast.LENGTH_SHORT).show()
                else {
                    // The label is formatted from the trimmed input text, and the model gets the
                    // same text parsed to Int.
                    requireView().g3SettingFragmentTvNumberOfFrame.text =
                            getString(
                                R.string.g3_gif_module_home_string_nof_10_1000,
                                dialog.g3DialogNumberOfFrameEdtFrame.text.trim()
                            )
                    mUIHomeSettingModel!!.mNumberOfFrameSettings=dialog.g3DialogNumberOfFrameEdtFrame.text.trim().toString().toInt()
                    Hawk.put("setting_model", mUIHomeSettingModel)
                    dialog.dismiss()
                }
            }
        }
        if (!dialog.isShowing)
            dialog.show()
    }

    private fun showDialogBackground(){
        val dialog = UIHomeDialogUtil().setDialogCustomView(context, R.layout.g3_gif_module_home_layout_dialog_backgound_color, true)!!
        for (i in 0 until dialog.g3DialogBGRadioGroup.childCount) {
            if (i % 2 == 0)
                if ((dialog.findViewById<View>(
                        dialog.g3DialogBGRadioGroup.getChildAt(i).id
                    ) as RadioButton).text == currentBG)
                    (dialog.findViewById<View>(
                        dialog.g3DialogBGRadioGroup.getChildAt(i).id
                    ) as RadioButton).isChecked = true
        }
        dialog.g3DialogBGTvSave.setOnClickListener {
            currentBG =
                (dialog.findViewById<View>(dialog.g3DialogBGRadioGroup.checkedRadioButtonId) as RadioButton).text.trim().toString()
            requireView().g3SettingFragmentTvBackground.text = currentBG
            // Transparent and white labels map to their own keys. Every other label falls through
            // to the black key.
            when {
                currentBG == getString(R.string.g3_gif_module_home_string_transparent) -> mUIHomeSettingModel!!.mBackgroundSettings =
                    getString(R.string.g3_gif_module_home_setting_key_bg_trans)
                currentBG == getString(R.string.g3_gif_module_home_string_white) -> mUIHomeSettingModel!!.mBackgroundSettings =
                    getString(R.string.g3_gif_module_home_setting_key_bg_white)
                else -> mUIHomeSettingModel!!.mBackgroundSettings =
                    getString(R.string.g3_gif_module_home_setting_key_bg_black)
            }
            Hawk.put("setting_model", mUIHomeSettingModel)
            dialog.dismiss()
        }
        if (!dialog.isShowing)
            dialog.show()
    }

    private fun showDialogResolution(){
        val dialog = UIHomeDialogUtil().setDialogCustomView(context, R.layout.g3_gif_module_home_layout_dialog_resolution, true)!!
        // The match text is built as the stored resolution number followed by the px string
        // resource. For example, a stored 480 checks the button whose text is 480 followed by that
        // suffix.
        for (i in 0 until dialog.g3DialogResolutionRadioGroupResolution.childCount) {
            if (i % 2 == 0)
                if ((dialog.findViewById<View>(
                        dialog.g3DialogResolutionRadioGroupResolution.getChildAt(i).id
                    ) as RadioButton).text ==
                    (mUIHomeSettingModel!!.mResolutionSettings.toString() + getString(R.string.g3_gif_module_home_string_px)))
                    (dialog.findViewById<View>(
                        dialog.g3DialogResolutionRadioGroupResolution.getChildAt(i).id
                    ) as RadioButton).isChecked = true
        }
        dialog.g3DialogResolutionTvSave.setOnClickListener {
            requireView().g3SettingFragmentTvResolution.text =
                (dialog.findViewById<View>(dialog.g3DialogResolutionRadioGroupResolution.checkedRadioButtonId) as RadioButton).text
            // The inverse of the match in the loop above: the px suffix is removed from the
            // checked button's text, and the rest is parsed. A button for 480 stores 480.
            mUIHomeSettingModel!!.mResolutionSettings = (dialog.findViewById<View>(dialog.g3DialogResolutionRadioGroupResolution.checkedRadioButtonId) as RadioButton).text.trim().toString().replace(getString(R.string.g3_gif_module_home_string_px), "").toInt()
            Hawk.put("setting_model", mUIHomeSettingModel)
            dialog.dismiss()
        }
        if (!dialog.isShowing)
            dialog.show()
    }

    private fun showDialogConfirmReset(){
        val dialog = UIHomeDialogUtil().setDialogCustomView(context, R.layout.g3_gif_module_home_layout_dialog_confirm_reset, true)!!
        // Reset runs only on OK. Cancel just closes the dialog.
        dialog.g3DialogConfirmOK.setOnClickListener {
            resetSetting()
            dialog.dismiss()
        }
        dialog.g3DialogConfirmCancel.setOnClickListener {
            dialog.dismiss()
        }
        if (!dialog.isShowing)
            dialog.show()
    }


    // Changes the given model in place, saves it under setting_model and returns the same object.
    // On API 24 and above the first entry of the system locale list is used; older versions use
    // the single configuration locale.
    fun setDefaultLanguage(setting: UIHomeSettingModel): UIHomeSettingModel {
        val locale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Resources.getSystem().configuration.locales[0]
            else
                Resources.getSystem().configuration.locale
        // The locale's language code is compared, ignoring case, with the vi key string. A match
        // stores the vi key; any other language stores the en key.
        if (locale.language.equals(
                getString(R.string.g3_gif_module_home_setting_key_vi),
                ignoreCase = true
            )
        ) setting.mLanguageSettings = getString(R.string.g3_gif_module_home_setting_key_vi)
        else setting.mLanguageSettings = getString(R.string.g3_gif_module_home_setting_key_en)
        Hawk.put("setting_model", setting)
        return setting
    }

    private fun resetSetting() {
        // Only the language is re-derived from the system locale. Frames, background and
        // resolution keep their current values, which setDefaultLanguage saves together with the
        // new language.
        mUIHomeSettingModel = mUIHomeSettingModel?.let { setDefaultLanguage(it) }
        setDataToView()
    }

    private fun setDataToView() {
        // Only the en key shows the English label. Any other stored language shows the vi label.
        if (mUIHomeSettingModel!!.mLanguageSettings == getString(R.string.g3_gif_module_home_setting_key_en)) {
            currentLanguage = getString(R.string.g3_gif_module_home_setting_value_en)
            requireView().g3SettingFragmentTvLanguage.text = currentLanguage
        } else {
            currentLanguage = getString(R.string.g3_gif_module_home_setting_value_vi)
            requireView().g3SettingFragmentTvLanguage.text = currentLanguage
        }
        // The stored count is passed to the format string as it is, with no special case for -1
        // here.
        requireView().g3SettingFragmentTvNumberOfFrame.text =
            getString(
                R.string.g3_gif_module_home_string_nof_10_1000,
                mUIHomeSettingModel!!.mNumberOfFrameSettings.toString()
            )
        when {
            mUIHomeSettingModel!!.mBackgroundSettings == getString(R.string.g3_gif_module_home_setting_key_bg_trans) ->
                requireView().g3SettingFragmentTvBackground.text =
                    getString(R.string.g3_gif_module_home_string_transparent)
            mUIHomeSettingModel!!.mBackgroundSettings == getString(R.string.g3_gif_module_home_setting_key_bg_white) ->
                requireView().g3SettingFragmentTvBackground.text =
                    getString(R.string.g3_gif_module_home_string_white)
            else -> requireView().g3SettingFragmentTvBackground.text =
                    getString(R.string.g3_gif_module_home_string_black)
        }
        // Taken from the label just set, so currentBG holds the same display text the background
        // dialog compares against its radio buttons.
        currentBG = requireView().g3SettingFragmentTvBackground.text.toString()
        // Uses the same number-plus-px format that showDialogResolution matches and strips.
        requireView().g3SettingFragmentTvResolution.text =
            (mUIHomeSettingModel!!.mResolutionSettings.toString() + getString(R.string.g3_gif_module_home_string_px))
    }

}
