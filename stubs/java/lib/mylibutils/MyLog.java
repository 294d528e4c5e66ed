// Stand-in for the maker's private library lib.mylibutils (not served): log lines.
package lib.mylibutils;

import android.util.Log;

public final class MyLog {
    private MyLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
