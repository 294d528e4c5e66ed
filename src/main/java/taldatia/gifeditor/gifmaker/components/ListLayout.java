/*
 * Fills a bar with one numbered item per collage layout that ManagerCollage reports for the given
 * photo count. A tap hands that item's zero-based index to the activity through OnListLayout.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.widget.FrameLayout;

import com.collage.ManagerCollage;

import taldatia.gifeditor.gifmaker.interfaces.OnListLayout;

/**
 * The collage layouts for the number of picked photos: a click hands the layout index to the
 * activity (OnListLayout).
 */
public class ListLayout {
    private final ItemBar bar;

    public ListLayout(Activity activity, FrameLayout parent, int totalCollageItemContainer) {
        OnListLayout listener = (OnListLayout) activity;
        bar = new ItemBar(parent);
        for (int i = 0; i < ManagerCollage.getCountLayout(totalCollageItemContainer); i++) {
            final int index = i;
            bar.add(String.valueOf(i + 1), 0xFF3F51B5, v -> listener.OnItemLayoutClick(index));
        }
    }

    public void setVisibleLayout(int visibility) {
        bar.setVisible(visibility);
    }

    public boolean onBackPressed() {
        return bar.onBackPressed();
    }

    /**
     * Empties the bar's row of its item views; the ItemBar object itself is kept.
     */
    public void onDestroy() {
        bar.row.removeAllViews();
    }
}
