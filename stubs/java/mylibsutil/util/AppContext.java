// Stand-in for the maker's private library mylibsutil (not served): the running application, for the static helpers that take no Context.
package mylibsutil.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppContext {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppContext() {
    }

    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
