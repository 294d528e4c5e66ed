// Stand-in for the maker's private library mylibsutil (not served): short toasts from any thread.
package mylibsutil.util;

import android.widget.Toast;

public final class T {
    private T() {
    }

    public static void show(int resId) {
        show(AppContext.get().getString(resId));
    }

    public static void show(String text) {
        AppContext.runOnMain(() -> Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show());
    }
}
