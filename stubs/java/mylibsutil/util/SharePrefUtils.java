// Stand-in for the maker's private library mylibsutil (not served): the app's key-value preferences.
package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePrefUtils {
    private SharePrefUtils() {
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("mylibsutil_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
