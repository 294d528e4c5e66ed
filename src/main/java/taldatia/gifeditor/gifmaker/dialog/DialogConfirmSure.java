/*
 * Builds a new dialog on each call to show. No only dismisses; Yes dismisses first and then runs
 * the listener.
 */
package taldatia.gifeditor.gifmaker.dialog;

import android.app.Activity;
import android.app.Dialog;

import lib.mylibutils.OnContinueListener;
import taldatia.gifeditor.gifmaker.R;

/**
 * "Are you sure?" before leaving the app for the store: Yes runs the listener, No closes.
 */
public class DialogConfirmSure {
    private final Activity activity;

    public DialogConfirmSure(Activity activity) {
        this.activity = activity;
    }

    public void show(OnContinueListener onContinueListener) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_confirm_sure);
        dialog.findViewById(R.id.btnConfirmSureNo).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnConfirmSureYes).setOnClickListener(v -> {
            dialog.dismiss();
            onContinueListener.onContinueListener();
        });
        dialog.show();
    }
}
