/*
 * Holds app settings with defaults; betweenTimeOneNotification defaults to 3,600,000 ms (one
 * hour), and hourRepeatNotification is comma-separated.
 */
package g3.videoeditor

data class RemoteConfigApp(
    val isReplaceOpenWithInter : Boolean = true,
    var idInterToReplaceOpen: String = "",
    val maxNotificationPerDay: Int = 3,
    val betweenTimeOneNotification: Long = 60 * 60 * 1000,
    val hourRepeatNotification: String = "8,13,21"
)
