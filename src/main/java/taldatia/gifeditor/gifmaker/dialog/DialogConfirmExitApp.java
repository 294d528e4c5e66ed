/*
 * Builds a new dialog on each show. When the given ad view is attached somewhere, it moves that
 * view into the dialog's ad area. On dismiss it puts the view back at the same index with its old
 * layout params. Exit dismisses and then closes every activity of the task with finishAffinity.
 */
package taldatia.gifeditor.gifmaker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import taldatia.gifeditor.gifmaker.R;

/**
 * Exit dialog of the home screen. It shows the home's ad view while it is open (the view goes back
 * to its place when the dialog closes); Exit closes the app.
 */
public class DialogConfirmExitApp {
    private final Activity activity;
    private Dialog dialog;

    public DialogConfirmExitApp(Activity activity) {
        this.activity = activity;
    }

    public void show(View viewAds) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_confirm_exit_app);
        ViewGroup layoutAds = dialog.findViewById(R.id.layoutAdsExitApp);
        // A null or detached ad view leaves the ad area empty and sets no dismiss listener.
        ViewGroup parent = viewAds != null ? (ViewGroup) viewAds.getParent() : null;
        if (parent != null) {
            // Index and params are saved before removal so the view returns exactly where it was.
            int index = parent.indexOfChild(viewAds);
            ViewGroup.LayoutParams params = viewAds.getLayoutParams();
            parent.removeView(viewAds);
            layoutAds.addView(viewAds);
            dialog.setOnDismissListener(d -> {
                layoutAds.removeView(viewAds);
                parent.addView(viewAds, index, params);
            });
        }
        dialog.findViewById(R.id.btnExitAppCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnExitAppExit).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finishAffinity();
        });
        dialog.show();
    }

    /**
     * show must have been called first, since dialog is null until then.
     */
    public void removeAds() {
        dialog.findViewById(R.id.layoutAdsExitApp).setVisibility(View.GONE);
    }
}
