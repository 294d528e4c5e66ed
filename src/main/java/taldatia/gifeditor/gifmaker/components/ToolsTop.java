/*
 * Finds the top bar layout and forwards its back and save buttons to the activity, which must
 * implement OnToolsTop. isShow reports whether that layout is currently VISIBLE.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.view.View;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.interfaces.OnToolsTop;

/**
 * The editor's top bar: back and save, reported to the activity's OnToolsTop.
 */
public class ToolsTop {
    private final View layout;

    public ToolsTop(Activity activity) {
        OnToolsTop listener = (OnToolsTop) activity;
        layout = activity.findViewById(R.id.layoutToolsTop);
        activity.findViewById(R.id.btnBackToolsTop).setOnClickListener(v -> listener.OnBackClick());
        activity.findViewById(R.id.btnSaveToolsTop).setOnClickListener(v -> listener.OnSaveClick());
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    public boolean isShow() {
        return layout.getVisibility() == View.VISIBLE;
    }
}
