/*
 * Singleton GifDialogInputText.InterFaceDialog whose updateBack override has an empty body, so
 * calls change nothing.
 */
package g3.module.libmaingif.activity

import g3.module.libmaingif.dialog.GifDialogInputText

internal object MainGifLibMainGifActivityShowDialogAddText2 : GifDialogInputText.InterFaceDialog {
    override fun updateBack() {
    }
}
