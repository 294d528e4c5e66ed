/*
 * An AlertDialog with the given theme that asks whether to leave the editor. Yes calls
 * gotoMenuScreen when the host is a PhotoEditorActivity and finishes any other activity; No just
 * dismisses.
 */
package taldatia.gifeditor.gifmaker.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.PhotoEditorActivity;

/**
 * Asks before leaving the photo editor with unsaved changes; yes goes back to the menu.
 */
public class DialogConfirm extends AlertDialog {

    public DialogConfirm(Activity activity, int theme) {
        super(activity, theme);
        setMessage(activity.getString(R.string.message_confirm_exit_editor));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.text_button_yes), (d, w) -> {
            if (activity instanceof PhotoEditorActivity) ((PhotoEditorActivity) activity).gotoMenuScreen();
            else activity.finish();
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.text_button_no), (d, w) -> dismiss());
    }
}
