// Stand-in for the maker's private font-pack library com.libpackfonts (not served): the folder the font manager
// unzipped its packs into (kept in preferences).
package com.libpackfonts;

import android.content.Context;

import mylibsutil.util.AppContext;

public class FontManagerUtils {
    static final String KEY_FOLDER = "FONT_FOLDER_UNZIP";

    public static String getFolderUnZip() {
        return AppContext.get().getSharedPreferences("libpackfonts", Context.MODE_PRIVATE).getString(KEY_FOLDER, "");
    }

    static void setFolderUnZip(String folder) {
        AppContext.get().getSharedPreferences("libpackfonts", Context.MODE_PRIVATE).edit().putString(KEY_FOLDER, folder).apply();
    }
}
