/*
 * Fills an ItemBar with a gallery entry followed by one swatch for each colour in COLORS. Each
 * click calls back into PhotoEditorActivity.
 */
package taldatia.gifeditor.gifmaker.components;

import android.graphics.Color;
import android.widget.FrameLayout;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.PhotoEditorActivity;

/**
 * The collage background: a colour, or a picture picked from the gallery.
 */
public class ListBackground {
    /**
     * Swatch order and values. Each string both colours its swatch and is passed unchanged to
     * setCollageBackgroundColor.
     */
    private static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#FFEB3B", "#4CAF50", "#2196F3", "#9C27B0"};
    private final ItemBar bar;

    public ListBackground(PhotoEditorActivity activity) {
        bar = new ItemBar((FrameLayout) activity.findViewById(R.id.mainView));
        bar.add(activity.getString(R.string.background), 0xFF505050, v -> activity.nextPicListImageForListBackground());
        for (String color : COLORS) {
            // Each swatch has blank text, so only its background colour shows.
            bar.add("  ", Color.parseColor(color), v -> activity.setCollageBackgroundColor(color));
        }
    }

    public void setVisibleBorder(int visibility) {
        bar.setVisible(visibility);
    }

    public boolean onBackPressed() {
        return bar.onBackPressed();
    }
}
