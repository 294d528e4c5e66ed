/*
 * Shows an ad-settings screen that hosts a full native ad and reacts to the menu events of its
 * OpenAppActivity base. onCreate builds the confirm dialog, requests the native ad into
 * llAdsSetting, registers the menu listener and then calls showAdsSetting(true). The ad call's
 * third callback loads ControlMoreApp's native ads into the LinearLayout it receives, passing 4.
 * The listener asks for confirmation before opening the developer's app list on Google Play,
 * stores a chosen save folder, and closes the screen on save or finish.
 */
package taldatia.gifeditor.gifmaker.activity

import android.os.Bundle

import g3.module.libopentapp.ui.OnOpenAppListener
import g3.module.libopentapp.ui.OpenAppActivity
import g3.moduleadsmanager.AdsManager

import taldatia.gifeditor.gifmaker.AppConst
import taldatia.gifeditor.gifmaker.ControlMoreApp
import taldatia.gifeditor.gifmaker.R
import taldatia.gifeditor.gifmaker.dialog.DialogConfirmSure

import lib.myfirebase.MyFirebase
import lib.mylibutils.OnContinueListener

import mylibsutil.util.UtilLib

class AdsSettingActivity : OpenAppActivity() {
    var dialogConfirmSure: DialogConfirmSure? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before the listener is registered, so onTopApp finds it set unless the field is
        // later reassigned to null.
        dialogConfirmSure = DialogConfirmSure(this)
        AdsManager.getInstance().showNativeAdsFull(
            this,
            findViewById(R.id.llAdsSetting),
            {},
            {},
            { linearLayout -> ControlMoreApp.loadNative(this@AdsSettingActivity, linearLayout, 4) })
        initListener()
        super.showAdsSetting(true)
    }

    private fun initListener() {
        // Read once here and captured by the listener, so a tap does not read the resources again.
        val name_developer = resources.getString(R.string.name_developer)
        val id_page_developer = resources.getString(R.string.id_page_developer)
        val email_developer = resources.getString(R.string.email_developer)
        setOnOpenAppListener(object : OnOpenAppListener {
            override fun onTopApp() {
                if (dialogConfirmSure != null) {
                    dialogConfirmSure!!.show(object : OnContinueListener {
                        override fun onContinueListener() {
                            // The event is sent only after the user confirms in the dialog, right
                            // before leaving for Google Play.
                            MyFirebase.sendEvent(this@AdsSettingActivity, "MENU_TOP_ADS")
                            UtilLib.getInstance().nextMyListAppOnGooglePlay(
                                this@AdsSettingActivity,
                                name_developer,
                                id_page_developer
                            )
                        }

                    })
                }
            }

            override fun onPolicy() {}
            override fun onSaveClick(folder: String, type: String) {
                // An empty folder leaves the stored save folder unchanged, but the screen still
                // closes either way.
                if (folder.isNotEmpty()) {
                    AppConst.setFolderSave(folder)
                }
                finish()
            }

            override fun onFinishActivity() {
                finish()
            }
        })
    }

    // Back press is ignored on this screen
    override fun onBackPressed() {
    }
}
