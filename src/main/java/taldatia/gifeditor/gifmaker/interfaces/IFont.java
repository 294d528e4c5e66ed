/*
 * Callback interface that delivers a Typeface to its implementer.
 */
package taldatia.gifeditor.gifmaker.interfaces;

import android.graphics.Typeface;

public interface IFont {
    void OnFont(Typeface typeface);
}
