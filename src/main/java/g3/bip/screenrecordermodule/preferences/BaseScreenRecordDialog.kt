/*
 * Provides a full-screen picker dialog whose title and rows come from the subclass through
 * getTitleDialog and getData. onCreate loads the list and takes the item already flagged selected
 * as the current choice, then init wires the buttons and the list. Picking a row replaces the
 * current choice and reports it through onItemSelected. Save passes the current choice to
 * onSaveData and closes the dialog, while Cancel or a tap on the root view closes it without
 * saving. Helpers also give the full display width as a string and read stored values through
 * ScreenRecordingUtils.
 */
package g3.bip.screenrecordermodule.preferences

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.adapter.BaseStringAdapter
import g3.bip.screenrecordermodule.model.SettingScreenRecordModel
import g3.bip.screenrecordermodule.ui.ScreenRecorderActivity
import g3.bip.screenrecordermodule.utils.ScreenRecordingUtils

abstract class BaseScreenRecordDialog(private val mActivity: ScreenRecorderActivity)
    : Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    var callback: IBaseDialogCallback? = null
    private var mCurrentData: SettingScreenRecordModel? = null
    private var progressBar: View? = null
    private var recyclerView: RecyclerView? = null
    private var listData: ArrayList<SettingScreenRecordModel>? = null
    private var title: String = ""

    fun setCallbackDialog(callback: IBaseDialogCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call has to come first.
        setBackgroundTrans()
        setContentView(R.layout.layout_resolution_screen_record)
        progressBar = findViewById(R.id.appsProgressBar)
        recyclerView = findViewById(R.id.appsRecyclerView)
        listData = getData()
        // If several items are flagged as selected, the last one wins. Null data leaves
        // mCurrentData null.
        listData?.forEach {
            if (it.isSelected)
                mCurrentData = it
        }
        title = getTitleDialog()
        init()
    }

    private fun setBackgroundTrans() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.drawable.mylibsutil_bg_null)
        setCancelable(true)
    }

    private fun init() {
        findViewById<TextView>(R.id.titleDialog)?.let {
            it.text = title
        }
        findViewById<TextView>(R.id.btnCancelDialog)?.let {
            it.setOnClickListener {
                closeDialog()
            }
        }
        findViewById<TextView>(R.id.btnSaveDialog)?.let {
            it.setOnClickListener {
                // With no current choice, saveData skips the callback, but the dialog still
                // closes.
                saveData(mCurrentData)
                closeDialog()
            }
        }
        findViewById<RelativeLayout>(R.id.rootViewDialog)?.let {
            it.setOnClickListener {
                // Calls dismiss directly, so a subclass override of closeDialog is not run for
                // this tap.
                dismiss()
            }
        }

        val layoutManager = LinearLayoutManager(context)
        // The layout must contain appsRecyclerView, or the non-null assertion throws.
        recyclerView!!.layoutManager = layoutManager
        // The progress bar can be hidden at once because getData has already run in onCreate.
        hideProcessBar()

        // When getData returned null, no adapter is created and the list stays empty.
        val adapter = listData?.let { BaseStringAdapter(it)}
        recyclerView!!.adapter = adapter
        adapter?.setOnClick(object : BaseStringAdapter.OnItemClicked {
            override fun onItemClick(item: SettingScreenRecordModel) {
                mCurrentData = item
                mCurrentData?.let {
                    callback?.onItemSelected(it)
                }
            }
        })
    }

    protected open fun closeDialog() {
        dismiss()
    }

    protected open fun saveData(mCurrentData: SettingScreenRecordModel?) {
        mCurrentData?.let {
            callback?.onSaveData(it)
        }
    }

    private fun hideProcessBar() {
        progressBar?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.viewBtn)?.visibility = View.VISIBLE
    }

    abstract fun getTitleDialog(): String
    abstract fun getData(): ArrayList<SettingScreenRecordModel>?
    interface IBaseDialogCallback {
        fun onItemSelected(app: SettingScreenRecordModel)
        fun onSaveData(app: SettingScreenRecordModel)
    }

    /**
     * getRealMetrics reports the whole display, with no area taken off for system bars.
     */
    open fun getRealDisplayMetrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        mActivity.let {
            val r = it.getSystemService(Context.WINDOW_SERVICE)
            (r as WindowManager).defaultDisplay.getRealMetrics(metrics)
        }
        return metrics
    }

    open fun getScreenWidth(metrics: DisplayMetrics): Int {
        return metrics.widthPixels
    }

    open fun getNativeRes(): String {
        // For example, a real display width of 1080 pixels gives "1080".
        return getScreenWidth(getRealDisplayMetrics()).toString()
    }

    /**
     * The return type follows the type of the nativeRes argument.
     */
    open fun <T> getValue(key: String, nativeRes: T): T {
        return ScreenRecordingUtils.getValue(key, nativeRes)
    }
}
