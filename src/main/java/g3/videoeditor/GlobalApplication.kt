/*
 * Hands out the remote config; nothing here ever stores one, so isFetchRemote stays false and each
 * getRemoteConfigApp call builds a fresh RemoteConfigApp.
 */
package g3.videoeditor

import android.app.Application
import android.content.Context

/** The video app's application state: no remote config is fetched here, so its defaults apply. */
class GlobalApplication : Application() {
    companion object {
        private var remoteConfigApp: RemoteConfigApp? = null

        fun isFetchRemote() = remoteConfigApp != null

        fun getRemoteConfigApp(context: Context): RemoteConfigApp = remoteConfigApp ?: RemoteConfigApp()
    }
}
