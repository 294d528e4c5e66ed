/*
 * Small photo helpers: render a view into a bitmap, send a saved file to the media scanner, read a
 * drawable's alpha, and tell whether the device language is Vietnamese.
 */
package taldatia.gifeditor.gifmaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.Locale;

/**
 * Small helpers of the photo screens.
 */
public class AppUtils {

    /**
     * Draws the view, as laid out, into a new bitmap.
     */
    public static Bitmap saveViewToBitmap(View view) {
        // A width or height of 0, as on a view not yet laid out, becomes 1. createBitmap rejects a
        // zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Asks the media scanner to add the saved file to the gallery.
     */
    public static void addPhotoToGallery(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static int getAlphaCompat(Drawable drawable) {
        return drawable.getAlpha();
    }

    public static boolean isLocaleVn() {
        // Compares only the language code, so any region variant of Vietnamese matches.
        return Locale.getDefault().getLanguage().equals("vi");
    }
}
