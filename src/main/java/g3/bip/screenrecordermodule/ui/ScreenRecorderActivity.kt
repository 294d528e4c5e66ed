/*
 * Drives a screen-recording settings screen. It reads the recording options (resolution, frame
 * rate, bitrate, orientation, floating control, camera overlay and target app) from Hawk, shows
 * them in the layout, and writes each toggle back to Hawk when it changes. The dialog classes edit
 * one setting and call onSaveData, which re-runs the matching update method to refresh that label.
 * The record button checks AVC codec support for the chosen size and frame rate, then asks the
 * system for screen-capture consent, and onActivityResult hands the consent result to
 * RecorderService. Runtime and overlay permission results both reach onPermissionResult, where the
 * request code picks which toggle to set.
 */
package g3.bip.screenrecordermodule.ui

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.orhanobut.hawk.Hawk

import g3.bip.liblanguage.BaseLanguageActivity
import g3.bip.screenrecordermodule.R
import g3.bip.screenrecordermodule.adapter.Apps
import g3.bip.screenrecordermodule.interfaces.PermissionResultListener
import g3.bip.screenrecordermodule.model.SettingScreenRecordModel
import g3.bip.screenrecordermodule.preferences.AppPickerPreference
import g3.bip.screenrecordermodule.preferences.BaseScreenRecordDialog
import g3.bip.screenrecordermodule.preferences.DialogAlert
import g3.bip.screenrecordermodule.preferences.ScreenRecordBitRateDialog
import g3.bip.screenrecordermodule.preferences.ScreenRecordFramesPerSecondsDialog
import g3.bip.screenrecordermodule.preferences.ScreenRecordOrientationDialog
import g3.bip.screenrecordermodule.preferences.ScreenRecordResolutionDialog
import g3.bip.screenrecordermodule.preferences.SeekBarPreference
import g3.bip.screenrecordermodule.services.RecorderService
import g3.bip.screenrecordermodule.utils.G3RecorderCodecInfo
import g3.bip.screenrecordermodule.utils.ScreenRecordingUtils

import java.io.File
import java.util.Locale

/**
 * The class is open, so a subclass can supply a callback, a home class and display metrics through
 * the open and protected members. It registers itself as its own PermissionResultListener in
 * initView.
 */
open class ScreenRecorderActivity : BaseLanguageActivity(), PermissionResultListener {

