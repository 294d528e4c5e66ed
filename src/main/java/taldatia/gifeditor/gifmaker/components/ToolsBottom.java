/*
 * Wires the tool buttons of the bottom layout straight to the activity's OnLayoutTools callbacks
 * and controls the layout's visibility. showLayoutTools and hideLayoutTools also report the new
 * visibility to the activity. hideLayoutToolsUnNotification only hides the view, for callers that
 * must not trigger the activity's reaction. The activity must implement OnLayoutTools, or the
 * constructor throws ClassCastException.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.view.View;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.enums.TypeTool;
import taldatia.gifeditor.gifmaker.interfaces.OnLayoutTools;

/**
 * The photo tools bar (rotate, flip, zoom, change photo), reported to the activity's OnLayoutTools.
 * Hiding it tells the activity (OnShowHideLayoutToolsBottom with GONE) unless asked not to.
 */
public class ToolsBottom {
    private final View layout;
    private final OnLayoutTools listener;

    public ToolsBottom(Activity activity) {
        listener = (OnLayoutTools) activity;
        layout = activity.findViewById(R.id.layoutToolsBottom);
        // Both rotate buttons always pass 0 to their callbacks.
        activity.findViewById(R.id.btnToolsRotateL).setOnClickListener(v -> listener.OnRotateL(0));
        activity.findViewById(R.id.btnToolsRotateR).setOnClickListener(v -> listener.OnRotateR(0));
        activity.findViewById(R.id.btnToolsFlipV).setOnClickListener(v -> listener.OnFlipV());
        activity.findViewById(R.id.btnToolsFlipH).setOnClickListener(v -> listener.OnFlipH());
        activity.findViewById(R.id.btnToolsChangePhoto).setOnClickListener(v -> listener.OnChangePhoto());
    }

    public void showLayoutTools(TypeTool typeTool) {
        layout.setVisibility(View.VISIBLE);
        listener.OnShowHideLayoutToolsBottom(View.VISIBLE);
    }

    public void hideLayoutTools() {
        layout.setVisibility(View.GONE);
        listener.OnShowHideLayoutToolsBottom(View.GONE);
    }

    public void hideLayoutToolsUnNotification() {
        layout.setVisibility(View.GONE);
    }

    /**
     * Fades the layout from transparent to opaque over 200 ms without changing its visibility, so
     * a hidden layout stays hidden.
     */
    public void animationRefresh() {
        layout.setAlpha(0f);
        layout.animate().alpha(1f).setDuration(200).start();
    }
}
