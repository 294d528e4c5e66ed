/*
 * Schedules one reminder at an absolute wall-clock time by giving AlarmManager a broadcast
 * PendingIntent that carries the title, message and icon ids as extras. When the alarm fires,
 * Receiver builds the notification from those extras and posts it under id 1, so a newer reminder
 * replaces one still shown. Every call uses request code 0 and the same target class. A new
 * startAlarm therefore replaces the pending alarm, and cancelAlarm matches it without needing the
 * extras. Receiver must be declared in the manifest for the broadcast to arrive.
 */
package taldatia.gifeditor.gifmaker.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A reminder notification set with AlarmManager; Receiver posts it when the alarm goes off, and a
 * tap opens the app.
 */
public class LocalNotification {
    private static final String CHANNEL = "local_notification";
    private final Context context;

    public LocalNotification(Context context) {
        // The application context is kept so this object never holds an activity.
        this.context = context.getApplicationContext();
    }

    private PendingIntent pendingIntent(Intent intent) {
        // FLAG_UPDATE_CURRENT writes the newest extras into an existing matching PendingIntent.
        // FLAG_IMMUTABLE is required on newer Android versions and stops other apps from changing
        // the intent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startAlarm(long timeInMillis, String title, String message, int smallIcon, int largeIcon) {
        Intent intent = new Intent(context, Receiver.class)
                .putExtra("title", title).putExtra("message", message)
                .putExtra("smallIcon", smallIcon).putExtra("largeIcon", largeIcon);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and can wake the device; set lets the system
        // delay delivery somewhat.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent(intent));
    }

    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(new Intent(context, Receiver.class)));
    }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O. Creating one that already exists leaves it as it
            // was, so repeating this on each broadcast changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Null when the package has no launcher activity; the notification then has no tap
            // action.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(intent.getIntExtra("smallIcon", 0))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), intent.getIntExtra("largeIcon", 0)))
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("message"))
                    .setAutoCancel(true);
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(1, builder.build());
        }
    }
}
