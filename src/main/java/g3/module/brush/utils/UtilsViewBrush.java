/*
 * Reads a result Intent's data Uri, giving null when no Intent came back.
 */
package g3.module.brush.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads the brush screen's result: the saved picture's file Uri in the intent's data.
 */
public class UtilsViewBrush {
    public static Uri getUri(Intent data) {
        return data == null ? null : data.getData();
    }
}
