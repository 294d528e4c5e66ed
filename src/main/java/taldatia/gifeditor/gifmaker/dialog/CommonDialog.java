/*
 * Shows a plain alert that the network is not connected, with an OK button that only closes it.
 */
package taldatia.gifeditor.gifmaker.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import taldatia.gifeditor.gifmaker.R;

/**
 * Dialogs shared by the editor's screens.
 */
public class CommonDialog {

    public static void netWorkNotConnect(Activity activity) {
        // A finishing activity can't host a new dialog window, so the call returns early.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_network_not_connect)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
