/*
 * Sends a picture to one app, chosen by package name, with an ACTION_SEND image intent. When that
 * app isn't installed it falls back to the system chooser, and to a short message when nothing can
 * take the intent. Each public method only supplies a package name. Before sending, the VM policy
 * is replaced so a file URI can travel in the intent.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

import mylibsutil.util.T;
import taldatia.gifeditor.gifmaker.R;

/**
 * Shares a saved picture with one app (or any app that takes images).
 */
public class Share {

    public void shareFacebook(Activity activity, String path) {
        share(activity, path, "com.facebook.katana");
    }

    public void shareInstagram(Activity activity, String path) {
        share(activity, path, "com.instagram.android");
    }

    public void shareTwitter(Activity activity, String path) {
        share(activity, path, "com.twitter.android");
    }

    public void shareSMS(Activity activity, String path) {
        share(activity, path, "com.google.android.apps.messaging");
    }

    public void shareGooglePlus(Activity activity, String path) {
        share(activity, path, "com.google.android.apps.plus");
    }

    public void shareMessages(Activity activity, String path) {
        share(activity, path, "com.facebook.orca");
    }

    /** Lets file:// addresses be handed to other apps. */
    public void disableExposure() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    private void share(Activity activity, String path, String packageName) {
        disableExposure();
        Uri uri = path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
            } catch (ActivityNotFoundException e2) {
                // Reached only when even the chooser can't start.
                T.show(R.string.share);
            }
        }
    }
}
