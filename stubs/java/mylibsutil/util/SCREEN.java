// Stand-in for the maker's private library mylibsutil (not served): the screen width, read once from the activity.
package mylibsutil.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class SCREEN {
    public static int width;

    private SCREEN() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
    }
}
