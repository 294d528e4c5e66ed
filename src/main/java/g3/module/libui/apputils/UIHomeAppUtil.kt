/*
 * Collects stateless helpers for the home-screen UI: network and permission checks, soft-keyboard
 * control, a two-button confirmation dialog, unit and screen-size conversions, routing feature
 * taps, opening media in other apps, switching the locale, short view animations and media
 * scanning. The class keeps no mutable state, so each method works only from its arguments, the
 * platform services it looks up and the global locale. Feature taps go from a feature model's
 * mIndex to exactly one callback on the listener held by the calling activity. Each media-opening
 * method calls disableExposure before startActivity so that file URIs can be handed to other apps.
 */
package g3.module.libui.apputils

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.github.florent37.viewanimator.ViewAnimator

import g3.module.libui.R
import g3.module.libui.activity.UIHomeMainUIActivity
import g3.module.libui.activity.UIHomeSaveDoneActivity
import g3.module.libui.entities.UIHomeFeatureModel

import java.io.File
import java.util.Locale

class UIHomeAppUtil {
    /**
     * Fixed request code 1, which callers can pass as reqCode to isGranted so they can recognise
     * the answer in onRequestPermissionsResult.
     */
    val RC_PERMISSIONS = 1

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available; if there is no active network, or either check fails, the result stays false.
     */
    fun isNetworkAvailable(activity: Activity): Boolean {
        var isAvailable = false

        val cm = activity
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val info = cm.activeNetworkInfo
        if (info == null) {
            isAvailable = false
        } else {
            if (!info.isConnected)
                isAvailable = false
            else {
                if (!info.isAvailable)
                    isAvailable = false
                else
                    isAvailable = true
            }
        }
        return isAvailable
    }

    /**
     * Compares the default locale's language name, as that locale itself spells it, with the exact
     * string "English", so any English-language locale gives true and every other language gives
     * false.
     */
    val isLocaleEn: Boolean
        get() {
            val lang = Locale.getDefault().displayLanguage
            return lang == "English"
        }

