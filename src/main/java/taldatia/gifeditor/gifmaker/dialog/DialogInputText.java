/*
 * Hands the result to the given IBitmap by passing its onCompleted to the GIF module's text dialog
 * as the callback. InterFaceDialog re-exports that dialog's callback type under this class.
 */
package taldatia.gifeditor.gifmaker.dialog;

import android.app.Activity;

import g3.module.libmaingif.dialog.GifDialogInputText;
import taldatia.gifeditor.gifmaker.interfaces.IBitmap;

/**
 * The add-text dialog of the photo editor: the GIF editor's text dialog, taking this app's IBitmap.
 */
public class DialogInputText extends GifDialogInputText {

    public interface InterFaceDialog extends GifDialogInputText.InterFaceDialog {
    }

    public DialogInputText(Activity activity, IBitmap iBitmap) {
        super(activity, iBitmap::onCompleted);
    }
}
