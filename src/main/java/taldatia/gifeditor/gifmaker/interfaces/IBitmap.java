/*
 * Callback interface that hands a completed Bitmap to its implementer.
 */
package taldatia.gifeditor.gifmaker.interfaces;

import android.graphics.Bitmap;

public interface IBitmap {
    void onCompleted(Bitmap bmp);
}
