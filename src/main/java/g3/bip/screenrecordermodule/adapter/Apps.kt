package g3.bip.screenrecordermodule.adapter

import android.graphics.drawable.Drawable

/**
 * An installed app that can be launched: shown in the app picker, its package saved as the target app.
 */
data class Apps(val appName: String, val packageName: String, val appIcon: Drawable)
