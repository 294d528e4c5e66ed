/*
 * Single callback that hands back a video location as an Android Uri.
 */
package g3.module.libui.appinterface

import android.net.Uri

interface OnUIHomeGetPathVideoInterface {
    fun onGetPathVideo(pathVideo: Uri)

}
