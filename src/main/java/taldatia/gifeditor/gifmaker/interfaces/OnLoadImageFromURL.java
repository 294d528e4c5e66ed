/*
 * URL image load lifecycle: start, percent progress, resulting Bitmap, or failure.
 */
package taldatia.gifeditor.gifmaker.interfaces;

import android.graphics.Bitmap;

public interface OnLoadImageFromURL {
    void onStart(String url);

    void onDownloadProgress(int percent);

    void onCompleted(Bitmap bitmap);

    void onFail();
}
