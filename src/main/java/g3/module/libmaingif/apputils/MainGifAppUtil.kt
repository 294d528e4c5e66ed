/*
 * Helpers that each work only on their arguments: hiding and showing the soft keyboard, network
 * and permission checks, dp-to-pixel conversion, screen width, fade and slide animations, trim
 * thumbnail sizing, padding an image list to eight entries, number formatting and mapping a speed
 * level to milliseconds. getWidthItemTrimPhoto builds on getScreenWidth and dpToPx. visibleTrim
 * and hideTrim also use dpToPx and move the same two views over the same 170dp range in opposite
 * directions, so they are meant to be called in turn.
 */
package g3.module.libmaingif.apputils

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.animation.AnimationUtils
import android.view.animation.Animation
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.github.florent37.viewanimator.ViewAnimator

import g3.module.libmaingif.R

import java.util.ArrayList
import java.util.Locale

class MainGifAppUtil {
    fun hideSoftKeyboard(activity: Activity) {
        try {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // If no view has focus, currentFocus!! throws a NullPointerException, which the catch
            // prints and swallows, so the call does nothing.
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    fun isNetworkAvailable(activity: Activity): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // With no active network, or one that is not connected, the result is false; otherwise the
        // result is whatever isAvailable reports.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) return false
        return activeNetworkInfo.isAvailable
    }

    fun dptopx(context: Context, sizeInDp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (sizeInDp * scale + 0.5f).toInt()
    }

    fun isLocaleEn(): Boolean {
        // displayLanguage is the language name written in the default locale itself, so this
        // matches only when the default language is English.
        if (Locale.getDefault().displayLanguage == "English") {
            return true
        }
        return false
    }

    fun openSoftKeyboard(context: Context, view: View) {
        view.requestFocus()
        // open the soft keyboard
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        inputMethodManager.showSoftInput(view, 1)
    }

    val RC_PERMISSIONS = 1
    /**
     * Returns true at once below Android M. On M and above it checks each permission in order and
     * stops at the first one that is denied. In that case it shows the notification if that text
     * is non-empty, asks for the whole array with reqCode, and returns false. An empty array
     * returns true. On M and above, activity must not be null.
     */
    fun isGranted(activity: Activity?, permissions: Array<String>, reqCode: Int, notification: String?): Boolean {
        var result = true
        if (isMarshmallow()) {
            for (permission in permissions) {
                result = ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
                if (result) continue
                if (notification != null && notification.isNotEmpty()) Toast.makeText(activity, notification, Toast.LENGTH_SHORT).show()
                break
            }
            if (!result) ActivityCompat.requestPermissions(activity!!, permissions, reqCode)
        }
        return result
    }

    fun isMarshmallow(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun dpToPx(dp: Float, context: Context): Float {
        // Unlike dptopx, this keeps the fractional pixel value and does not round it.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * device-sized width
     */
    fun getScreenWidth(act: Activity): Int {
        val displayMetrics = DisplayMetrics()
        act.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun getWidth(animator: ValueAnimator): Int {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or the cast
        // throws; the result is truncated toward zero.
        return (animator.animatedValue as Float).toInt()
    }

    /**
     * callbacks for a confirmation
     */
    interface IConfirmation {
        fun onPositive()
        fun onNegative()
    }

    fun visibleAndHideView(context: Context, visibleView: View, hideView: View) {
        visibleView.visibility = View.VISIBLE
        val fadeInAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.g3_gif_module_maingif_blink)
        // The shown view becomes VISIBLE before its fade-in starts.
        visibleView.startAnimation(fadeInAnimation)

        val fadeOutAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.g3_gif_module_maingif_blink_hide)
        hideView.startAnimation(fadeOutAnimation)
        // The hide animation is started first, and only then is the view set to GONE.
        hideView.visibility = View.GONE
    }

    /**
     * the animation showing the trim view
     */
    fun visibleTrim(context: Context, layout: View, trimView: View) {
        // The layout slides up from 0 to -170dp while the trim view slides from 170dp below to 0,
        // both over 200ms, so the trim view takes the layout's place.
        ViewAnimator.animate(layout)
                .translationY(dpToPx(0f, context), dpToPx(-170f, context))
                .duration(200)
                .start()
        ViewAnimator.animate(trimView)
                .translationY(dpToPx(170f, context), dpToPx(0f, context))
                .duration(200)
                .start()
    }


    /**
     * hide trim catch frame
     */
    fun hideTrim(context: Context, layout: View, trimView: View) {
        // Reverses visibleTrim: the layout returns to 0 and the trim view goes back down to 170dp.
        ViewAnimator.animate(layout)
                .translationY(dpToPx(-170f, context), dpToPx(0f, context))
                .duration(200)
                .start()
        ViewAnimator.animate(trimView)
                .translationY(dpToPx(0f, context), dpToPx(170f, context))
                .duration(200)
                .start()

    }

    /**
     * the length relative to device and padding
     */
    fun getWidthItemTrimPhoto(context: Context, column: Int, padding: Float): Int {
        // context must be an Activity, or the cast throws. Example: a 1080px screen, 16dp padding
        // at density 3 (48px) and 4 columns give (1080 - 48) / 4 = 258px.
        return ((getScreenWidth(context as Activity) - dpToPx(padding, context)) / column).toInt()
    }

    /**
     * apply must-have size for trim items
     */
    fun setWidthItemTrimPhoto(viewChild: View, width: Int) {
        // Only the existing layoutParams object is changed; the new width shows after the next
        // layout pass.
        viewChild.layoutParams.width = width
    }

    /**
     * Set image for trim photo
     * process: repeat the images so the list holds 8 entries
     * 2 for 4-4
     * 3 for 3-3-2
     * 4 for 2-2-2-2
     * 5 for 2-2-2-1-1
     * 6 for 2-2-1-1-1-1
     * 7 for 2-1-1-1-1-1-1
     * otherwise the first 8 images
     */
    fun setListImageTrim(listImage: ArrayList<String>): ArrayList<String> {
        // For sizes 2 to 7 the result always has 8 entries, with the images kept in their original
        // order and repeated next to each other. Sizes of 8 or more keep the first 8 images.
        val listTemp=ArrayList<String>()
        listTemp.clear()
        when (listImage.size) {
            2 -> {
                //2 photo
                for (i in 0 until listImage.size) {
                    for (j in 0 until 4) {
                        listTemp.add(listImage[i])
                    }
                }
            }
            3 -> {
                //3 photo
                var flag = 0
                for (i in 0 until listImage.size) {
                    for (j in 0 until 3) {
                        listTemp.add(listImage[i])
                        flag++
                        if (flag == 8) {
                            break
                        }
                    }
                }


            }
            4 -> {
                //4 photo
                for (i in 0 until listImage.size) {
                    for (j in 0 until 2) {
                        listTemp.add(listImage[i])
                    }
                }
            }
            5 -> {
                //5 photo
                for (i in 0 until listImage.size) {
                    // For five images, the first three are doubled and the last two added once: 6
                    // + 2 = 8.
                    if (i < 3) {
                        for (j in 0 until 2) {
                            listTemp.add(listImage[i])
                        }
                    } else {
                        listTemp.add(listImage[i])
                    }
                }
            }
            6 -> {
                //6 photo
                for (i in 0 until listImage.size) {
                    // For six images, the first two are doubled and the other four added once: 4 +
                    // 4 = 8.
                    if (i < 2) {
                        for (j in 0 until 2) {
                            listTemp.add(listImage[i])
                        }
                    } else {
                        listTemp.add(listImage[i])
                    }
                }

            }
            7 -> {
                //7 photo
                for (i in 0 until listImage.size) {
                    // For seven images, only the first is doubled: 2 + 6 = 8.
                    if (i < 1) {
                        for (j in 0 until 2) {
                            listTemp.add(listImage[i])
                        }
                    } else {
                        listTemp.add(listImage[i])
                    }
                }
            }
            else -> {
                for (i in 0 until 8) {
                    listTemp.add(listImage[i])
                }
            }
        }
        return listTemp
    }


    /**
     * cute little data converter
     */
    fun convertNumberToString(number: Double, numberAfterDecimal: Int): String {
        // Builds a pattern such as "%,.02f", with grouping commas and US separators; for example
        // 1234.567 with 2 gives "1,234.57", and with 0 gives "1,235".
        return (String.format(Locale.US, "%,.0" + numberAfterDecimal + "f", number))
    }


    /**
     * maps a speed level 1..20 to its per-frame step in milliseconds, 0 for anything else
     */
    fun frameStepMillis(inPut: Int): Long {
        // Steps grow with the level: levels 1 to 3 give 20, 50 and 100ms, and the rest run from
        // 200ms up to 3000ms at level 20; for example level 2 gives 500 / 10 = 50.
        return when (inPut) {
            1 -> 500 / 25
            2 -> 500 / 10
            3 -> 500 / 5
            4 -> 200
            5 -> 300
            6 -> 400
            7 -> 500
            8 -> 600
            9 -> 700
            10 -> 800
            11 -> 900
            12 -> 1000
            13 -> 1200
            14 -> 1500
            15 -> 1700
            16 -> 2000
            17 -> 2200
            18 -> 2500
            19 -> 2700
            20 -> 3000
            else -> 0
        }
    }

}
