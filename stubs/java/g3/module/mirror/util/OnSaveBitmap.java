// Stand-in for the maker's absent module g3.module.mirror (not served): receives the mirrored picture on save.
package g3.module.mirror.util;

import android.graphics.Bitmap;

public interface OnSaveBitmap {
    void onSaveBitmap(Bitmap bitmap);
}
