// Stand-in for the maker's private library com.notification (not served): a daily repeating AlarmManager alarm that AppAlarmReceiver turns into a reminder notification.
package com.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AppAlarmManager {
    private AppAlarmManager() {
    }

    public static void scheduleRepeatingLockscreenWidget(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(context, AppAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pending);
    }
}