    companion object {
        /**
         * Creates the g3screenrecord folder, and any missing parents, under the external storage
         * root. It does this only when storage is mounted and the path is not already a directory.
         */
        fun createDir() {
            val f = File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + "g3screenrecord"
            )
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                if (!f.isDirectory) {
                    f.mkdirs()
                }
            }
        }
    }

    /**
     * Lets a subclass hear about a finished recording. onSuccess receives the path that checkData
     * reads from the launching Intent.
     */
    interface IScreenRecorderCallback {
        fun onFail(error: String)
        fun onSuccess(pathVideo: String?)
    }

    /**
     * Assigned through setCallback. checkData reads it during onCreate, so it is only seen there
     * if it was assigned before onCreate ran.
     */
    private var callbackScreenRecorder: IScreenRecorderCallback? = null
    protected fun setCallback(callback: IScreenRecorderCallback?) {
        callbackScreenRecorder = callback
    }

    /**
     * Obtained in onCreate and used to build the screen-capture consent Intent. The record click
     * dereferences it with !!, so that click relies on onCreate having run.
     */
    private var mProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null
    /**
     * Receives every permission result this activity dispatches. initView sets it to the activity
     * itself.
     */
    private var mPermissionResultListener: PermissionResultListener? = null

    private var dialogError: DialogAlert? = null

    /**
     * Queried by isValidOk for MIME type, size and frame-rate support before a capture is
     * requested.
     */
    private var mCodecInfo: G3RecorderCodecInfo = G3RecorderCodecInfo()
    private var mWindow: WindowManager? = null
    /**
     * A buffer that isValidOk refills with the real display size on each record click.
     */
    private var mDisplayMetrics: DisplayMetrics = DisplayMetrics()

    /**
     * These two flags mirror the last value passed to setCheckedFloatingControl and
     * setCheckedTargetApp, so the click handlers can flip them without reading Hawk again.
     */
    private var isCheckFloatingControl = false
    private var isCheckEnabledTargetApp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and touches only the launching Intent and the callback field.
        checkData()
        // requestWindowFeature must be called before setContentView, so the title and fullscreen
        // window settings come ahead of the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_recorder_activity_layout)
        // Hawk has to be built before initDefaultData, because every update method reads its
        // preference through Hawk.
        Hawk.init(this).build()
        mProjectionManager =
            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        if (isServiceRunning(RecorderService::class.java)) {
            Log.d("G3_SCREEN_RECORDING", "service is running")
        }
        mWindow = this.getSystemService(WINDOW_SERVICE) as WindowManager


        // initDefaultData fills the views with stored values and initView then attaches the
        // listeners. Both depend on setContentView having run first.
        initDefaultData()

        initView()

    }

    private fun checkData() {
        if (intent != null && intent.hasExtra("SCREEN_RECORDING_CONST_KEY_PATH")) {
            val pathVideo = intent.getStringExtra("SCREEN_RECORDING_CONST_KEY_PATH")
            callbackScreenRecorder?.onSuccess(pathVideo)
        }
    }

    private fun initDefaultData() {
        updateResolution()
        updateFramesPerSecond()
        updateBitrate()
        updateOrientation()

        updateFloatControl()
        updateShowCameraOverlay()

        updateEnabledTargetApp()
        updateChooseApp()

    }


    /**
     * With an app passed in from the picker, its icon is shown directly. Otherwise the saved
     * package name is read with "none" as the default, and "none" clears the icon. For any other
     * name, installed packages are walked, skipping the entry equal to the saved name. At the
     * first other launchable package, that entry's packageName field is overwritten with the saved
     * name and the saved package's icon is loaded. If that lookup throws, the icon of the entry's
     * own applicationInfo is used instead.
     */
    private fun updateChooseApp(app: Apps? = null) {
        if (app == null) {
            val preferenceKey = getString(R.string.preference_app_chooser_key)
            val appPackageName = getValue(preferenceKey, "none")
            if (appPackageName != "none") {

                val packageManager = packageManager
                val list = packageManager.getInstalledPackages(0)

                for (packageInfo in list) {

                    if (appPackageName == packageInfo.packageName) {
                        continue
                    }

                    if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        packageInfo.packageName = appPackageName

                        val icon: Drawable = try {
                            packageManager.getApplicationIcon(appPackageName)
                        } catch (e: Exception) {

                            packageInfo.applicationInfo.loadIcon(packageManager)
                        }
                        findViewById<ImageView>(R.id.imgAppChoose)?.setImageDrawable(null)
                        findViewById<ImageView>(R.id.imgAppChoose)?.setImageDrawable(icon)
                        break
                    }

                }
            } else {
                findViewById<ImageView>(R.id.imgAppChoose)?.setImageDrawable(null)
            }
        } else {
            findViewById<ImageView>(R.id.imgAppChoose)?.setImageDrawable(app.appIcon)
        }
    }

    /**
     * Reads the stored flag (default false) and applies it through setCheckedTargetApp. That call
     * writes the flag back and sets the enabled state of the choose-an-app row.
     */
    private fun updateEnabledTargetApp() {
        val b = Hawk.get(getString(R.string.preference_enable_target_app_key), false)
        setCheckedTargetApp(b)
    }

    /**
     * A stored true goes through requestCameraPermission. That shows the toggle as on only when
     * CAMERA is already granted, and otherwise asks for it with code 1006. A stored false is
     * applied directly.
     */
    private fun updateShowCameraOverlay() {
        val b = Hawk.get(getString(R.string.preference_camera_overlay_key), false)
        if (b) {
            requestCameraPermission()
        } else {
            setCheckedCamera(b)
        }
    }

    /**
     * A class name set through setClassHome and sent to RecorderService as
     * recorder_intent_home_app. It stays empty unless setClassHome is called.
     */
    private var homeAppClass = ""

    /**
     * Applies the stored flag (default false) without checking overlay permission. That check
     * happens only when the row is clicked.
     */
    private fun updateFloatControl() {
        val b = Hawk.get(getString(R.string.preference_floating_control_key), false)

        setCheckedFloatingControl(b)

    }


    private fun initView() {

        dialogError = DialogAlert(this)

        findViewById<ImageView>(R.id.btnRecordingNow)?.setOnClickListener {

            // first is whether the codec can record the chosen settings; second is the error
            // message shown when it cannot.
            val validOk = isValidOk()
            if (validOk.first) {
                // Consent is requested only when no projection is held and RecorderService is not
                // running. If the service is running, a toast says a recording is in progress. If
                // a projection is held while the service is stopped, the click does nothing.
                if (mMediaProjection == null && !isServiceRunning(RecorderService::class.java)) {
                    // 1003: screen capture request
                    startActivityForResult(
                        mProjectionManager!!.createScreenCaptureIntent(),
                        1003
                    )
                } else if (isServiceRunning(RecorderService::class.java)) {
                    Toast.makeText(
                        this,
                        getString(R.string.txt_screen_record_running),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                showAlertDialogError(this, validOk.second)
            }
        }

        findViewById<ImageView>(R.id.btnRecordingNow)?.setOnLongClickListener {
            Toast.makeText(this, R.string.fab_record_hint, Toast.LENGTH_SHORT).show()

            // Returning true consumes the long press, so the click listener does not also fire.
            return@setOnLongClickListener true
        }

        findViewById<LinearLayout>(R.id.viewChooseAnApp)?.setOnClickListener {
            showDialogChooseApp()
        }

        findViewById<RelativeLayout>(R.id.viewResolution)?.setOnClickListener {
            showDialogResolution()
        }

        findViewById<RelativeLayout>(R.id.viewFramesPerSecond)?.setOnClickListener {
            showDialogFps()
        }

        findViewById<RelativeLayout>(R.id.viewBitRate)?.setOnClickListener {
            showDialogBitrate()
        }

        findViewById<RelativeLayout>(R.id.viewOrientation)?.setOnClickListener {
            showDialogOrientation()
        }

        findViewById<LinearLayout>(R.id.viewFloatingControl)?.setOnClickListener {

            viewFloatingClick()
        }

        findViewById<LinearLayout>(R.id.viewFloatingControlSize)?.setOnClickListener {
            // The size seek bar opens with no callback, so no label on this screen is refreshed
            // after it closes.
            SeekBarPreference(this).show()
        }

        // Turning the overlay on both asks for CAMERA and opens the overlay settings page in the
        // same click. requestSystemWindowsPermission launches nothing when overlay permission is
        // already held. Turning it off only clears the toggle.
        findViewById<LinearLayout>(R.id.viewShowCameraOverlay)?.setOnClickListener {
            val isShowCamera =
                Hawk.get(getString(R.string.preference_camera_overlay_key), false)

            if (isShowCamera) {
                setCheckedCamera(false)
            } else {
                requestCameraPermission()
                // 1007: overlay permission for the camera overlay
                requestSystemWindowsPermission(1007)
            }
        }

        findViewById<LinearLayout>(R.id.viewTargetApp)?.setOnClickListener {

            // Flips the target-app toggle from the cached flag. setCheckedTargetApp also persists
            // the value and enables or disables the choose-an-app row.
            if (isCheckEnabledTargetApp) {
                setCheckedTargetApp(false)
            } else {
                setCheckedTargetApp(true)
            }


        }

        findViewById<ImageView>(R.id.uiScreenRecordBack)?.setOnClickListener {
            onBackPressed()
        }

        // After this, onPermissionResult receives the codes routed from onRequestPermissionsResult
        // and from setSystemWindowsPermissionResult.
        setPermissionResultListener(this)
    }

    /**
     * Returns (true, "") only when AVC is supported, the chosen size is supported, and that size
     * is supported at the chosen frame rate. Otherwise it returns false with the message for the
     * first check that failed. The width is the saved resolution, defaulting to the real screen
     * width; a stored "720" becomes width 720. The height is whatever ScreenRecordingUtils gives
     * as closest for the screen's aspect ratio. The frame rate defaults to 30.
     */
    private fun isValidOk(): Pair<Boolean, String> {
        // getRealMetrics reports the full display size, including areas covered by system bars.
        mWindow?.defaultDisplay?.getRealMetrics(mDisplayMetrics)

        val screenWidth = mDisplayMetrics.widthPixels
        // toInt throws on a non-numeric stored value. updateResolution runs at startup and
        // replaces a value containing "x" with the native width before this check is reached.
        val resolutionPre = getValue(getString(R.string.res_key), screenWidth.toString()).toInt()
        val screenAspectRatio = ScreenRecordingUtils.getAspectRatio(mDisplayMetrics)
        val screenHeight = ScreenRecordingUtils.calculateClosestHeight(
            resolutionPre,
            screenAspectRatio
        )
        val frameRate = getValue(
            getString(R.string.fps_key),
            "30"
        ).toInt()

        if (mCodecInfo.isMimeTypeSupported(MediaFormat.MIMETYPE_VIDEO_AVC)) {

            var isOk = mCodecInfo.isSizeSupported(
                resolutionPre,
                screenHeight,
                MediaFormat.MIMETYPE_VIDEO_AVC
            )
            if (!isOk) {
                return Pair(isOk, getString(R.string.txt_alert_error_record_resolution))
            } else {

                // The frame-rate check always passes ORIENTATION_PORTRAIT, whatever the
                // orientation setting holds.
                isOk = mCodecInfo.isSizeAndFramerateSupported(
                    resolutionPre,
                    screenHeight, frameRate,
                    MediaFormat.MIMETYPE_VIDEO_AVC, Configuration.ORIENTATION_PORTRAIT
                )

                if (!isOk) {
                    return Pair(isOk, getString(R.string.txt_alert_error_record_res_frame))
                } else {
                    return Pair(true, "")
                }
            }
        } else {
            Log.e(
                "HBRecorderCodecInfo",
                "MimeType not supported"
            )
            return Pair(false, getString(R.string.txt_mime_type_not_support))
        }
    }

    /**
     * Reuses the single DialogAlert created in initView. After onDestroy sets it to null, the
     * null-checked calls do nothing.
     */
    private fun showAlertDialogError(context: Context, message: String) {
        dialogError?.setTitleDialog(getString(R.string.txt_alert))
        dialogError?.setMessageDialog(message)
        dialogError?.showDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogError = null
    }

    /**
     * The chosen app's icon is shown at once through updateChooseApp(app). No stored preference is
     * read on this path.
     */
    private fun showDialogChooseApp() {

        val picker = AppPickerPreference(this)

        picker.setCallbackAppPickerCallback(object :
            AppPickerPreference.AppPickerPreferenceCallback {
            override fun onAppSelected(app: Apps) {
                updateChooseApp(app)
            }
        })

        picker.show()
    }

    /**
     * onSaveData re-reads the stored resolution through updateResolution to refresh the label.
     * onItemSelected only logs. The frame rate and orientation dialogs below follow the same
     * pattern.
     */
    private fun showDialogResolution() {

        val baseDialogPreference = ScreenRecordResolutionDialog(this)

        baseDialogPreference.setCallbackDialog(object : BaseScreenRecordDialog.IBaseDialogCallback {
            override fun onItemSelected(app: SettingScreenRecordModel) {
                Log.d("TTTT", "onItemSelected: " + app.item)
            }

            override fun onSaveData(app: SettingScreenRecordModel) {
                updateResolution()
            }
        })

        baseDialogPreference.show()
    }

    private fun showDialogFps() {

        val baseDialogPreference = ScreenRecordFramesPerSecondsDialog(this)

        baseDialogPreference.setCallbackDialog(object : BaseScreenRecordDialog.IBaseDialogCallback {
            override fun onItemSelected(app: SettingScreenRecordModel) {
                Log.d("TTTT", "onItemSelected: " + app.item)
            }

            override fun onSaveData(app: SettingScreenRecordModel) {
                updateFramesPerSecond()
            }
        })

        baseDialogPreference.show()
    }

    private fun showDialogBitrate() {

        val baseDialogPreference = ScreenRecordBitRateDialog(this)

        baseDialogPreference.setCallbackDialog(object : BaseScreenRecordDialog.IBaseDialogCallback {
            override fun onItemSelected(app: SettingScreenRecordModel) {
                // Warns while bitrates are being browsed when the selected value is above 12 after
                // bitsToMb. For example, 16777216 / 1048576 = 16 shows the toast, while 8388608
                // gives 8 and shows nothing.
                val data = app.data
                if (bitsToMb(data.toFloat()) > 12) {
                    Toast.makeText(
                        this@ScreenRecorderActivity,
                        R.string.toast_message_bitrate_high_warning,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onSaveData(app: SettingScreenRecordModel) {
                updateBitrate()
            }
        })

        baseDialogPreference.show()
    }

    private fun showDialogOrientation() {

        val baseDialogPreference = ScreenRecordOrientationDialog(this)

        baseDialogPreference.setCallbackDialog(object : BaseScreenRecordDialog.IBaseDialogCallback {
            override fun onItemSelected(app: SettingScreenRecordModel) {
                Log.d("TTTT", "onItemSelected: " + app.item)
            }

            override fun onSaveData(app: SettingScreenRecordModel) {
                updateOrientation()
            }
        })

        baseDialogPreference.show()
    }

    /**
     * Flips the toggle only while overlay permission is held. Without it, the overlay settings
     * page opens and its result returns as 1002, where onPermissionResult sets the toggle to match
     * the permission.
     */
    private fun viewFloatingClick() {
        if (Settings.canDrawOverlays(this)) {

            if (isCheckFloatingControl) {
                setCheckedFloatingControl(false)
            } else {

                setCheckedFloatingControl(true)
            }

        } else {
            // 1002: overlay permission for the floating control
            requestSystemWindowsPermission(1002)
        }

    }

    /**
     * Divides by 1048576 (2^20), so the result is in mebibits per second.
     */
    private fun bitsToMb(bps: Float): Float {
        return bps / 1048576
    }

    /**
     * bitratesValue and bitrateArray are parallel arrays. The label at the index whose value
     * equals the stored bitrate is shown, and txt_bitrate_5 stays when nothing matches. Each array
     * is wrapped in a one-element list, so index 0 is the whole array. The loop does not break, so
     * with duplicate values the last match wins.
     */
    private fun updateBitrate() {
        val bitrateArray: List<Array<String>> =
            ArrayList(listOf(resources.getStringArray(R.array.bitrateArray)))
        val bitrateCode: List<Array<String>> =
            ArrayList(listOf(resources.getStringArray(R.array.bitratesValue)))
        val key = getString(R.string.bitrate_key)
        val value = getValue(key, "7130317")
        var pre = getString(R.string.txt_bitrate_5)

        for (i in bitrateCode[0].indices) {
            if (bitrateCode[0][i].toString() == value) {
                pre = bitrateArray[0][i].toString()
            }
        }

        findViewById<TextView>(R.id.tvContentBitRate)?.setText(pre)
    }

    private fun updateOrientation() {
        // Any stored value other than portrait or landscape shows the auto label, the same as
        // "auto".
        val value = getValue(getString(R.string.orientation_key), "auto")
        val pre: String
        when (value) {
            "portrait" -> {
                pre = getString(R.string.txt_portrait)
            }
            "landscape" -> {
                pre = getString(R.string.txt_landscape)
            }
            "auto" -> {
                pre = getString(R.string.txt_auto)
            }
            else -> {
                pre = getString(R.string.txt_auto)
            }
        }
        findViewById<TextView>(R.id.tvContentOrientation)?.setText(pre)
    }

    /**
     * getRealDisplayMetrics, getScreenWidth and getNativeRes are open, so a subclass can change
     * the native width. A 1080x2400 display gives "1080" from getNativeRes.
     */
    open fun getRealDisplayMetrics(): DisplayMetrics {
        val realMetrics = DisplayMetrics()
        val windowManager =
            this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(realMetrics)
        return realMetrics
    }

    open fun getScreenWidth(metrics: DisplayMetrics): Int {
        return metrics.widthPixels
    }

    open fun getNativeRes(): String {
        val realMetrics = getRealDisplayMetrics()
        val width = getScreenWidth(realMetrics)
        return width.toString()
    }

    /**
     * Normalises the stored resolution. A value containing "x" is replaced by the native width,
     * and any other value is written back unchanged. The label adds "P", so "720" shows as 720P.
     * With nothing stored, the native width is both saved and shown.
     */
    open fun updateResolution() {
        val preKey = getString(R.string.res_key)
        val pre = getValue(preKey, getNativeRes())
        if (pre.toLowerCase(Locale.getDefault()).contains("x")) {
            Hawk.put(getString(R.string.res_key), getNativeRes())
            findViewById<TextView>(R.id.tvContentResolution)?.setText(getNativeRes() + "P")
        } else {

            val resolution = pre

            Hawk.put(getString(R.string.res_key), resolution)
            findViewById<TextView>(R.id.tvContentResolution)?.setText(resolution + "P")
        }

    }

    /**
     * An open hook, so a subclass can replace how the camera permission is requested.
     */
    open fun requestCameraPermission() {

        requestPermissionCamera()
    }

    private fun updateFramesPerSecond() {
        val fpsKey = getString(R.string.fps_key)
        val fps = getValue(
            fpsKey,
            "30"
        )
        findViewById<TextView>(R.id.tvContentFramesPerSecond)?.setText(fps)
    }

    /**
     * A thin wrapper over Hawk.get. The default fixes T, so callers pass string defaults and parse
     * the result themselves.
     */
    private fun <T> getValue(key: String, nativeRes: T): T {
        return Hawk.get(key, nativeRes)
    }

    // Method to check whether the service is running
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {

        // Matches running services by fully qualified class name. Since Android O,
        // getRunningServices lists only the caller's own services, which still covers
        // RecorderService in this app.
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.name == service.service.className)
                return true
        return false

    }

    /**
     * Overlay codes 1002 and 1007 are turned into permission results and stop here. A cancelled
     * 1003 only shows a toast. Every other result, including an approved 1003, reaches the branch
     * that starts RecorderService.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is the Intent that launched the activity. It is checked so that an activity opened
        // through the app shortcut action finishes after consent is handled.
        val intent = getIntent()
        val action = intent.action
        if (requestCode == 1002 || requestCode == 1007) {
            setSystemWindowsPermissionResult(requestCode)
            return
        }
        //start recording
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 1003) {
            //denied
            Toast.makeText(
                this,
                getString(R.string.screen_recording_permission_denied),
                Toast.LENGTH_SHORT
            ).show()
            if (action != null && action == getString(R.string.app_shortcut_action)) {
                finish()
            }
        } else {

            val intentRecord = Intent(
                this,
                RecorderService::class.java
            )
            intentRecord.action = "g3.bip.screenrecordermodule.services.action.startrecording"
            // MediaProjectionManager.getMediaProjection needs both the result code and the data
            // Intent, so both are forwarded.
            intentRecord.putExtra("recorder_intent_data", data)
            intentRecord.putExtra("recorder_intent_result", resultCode)
            intentRecord.putExtra("recorder_intent_home_app", homeAppClass)

            startService(intentRecord)

            if (action != null && action == getString(R.string.app_shortcut_action)) {
                finish()
            }
        }

    }

    /**
     * Must be called before the consent result arrives for the name to reach RecorderService.
     */
    fun setClassHome(nameClass: String) {
        homeAppClass = nameClass
    }

    /**
     * Returns true when the storage permission for this Android version is held: READ_MEDIA_IMAGES
     * on TIRAMISU and later, WRITE_EXTERNAL_STORAGE before that. Otherwise it shows a
     * non-cancelable explanation whose button requests that permission with code 1000. It returns
     * false at once, so callers must wait for onRequestPermissionsResult.
     */
    fun requestPermissionStorage(): Boolean {
        val writeStoragePermissionRequestCode = 1000
        val hasWriteStoragePermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        val canRequestPermissionWriteStorage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            hasWriteStoragePermission
        }
        if (!canRequestPermissionWriteStorage) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.storage_permission_request_title))
                .setMessage(getString(R.string.storage_permission_request_summary))
                .setNeutralButton(getString(R.string.ok)) { _, _ ->
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            writeStoragePermissionRequestCode
                        )
                    }
                    // Both requests share code 1000, and only one of them is made for a given
                    // Android version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                            writeStoragePermissionRequestCode
                        )
                    }
                }
                .setCancelable(false)
                .create()
                .show()
            return false
        }
        return true
    }

    /**
     * When overlay permission is already held, nothing is launched and no result ever arrives for
     * the code.
     */
    fun requestSystemWindowsPermission(code: Int) {
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + this.packageName)
                ),
                code
            )
        }
    }

    /**
     * The settings page returns no grant data, so the result is rebuilt from canDrawOverlays as a
     * one-entry grant array. It is then passed to the listener in the same shape as a runtime
     * result.
     */
    private fun setSystemWindowsPermissionResult(requestCode: Int) {
        if (Settings.canDrawOverlays(this)) {
            mPermissionResultListener?.onPermissionResult(
                requestCode,
                arrayOf("System Windows Permission"),
                intArrayOf(PackageManager.PERMISSION_GRANTED)
            )
        } else {
            mPermissionResultListener?.onPermissionResult(
                requestCode,
                arrayOf("System Windows Permission"),
                intArrayOf(PackageManager.PERMISSION_DENIED)
            )
        }
    }

    /**
     * When CAMERA is already granted, the toggle turns on at once. Otherwise the 1006 result
     * continues in onPermissionResult.
     */
    fun requestPermissionCamera() {
        val perms = Manifest.permission.CAMERA
        if (ContextCompat.checkSelfPermission(
                this,
                perms
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 1006: camera permission request
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                1006
            )
        } else {

            setCheckedCamera(true)
        }
    }


    /**
     * Requests RECORD_AUDIO with the caller's code only when it is not granted. If it is already
     * granted, no result is delivered.
     */
    fun requestPermissionAudio(requestCode: Int) {
        val perms = Manifest.permission.RECORD_AUDIO
        if (ContextCompat.checkSelfPermission(
                this,
                perms
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                requestCode
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 1000 gets extra handling here, and then every result, 1000 included, is forwarded
        // to the listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            1000 -> {
                // An empty grant array takes the else branch, so the folder is created in that
                // case too.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.d(
                        "G3_SCREEN_RECORDING",
                        "write storage Permission Denied"
                    )
                    //Start button is disabled
                    findViewById<ImageView>(R.id.btnRecordingNow)?.setEnabled(false)
                } else {
                    Log.d(
                        "G3_SCREEN_RECORDING",
                        "write storage Permission granted"
                    )
                    //Creates the g3screenrecord folder in external storage
                    createDir()
                }
            }
        }
        mPermissionResultListener?.onPermissionResult(
            requestCode,
            permissions,
            grantResults
        )
    }


    fun setPermissionResultListener(mPermissionResultListener: PermissionResultListener?) {
        this.mPermissionResultListener = mPermissionResultListener
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

    }

    /**
     * Each handled code treats an empty array, or a first entry other than PERMISSION_GRANTED, as
     * a denial. grantResults is asserted non-null with !!.
     */
    override fun onPermissionResult(
        requestCode: Int,
        permissions: Array<String>?,
        grantResults: IntArray?
    ) {

        when (requestCode) {

            1007 -> {

                // The 1007 result sets the camera toggle from overlay permission alone.
                if (grantResults!!.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    setCheckedCamera(false)
                } else {

                    setCheckedCamera(true)


                }
            }
            1002 -> {

                // Sets the floating control to match overlay permission, so a denial also clears a
                // toggle that was on.
                if (grantResults!!.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    setCheckedFloatingControl(false)
                } else {
                    setCheckedFloatingControl(true)

                }
            }

            1006 -> {

                if (grantResults!!.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    setCheckedCamera(false)
                } else {
                    // A granted camera permission chains into the overlay request 1007. The camera
                    // toggle is switched on at once when overlay permission is already held,
                    // otherwise when that 1007 result arrives.
                    if (Settings.canDrawOverlays(this)) {
                        setCheckedCamera(true)
                    } else {
                        requestSystemWindowsPermission(
                            1007
                        )
                    }
                }
                Log.d(
                    "G3_SCREEN_RECORDING",
                    "Unknown permission request with request code: $requestCode"
                )
            }
            else -> {
                Log.d(
                    "G3_SCREEN_RECORDING",
                    "Unknown permission request with request code: $requestCode"
                )
            }
        }
    }

    /**
     * This pair of drawables marks the on and off states for all three toggles.
     */
    @DrawableRes
    private fun getResourcePick(): Int {

        return R.drawable.ic_recording_pick
    }

    @DrawableRes
    private fun getResourceUnPick(): Int {

        return R.drawable.ic_recording_no_pick
    }

    /**
     * Updates the icon and persists the flag. No field caches it, so the camera click handler
     * re-reads Hawk.
     */
    private fun setCheckedCamera(isCheck: Boolean) {
        if (isCheck) {
            findViewById<ImageView>(R.id.imgShowCameraOverlay)?.setImageResource(getResourcePick())

        } else {
            findViewById<ImageView>(R.id.imgShowCameraOverlay)?.setImageResource(getResourceUnPick())

        }
        Hawk.put(getString(R.string.preference_camera_overlay_key), isCheck)
    }

    /**
     * Keeps the icon, the cached flag, the choose-an-app row's enabled state and the stored
     * preference in step with each other.
     */
    private fun setCheckedTargetApp(isCheck: Boolean) {
        if (isCheck) {
            findViewById<ImageView>(R.id.imgTargetApp)?.setImageResource(getResourcePick())
        } else {
            findViewById<ImageView>(R.id.imgTargetApp)?.setImageResource(getResourceUnPick())
        }

        isCheckEnabledTargetApp = isCheck

        findViewById<LinearLayout>(R.id.viewChooseAnApp)?.setEnabled(isCheck)
        Hawk.put(getString(R.string.preference_enable_target_app_key), isCheck)
    }

    /**
     * Keeps the icon, the cached flag, the size row's enabled state and the stored preference in
     * step with each other.
     */
    private fun setCheckedFloatingControl(isCheck: Boolean) {
        if (isCheck) {
            findViewById<ImageView>(R.id.imgFloatingControl)?.setImageResource(getResourcePick())
        } else {
            findViewById<ImageView>(R.id.imgFloatingControl)?.setImageResource(getResourceUnPick())
        }
        isCheckFloatingControl = isCheck
        findViewById<LinearLayout>(R.id.viewFloatingControlSize)?.setEnabled(isCheck)
        Hawk.put(getString(R.string.preference_floating_control_key), isCheck)
    }
}
