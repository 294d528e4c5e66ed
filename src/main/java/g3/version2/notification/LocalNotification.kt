package g3.version2.notification

import android.content.Context

/** The video app's reminder notification: the app's own AlarmManager reminder. */
class LocalNotification(context: Context) : taldatia.gifeditor.gifmaker.notification.LocalNotification(context)
