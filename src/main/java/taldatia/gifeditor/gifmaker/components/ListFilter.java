/*
 * Builds a bar with a "none" item followed by COUNT numbered overlay items. A numbered item only
 * reports its position to the activity through OnListFilter. The activity is then expected to load
 * the bitmap and pass it back with setCurrentPhotoFilter. The "none" item calls removeFilter,
 * which clears both the stored bitmap and the overlay view. isShowFilter needs both a stored
 * bitmap and a visible view, so callers must keep the two in step.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaopo.flying.photo.ScaleImageView;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.interfaces.OnListFilter;

/**
 * The overlay list: each item asks the activity (OnListFilter) to load that overlay; the chosen
 * overlay bitmap is kept here and shown over the photo.
 */
public class ListFilter {
    /** Overlays filter_0 .. filter_(COUNT-1) of the content store. */
    private static final int COUNT = 3;
    private final ItemBar bar;
    private final ScaleImageView photoFilter;
    private Bitmap currentPhotoFilter;

    public ListFilter(Activity activity, ScaleImageView photoFilter) {
        this.photoFilter = photoFilter;
        // The cast throws ClassCastException when the activity does not implement OnListFilter.
        OnListFilter listener = (OnListFilter) activity;
        bar = new ItemBar((FrameLayout) activity.findViewById(R.id.mainView));
        bar.add(activity.getString(R.string.text_none_overlay), 0xFF505050, v -> removeFilter());
        for (int i = 0; i < COUNT; i++) {
            final int position = i;
            // position copies i so each item reports its own zero-based index; the item labelled 1
            // sends 0.
            bar.add(String.valueOf(i + 1), 0xFF3F51B5, v -> listener.OnItemFilterClick(position));
        }
    }

    public void setVisibleLayout(int visibility) {
        bar.setVisible(visibility);
    }

    public Bitmap getPhotoFilter() {
        return currentPhotoFilter;
    }

    public Bitmap getMaskBitmap() {
        return currentPhotoFilter;
    }

    public void setCurrentPhotoFilter(Bitmap bitmap) {
        currentPhotoFilter = bitmap;
    }

    public boolean isShowFilter() {
        return currentPhotoFilter != null && photoFilter.getVisibility() == View.VISIBLE;
    }

    public void removeFilter() {
        currentPhotoFilter = null;
        photoFilter.setImageBitmap(null);
        photoFilter.setVisibility(View.GONE);
    }

    public boolean onBackPressed() {
        return bar.onBackPressed();
    }

    public void onDestroy() {
        currentPhotoFilter = null;
    }
}
