/*
 * Replaces MediaScannerConnection.scanFile in tests that configure this shadow, so code that waits
 * for scan callbacks can go on under Robolectric.
 */
package g3.videov2.module.toolsvideo;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** The device's media scanner: reports each scanned file back, as Android does when the scan ends. */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerReports {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            // Each completion is posted to the main looper instead of being called directly, so it
            // arrives only when the test runs that looper. A null callback posts nothing.
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path))));
        }
    }
}
