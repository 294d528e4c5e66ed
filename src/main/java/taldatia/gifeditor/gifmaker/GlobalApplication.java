/*
 * Sets up the process. Hawk is built before restoreFolderSave reads from it, and then the
 * lifecycle handler is registered. startPushNotification sets one alarm a day ahead with the app
 * name and the miss-you text, and cancelPushNotification removes it.
 */
package taldatia.gifeditor.gifmaker;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import taldatia.gifeditor.gifmaker.notification.LocalNotification;

/**
 * The app: registers ActivityLifecycleHandler, which keeps a reminder notification set for one
 * day after the app leaves the foreground.
 */
public class GlobalApplication extends Application {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Set when the home screen opens the gallery.
     */
    public static boolean isMenu = false;

    private LocalNotification localNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before restoreFolderSave, which reads from Hawk.
        Hawk.init(this).build();
        AppConst.restoreFolderSave();
        localNotification = new LocalNotification(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
    }

    public void startPushNotification() {
        localNotification.startAlarm(System.currentTimeMillis() + DAY, getString(R.string.app_name),
                getString(R.string.txt_notification_miss_you), R.drawable.icon_196, R.drawable.icon_196);
    }

    public void cancelPushNotification() {
        localNotification.cancelAlarm();
    }
}
