/*
 * Callback through which a loaded Typeface is handed back to the caller.
 */
package g3.module.libmaingif.appinterface;

import android.graphics.Typeface;

public interface IFont {
    void OnFont(Typeface font);
}
