package g3.bip.screenrecordermodule.preferences

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.hawk.Hawk

import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.adapter.Apps

/**
 * Lists the launchable installed apps. A tap saves the app as the one to open when recording starts.
 */
class AppPickerPreference(private val mActivity: Activity) :
    Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    interface AppPickerPreferenceCallback {
        fun onAppSelected(app: Apps)
    }

    private var callback: AppPickerPreferenceCallback? = null
    private val key = mActivity.getString(R.string.preference_app_chooser_key)

    fun setCallbackAppPickerCallback(callback: AppPickerPreferenceCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.drawable.mylibsutil_bg_null)
        setContentView(R.layout.layout_resolution_screen_record)
        findViewById<TextView>(R.id.titleDialog).setText(R.string.txt_record_choose_an_app)
        findViewById<View>(R.id.btnSaveDialog).visibility = View.GONE
        findViewById<View>(R.id.btnCancelDialog).setOnClickListener { dismiss() }
        findViewById<View>(R.id.rootViewDialog).setOnClickListener { dismiss() }
        val recyclerView = findViewById<RecyclerView>(R.id.appsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        Thread {
            val apps = loadApps()
            mActivity.runOnUiThread {
                findViewById<View>(R.id.appsProgressBar).visibility = View.GONE
                findViewById<View>(R.id.viewBtn).visibility = View.VISIBLE
                recyclerView.adapter = AppsAdapter(apps, Hawk.get(key, "none"))
            }
        }.start()
    }

    private fun loadApps(): List<Apps> {
        val pm = mActivity.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(launcher, 0)
            .map { Apps(it.loadLabel(pm).toString(), it.activityInfo.packageName, it.loadIcon(pm)) }
            .distinctBy { it.packageName }
            .sortedBy { it.appName.lowercase() }
    }

    private fun onAppClicked(app: Apps) {
        Hawk.put(key, app.packageName)
        callback?.onAppSelected(app)
        dismiss()
    }

    private inner class AppsAdapter(private val apps: List<Apps>, private val selectedPackage: String) :
        RecyclerView.Adapter<AppsAdapter.AppHolder>() {

        inner class AppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.appName)
            val icon: ImageView = itemView.findViewById(R.id.appIcon)
            val checked: ImageView = itemView.findViewById(R.id.appChecked)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
            return AppHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_list_setting_item_record_screen, parent, false)
            )
        }

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            val app = apps[position]
            holder.name.text = app.appName
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageDrawable(app.appIcon)
            holder.checked.setImageResource(
                if (app.packageName == selectedPackage) R.drawable.ic_recording_pick else R.drawable.ic_recording_no_pick
            )
            holder.itemView.setOnClickListener { onAppClicked(app) }
        }

        override fun getItemCount(): Int = apps.size
    }
}
