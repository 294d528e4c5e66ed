/*
 * Fills the home edit-manager view with the activity's image paths and original bitmaps, then sets
 * a close listener built around this runnable, which gives the listener a route to the activity.
 */
package g3.module.libmaingif.activity

import g3.module.libmaingif.R
import g3.module.libmaingif.customview.MainGifCustomGifManagerEditView

class MainGifLoadViewManagerRunnable(val activity: MainGifLibMainGifActivity) : Runnable {
    override fun run() {
        activity.findViewById<MainGifCustomGifManagerEditView>(R.id.g3MainGifHomeViewEditManager)
            .loadDataImage(activity.mListPathImage, activity.mListBmOrigin)
        activity.findViewById<MainGifCustomGifManagerEditView>(R.id.g3MainGifHomeViewEditManager)
            .setListenerClose(MainGifLoadViewManagerCloseListener(this))
    }
}
