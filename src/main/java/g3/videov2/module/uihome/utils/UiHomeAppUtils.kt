/*
 * Screen and view helpers for the home module. They read the screen size in pixels, set a view's
 * layout size, make the window fullscreen, keep only the promoted apps that are not installed, and
 * check for a connected network.
 */
package g3.videov2.module.uihome.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.view.WindowManager
import g3.videov2.module.uihome.entities.TopAppDataModel

class UiHomeAppUtils {
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    fun getScreenHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels

    fun resizeViewByPixel(view: View, width: Int, height: Int) {
        // The view must already have layout params, for example by being in a parent. Setting them
        // back makes the view request a new layout.
        val params = view.layoutParams
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    fun resizeViewWidthByPixel(view: View, width: Int) {
        val params = view.layoutParams
        params.width = width
        view.layoutParams = params
    }

    fun requestFullScreen(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** The apps of the list that are not installed on the device. */
    fun getAppNotInstalled(activity: Activity, list: ArrayList<TopAppDataModel>): ArrayList<TopAppDataModel> =
        list.filterTo(ArrayList()) {
            // getPackageInfo throws NameNotFoundException for a package the device lacks, and only
            // that path keeps the app in the result.
            try {
                activity.packageManager.getPackageInfo(it.topAppPackageName, 0)
                false
            } catch (e: PackageManager.NameNotFoundException) {
                true
            }
        }

    companion object {
        fun haveNetworkConnection(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the call gives null, and null compares as false.
            return cm.activeNetworkInfo?.isConnected == true
        }
    }
}
