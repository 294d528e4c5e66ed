/*
 * An AlertDialog whose rate button first tells the caller's listener, passing the positive button
 * as the clicked view, and then opens the store page for this app's own package. "Later" only
 * dismisses.
 */
package taldatia.gifeditor.gifmaker.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import taldatia.gifeditor.gifmaker.R;

/**
 * Asks for a rating; "rate" opens the app's store page and tells the caller's listener.
 */
public class DialogRateApp extends AlertDialog {

    public DialogRateApp(Activity activity, View.OnClickListener listener) {
        super(activity);
        setMessage(activity.getString(R.string.message_rate_app));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.text_button_rate), (d, w) -> {
            listener.onClick(getButton(BUTTON_POSITIVE));
            try {
                // With no app to handle the market scheme, startActivity throws and the exception
                // is ignored, so the tap just closes the dialog.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException ignored) {
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.text_button_later), (d, w) -> dismiss());
    }
}
