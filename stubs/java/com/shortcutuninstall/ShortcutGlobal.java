// Stand-in for the maker's private library com.shortcutuninstall (not served): publishes an "uninstall" app shortcut and, when the activity was opened from it, starts the system uninstall.
package com.shortcutuninstall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Collections;

import taldatia.gifeditor.gifmaker.R;

public final class ShortcutGlobal {
    public static final String ACTION_UNINSTALL = "com.shortcutuninstall.ACTION_UNINSTALL";

    private ShortcutGlobal() {
    }

    public static void handleShortcutAction(Activity activity) {
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
            if (manager != null) {
                Intent intent = new Intent(ACTION_UNINSTALL).setClass(activity, activity.getClass());
                ShortcutInfo info = new ShortcutInfo.Builder(activity, "uninstall")
                        .setShortLabel(activity.getString(R.string.shortcut_uninstall))
                        .setIcon(Icon.createWithResource(activity, android.R.drawable.ic_menu_delete))
                        .setIntent(intent)
                        .build();
                manager.setDynamicShortcuts(Collections.singletonList(info));
            }
        }
        Intent intent = activity.getIntent();
        if (intent != null && ACTION_UNINSTALL.equals(intent.getAction())) {
            intent.setAction(null);
            try {
                activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Log.e("ShortcutGlobal", "no uninstaller");
            }
        }
    }
}
