/*
 * Callback that receives a finished Bitmap once an operation completes.
 */
package g3.module.libmaingif.appinterface;

import android.graphics.Bitmap;

public interface IBitmap {
    void onCompleted(Bitmap bitmap);
}
