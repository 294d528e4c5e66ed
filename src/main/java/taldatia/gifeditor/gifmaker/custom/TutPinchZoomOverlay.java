/*
 * Shows a text hint that hides itself when tapped and stores a flag in SharePrefUtils, so later
 * show calls keep it hidden. hide alone only hides it for now and stores nothing.
 */
package taldatia.gifeditor.gifmaker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import mylibsutil.util.SharePrefUtils;

/**
 * The pinch-to-zoom hint over the photo; once dismissed it is not shown again.
 */
public class TutPinchZoomOverlay extends AppCompatTextView {
    private static final String KEY_SEEN = "TUT_PINCH_ZOOM_SEEN";

    public TutPinchZoomOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> hideAndCache());
    }

    public void show() {
        setVisibility(SharePrefUtils.getBoolean(KEY_SEEN, false) ? View.GONE : View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * The flag is stored before hiding, so the hint stays gone on later screens.
     */
    public void hideAndCache() {
        SharePrefUtils.putBoolean(KEY_SEEN, true);
        hide();
    }
}
