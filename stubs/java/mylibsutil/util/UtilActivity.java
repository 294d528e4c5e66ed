// Stand-in for the maker's private library mylibsutil (not served): window setup of an activity.
package mylibsutil.util;

import android.app.Activity;
import android.view.WindowManager;

public final class UtilActivity {
    private UtilActivity() {
    }

    public static void requestFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