    /**
     * Requests focus first so the view the keyboard should serve is the focused one before the
     * input method is asked to show.
     */
    fun openSoftKeyboard(context: Context, view: View) {
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 1)
    }

    fun hideSoftKeyboard(activity: Activity) {
        try {
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // When no view has focus, the !! on currentFocus throws a NullPointerException, which
            // the catch below prints, so the call then does nothing.
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true when every permission is granted, or at once on devices below API 23; otherwise
     * it shows the notification toast, if one is given, and asks for all the given permissions
     * under reqCode. The answer arrives later through the activity's onRequestPermissionsResult,
     * not through this return value. An empty array yields true with no request.
     */
    fun isGranted(
        activity: Activity?,
        permissions: Array<out String?>,
        reqCode: Int,
        notification: String?
    ): Boolean {
        var isGranted = true
        if (isMarshmallow) {
            for (permission in permissions) {
                // The loop overwrites isGranted on each pass and stops at the first denied
                // permission, so the toast appears at most once. Example: with [CAMERA granted,
                // STORAGE denied] the loop ends on STORAGE with false.
                isGranted = ContextCompat.checkSelfPermission(activity!!, permission!!) == PackageManager.PERMISSION_GRANTED
                if (!isGranted) {
                    if (notification != null && notification.isNotEmpty()) {
                        Toast.makeText(activity, notification, Toast.LENGTH_SHORT).show()
                    }
                    break
                }
            }

            if (!isGranted) {
                // Asks for the whole array, including permissions already granted, because only
                // the fact that one was denied is kept.
                ActivityCompat.requestPermissions(activity!!, permissions, reqCode)
            }
        }
        return isGranted
    }

    /**
     * Runs the same check as isGranted, including the toast, but never asks for permissions, so it
     * can take a plain Context instead of an Activity.
     */
    fun hasPermissions(
        context: Context,
        permissions: Array<out String?>,
        reqCode: Int,
        notification: String?
    ): Boolean {
        var isGranted = true
        if (isMarshmallow) {
            for (permission in permissions) {
                isGranted = ContextCompat.checkSelfPermission(context, permission!!) == PackageManager.PERMISSION_GRANTED
                if (!isGranted) {
                    if (notification != null && notification.isNotEmpty()) {
                        Toast.makeText(context, notification, Toast.LENGTH_SHORT).show()
                    }
                    break
                }
            }
        }
        return isGranted
    }

    val isMarshmallow: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M


    /**
     * Builds a new dialog on each call from the confirmation layout with its title bar removed and
     * a transparent background, fills in the message and the button texts, and shows it. Each
     * button dismisses the dialog before it calls its callback. When isCancelable is false, back
     * and outside taps do not close it, so one of the two buttons must be tapped.
     */
    fun showConfirmationDialog(
        context: Context?,
        msg: String?,
        positive: String?,
        negative: String?,
        isCancelable: Boolean, iConfirmation: IConfirmation
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.g3_gif_module_home_layout_dialog_requestpermistion)
        val tvMess = dialog.findViewById<View>(R.id.g3DialogRequestPermistionTvMsg) as TextView
        val tvNagative = dialog.findViewById<View>(R.id.g3DialogRequestPermistionTvNegative) as TextView
        val tvPositive = dialog.findViewById<View>(R.id.g3DialogRequestPermistionTvPositive) as TextView
        tvMess.text = msg
        tvNagative.text = negative
        tvPositive.text = positive
        tvNagative.setOnClickListener {
            dialog.dismiss()
            iConfirmation.onNegative()
        }
        tvPositive.setOnClickListener {
            dialog.dismiss()
            iConfirmation.onPositive()
        }
        dialog.setCancelable(isCancelable)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Callback pair for showConfirmationDialog; exactly one of the two methods is called per
     * button tap.
     */
    interface IConfirmation {
        fun onPositive()
        fun onNegative()
    }

    /**
     * Used only by disableExposure to gate the reflective call to API 24 and above.
     */
    private fun getCurrentSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * Scales a density-independent length by the screen density from the context's display
     * metrics. Example: 16 dp on a screen with density 2.0 gives 32.0 px. The result is not
     * rounded.
     */
    fun dpToPx(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    /**
     * Reads the width in pixels of the activity's default display into a fresh DisplayMetrics.
     */
    fun getScreenWidth(act: Activity): Int {
        val displayMetrics = DisplayMetrics()
        act.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Routes a tapped feature to the matching callback on the main activity's listener, chosen by
     * featureModel.mIndex. An index that matches none of the constants does nothing. A null
     * listener makes the !! throw, so the activity must set mOnUIHomeClickFeatureInterface before
     * taps reach this method.
     */
    fun checkClickFeature(featureModel: UIHomeFeatureModel, activityMain: UIHomeMainUIActivity) {
        when (featureModel.mIndex) {
            UIHomeConstantUtil.VALUE_PIC_TO_GIF -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickPicToGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_VID_TO_GIF -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickVideoToGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_GIF_TO_VID -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickGifToVideo(featureModel)
            }
            UIHomeConstantUtil.VALUE_GIF_TO_PIC -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickGifToPic(featureModel)
            }
            UIHomeConstantUtil.VALUE_CAM_TO_GIF -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickCamToGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_EDIT_GIF -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickEditGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_SKY_EDITOR -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickSkyEditor(featureModel)
            }
            UIHomeConstantUtil.VALUE_AUTO_FILTER -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickAutoFilter(featureModel)
            }
            UIHomeConstantUtil.VALUE_AUTO_DOUBLE_EXP -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickAutoDoubleExposure(featureModel)
            }
            UIHomeConstantUtil.VALUE_PIP_FRAME -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickPIPFrame(featureModel)
            }
            UIHomeConstantUtil.VALUE_BG_EMOJI -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickBGEmoji(featureModel)
            }
            UIHomeConstantUtil.VALUE_BLUR_BG -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickBlurBg(featureModel)
            }
            UIHomeConstantUtil.VALUE_BRUSH -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickBrush(featureModel)
            }
            UIHomeConstantUtil.VALUE_AUTO_CHANGE_BG -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickAutoChangeBg(featureModel)
            }
            UIHomeConstantUtil.VALUE_COLLAGE -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickCollage(featureModel)
            }
            UIHomeConstantUtil.VALUE_COLOR_SPLASH -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickColorSplash(featureModel)
            }
            UIHomeConstantUtil.VALUE_CROWN -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickCrown(featureModel)
            }
            UIHomeConstantUtil.VALUE_DRIP -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickDrip(featureModel)
            }
            UIHomeConstantUtil.VALUE_FRAME -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickFrame(featureModel)
            }
            UIHomeConstantUtil.VALUE_MIRROR -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickMirror(featureModel)
            }
            UIHomeConstantUtil.VALUE_MOTION -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickMotion(featureModel)
            }
            UIHomeConstantUtil.VALUE_PHOTO_EDITOR -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickPhotoEditor(featureModel)
            }
             UIHomeConstantUtil.VALUE_PORTRAIT -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickPortrait(featureModel)
             }
            UIHomeConstantUtil.VALUE_SPIRAL -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickSpiral(featureModel)
            }
            UIHomeConstantUtil.VALUE_TATTO -> {
                activityMain.mOnUIHomeClickFeatureInterface!!.onClickTattoo(featureModel)
            }
        }

    }
    /**
     * Follows the same index-to-callback table as checkClickFeature, but calls the listener held
     * by the save-done screen, which must be set before any tap arrives.
     */
    fun checkClickFeatureSaveDone(featureModel: UIHomeFeatureModel, activityMain: UIHomeSaveDoneActivity) {
        when (featureModel.mIndex) {
            UIHomeConstantUtil.VALUE_PIC_TO_GIF -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickPicToGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_VID_TO_GIF -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickVideoToGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_GIF_TO_VID -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickGifToVideo(featureModel)
            }
            UIHomeConstantUtil.VALUE_GIF_TO_PIC -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickGifToPic(featureModel)
            }
            UIHomeConstantUtil.VALUE_CAM_TO_GIF -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickCamToGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_EDIT_GIF -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickEditGif(featureModel)
            }
            UIHomeConstantUtil.VALUE_SKY_EDITOR -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickSkyEditor(featureModel)
            }
            UIHomeConstantUtil.VALUE_AUTO_FILTER -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickAutoFilter(featureModel)
            }
            UIHomeConstantUtil.VALUE_AUTO_DOUBLE_EXP -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickAutoDoubleExposure(featureModel)
            }
            UIHomeConstantUtil.VALUE_PIP_FRAME -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickPIPFrame(featureModel)
            }
            UIHomeConstantUtil.VALUE_BG_EMOJI -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickBGEmoji(featureModel)
            }
            UIHomeConstantUtil.VALUE_BLUR_BG -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickBlurBg(featureModel)
            }
            UIHomeConstantUtil.VALUE_BRUSH -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickBrush(featureModel)
            }
            UIHomeConstantUtil.VALUE_AUTO_CHANGE_BG -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickAutoChangeBg(featureModel)
            }
            UIHomeConstantUtil.VALUE_COLLAGE -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickCollage(featureModel)
            }
            UIHomeConstantUtil.VALUE_COLOR_SPLASH -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickColorSplash(featureModel)
            }
            UIHomeConstantUtil.VALUE_CROWN -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickCrown(featureModel)
            }
            UIHomeConstantUtil.VALUE_DRIP -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickDrip(featureModel)
            }
            UIHomeConstantUtil.VALUE_FRAME -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickFrame(featureModel)
            }
            UIHomeConstantUtil.VALUE_MIRROR -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickMirror(featureModel)
            }
            UIHomeConstantUtil.VALUE_MOTION -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickMotion(featureModel)
            }
            UIHomeConstantUtil.VALUE_PHOTO_EDITOR -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickPhotoEditor(featureModel)
            }
            UIHomeConstantUtil.VALUE_PORTRAIT -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickPortrait(featureModel)
            }
            UIHomeConstantUtil.VALUE_SPIRAL -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickSpiral(featureModel)
            }
            UIHomeConstantUtil.VALUE_TATTO -> {
                activityMain.onUIHomeClickFeatureInterface!!.onClickTattoo(featureModel)
            }
        }
    }


    /**
     * Expects an animator built with float values; the cast throws for any other value type. The
     * fraction is cut off, not rounded: 120.7f becomes 120.
     */
    fun getWidth(animator: ValueAnimator): Int {
        return (animator.getAnimatedValue() as Float).toInt()
    }

    /**
     * The path goes through Uri.parse, so it must already be in URI form. The viewer is chosen by
     * the image/gif type, and startActivity throws ActivityNotFoundException when no app handles
     * that type.
     */
    fun openGif(context: Context, path: String) {
        disableExposure()
        Log.e("Kestrel", "openImage: " + Uri.parse(path))
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(Uri.parse(path), "image/gif")
        context.startActivity(intent)
    }

    /**
     * Works like openGif, with the video/mp4 type used to pick the viewer.
     */
    fun openVideo(context: Context, path: String) {
        disableExposure()
        Log.e("Kestrel", "openVideo: " + Uri.parse(path))
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(Uri.parse(path), "video/mp4")
        context.startActivity(intent)
    }

    @Throws(ActivityNotFoundException::class)
    fun openImage(context: Context, url: String) {
        disableExposure()
        Log.d("showImage", "url=$url")
        val imageUri = Uri.fromFile(File(url))
        val intent = Intent(Intent.ACTION_VIEW, imageUri)
        intent.setDataAndType(imageUri, "image/jpeg")
        context.startActivity(intent)
    }

    // Lets file:// URIs be handed to other apps on API 24+ without a FileUriExposedException
    private fun disableExposure() {
        if (getCurrentSdkVersion() >= 24) {
            try {
                // Looks the StrictMode method up by name. Any failure, such as the method being
                // absent, is caught and printed, so the caller still goes on to startActivity.
                val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                // The target is invoked with a null receiver because it is a static method.
                m.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sets the process-wide default locale and updates the resources of act, then starts a fresh
     * instance of resetAct's class and finishes act, so the new screen inflates with the new
     * language. Only resetAct's class is used. CLEAR_TOP removes any activities above an existing
     * instance of that class in the task.
     */
    fun setLanguage(act: Activity, resetAct: Activity, language: String) {
        val myLocale = Locale(language)
        // Changing the default also changes what isLocaleEn reports from here on.
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        act.resources.updateConfiguration(config, act.resources.displayMetrics)
        val refresh = Intent(act, resetAct.javaClass)
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        act.startActivity(refresh)
        act.finish()
    }


    /**
     * Shrinks the view to 80% and back to full size over 300 ms with accelerating timing; it suits
     * a pressed-button pulse.
     */
    fun scale_0_8(view: View) {
        ViewAnimator.animate(view).scale(1f, 0.8f, 1f).accelerate().duration(300).start()
    }

    /**
     * Grows the view to 120% and back over 300 ms, the reverse of scale_0_8.
     */
    fun scale_1_2(view: View) {
        ViewAnimator.animate(view).scale(1f, 1.2f, 1f).accelerate().duration(300).start()
    }


    /**
     * Loads the animation resource anew on each call and replaces any animation already running on
     * the view.
     */
    fun blinkInvisible(context: Context, view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.g3_gif_blink_invisible_feature)
        view.startAnimation(animation)
    }

    /**
     * Loads the counterpart blink resource, again anew on each call.
     */
    fun blinkVisible(context: Context, view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.g3_gif_blink_visible_feature)
        view.startAnimation(animation)
    }

    fun scanMedia(context: Context,path:String){
        val file = File(path)
        val uri = Uri.fromFile(file)
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        context.sendBroadcast(scanFileIntent)
    }
}
