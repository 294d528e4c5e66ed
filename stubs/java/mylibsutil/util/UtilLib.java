// Stand-in for the maker's private library mylibsutil (not served): background jobs, loading dialogs, bitmap resizing, permissions, network, store and share intents, touch helpers.
package mylibsutil.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;

public final class UtilLib {
    private static final UtilLib INSTANCE = new UtilLib();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Random random = new Random();
    private Dialog loading;
    private Dialog loadingProgress;
    private ProgressBar progressBar;

    private UtilLib() {
    }

    public static UtilLib getInstance() {
        return INSTANCE;
    }

    public void doBackGround(IDoBackGround job) {
        doBackGround(job, null);
    }

    /** Runs onDoBackGround on a worker thread, then onCompleted on the main thread unless the loader was cancelled. */
    public void doBackGround(IDoBackGround job, IGetAsyncTaskLoader callBack) {
        AsyncTaskLoader loader = new AsyncTaskLoader();
        if (callBack != null) callBack.OnAsyncCallBackReady(loader);
        loader.setFuture(executor.submit(() -> {
            try {
                job.onDoBackGround(true);
            } catch (RuntimeException e) {
                android.util.Log.e("UtilLib", "doBackGround failed", e);
            }
            if (!loader.isCancelled()) AppContext.post(() -> {
                if (!loader.isCancelled()) job.onCompleted();
            });
        }));
    }

    public void handlerDoWork(IHandler handler) {
        AppContext.post(handler::doWork);
    }

    private static Dialog dialog(Activity activity, View content) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    public void showLoading(Activity activity) {
        AppContext.runOnMain(() -> {
            dismiss(loading);
            if (activity.isFinishing()) return;
            loading = dialog(activity, new ProgressBar(activity));
            loading.show();
        });
    }

    public void hideLoading() {
        AppContext.runOnMain(() -> {
            dismiss(loading);
            loading = null;
        });
    }

    public void showLoadingProgress(Activity activity) {
        AppContext.runOnMain(() -> {
            dismiss(loadingProgress);
            if (activity.isFinishing()) return;
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setMinimumWidth((int) ExtraUtils.convertDpToPixel(200, activity));
            loadingProgress = dialog(activity, progressBar);
            loadingProgress.show();
        });
    }

    public void updateDialogProgress(int progress) {
        AppContext.runOnMain(() -> {
            if (progressBar != null) progressBar.setProgress(progress);
        });
    }

    public void hideLoadingDownload() {
        AppContext.runOnMain(() -> {
            dismiss(loadingProgress);
            loadingProgress = null;
            progressBar = null;
        });
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                L.e("UtilLib", "dialog already detached");
            }
        }
    }

    /** Scales the bitmap to newHeight x newWidth (height first). */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public boolean isPermissionAllow(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void openStore(Activity activity, String marketUri, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            ExtraUtils.openBrowser(activity, webUrl);
        }
    }

    public void showDetailApp(Activity activity, String packageName) {
        openStore(activity, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public void nextMyListAppOnGooglePlay(Activity activity, String nameDeveloper, String idPageDeveloper) {
        openStore(activity, "market://dev?id=" + idPageDeveloper, "https://play.google.com/store/apps/developer?id=" + Uri.encode(nameDeveloper));
    }

    public boolean appInstalledOrNot(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        TouchAnim.attach(view, true, listener::OnCustomClick);
    }

    public void setOnCustomTouchViewAlphaNotOther(View view, OnCustomClickListener listener) {
        TouchAnim.attach(view, false, listener::OnCustomClick);
    }

    /** Shares the picture (through the app's FileProvider, authority <package>.fileprovider) with a subject and text. */
    public void shareImageAndText(Activity activity, String path, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        if (path != null) {
            try {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                L.e("UtilLib", "share without picture: " + e.getMessage());
            }
        }
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /** A random index in [min, max). */
    public int getRandomIndex(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
