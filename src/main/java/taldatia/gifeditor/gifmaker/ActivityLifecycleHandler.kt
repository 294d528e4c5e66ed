/*
 * Ties the application's push notification to activity visibility. Registered as lifecycle
 * callbacks, it cancels the notification when any activity resumes and starts it when any activity
 * pauses, logging each switch; the other callbacks do nothing.
 */
package taldatia.gifeditor.gifmaker

import android.app.Activity
import android.app.Application
import android.os.Bundle

import lib.mylibutils.MyLog

class ActivityLifecycleHandler(private val application: GlobalApplication) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        this.application.cancelPushNotification()
        MyLog.e(TAG, "LocalNotification onActivityResumed at " + activity.localClassName)
    }

    /**
     * Switching between two activities pauses the old one before the new one resumes, so
     * startPushNotification is called and then cancelPushNotification right after.
     */
    override fun onActivityPaused(activity: Activity) {
        this.application.startPushNotification()
        MyLog.e(TAG, "LocalNotification onActivityPaused at " + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "LifecycleCallbacks"
    }
}
