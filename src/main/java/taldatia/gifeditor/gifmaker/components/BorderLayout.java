/*
 * Builds the collage border panel in code: three labelled sliders stacked in a panel docked at the
 * bottom of the given FrameLayout, hidden at first. Each slider forwards user drags to the
 * activity's OnBorder callbacks. setProgress and setMaxProgress move the sliders from code without
 * calling back. onBackPressed lets the activity close the panel before handling back in any other
 * way.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.interfaces.OnBorder;

/**
 * The collage border panel: corner, space and size sliders reported to the activity (OnBorder).
 */
public class BorderLayout {
    private final LinearLayout root;
    private final View rowCorner;
    private final SeekBar sbCorner, sbSpace, sbSize;

    public BorderLayout(Activity activity, FrameLayout parent) {
        // The activity must implement OnBorder; otherwise this cast throws ClassCastException
        // during construction.
        OnBorder listener = (OnBorder) activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xCC202020);
        sbCorner = addRow(activity, R.string.text_tool_corner, listener::OnCornerChange);
        // The corner slider's parent is its row. It is kept so goneLayoutBorderCorner can hide the
        // label and the slider together.
        rowCorner = (View) sbCorner.getParent();
        sbSpace = addRow(activity, R.string.text_tool_space, listener::OnSpaceChange);
        sbSize = addRow(activity, R.string.text_tool_size, listener::OnSizeChange);
        // The panel stays hidden until setVisibleBorder shows it.
        root.setVisibility(View.GONE);
        // Attached on the UI thread: the collage tools are built by the editor's loading worker.
        parent.post(() -> parent.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)));
    }

    private interface OnValue {
        void on(int value);
    }

    /**
     * Adds a row with a label and a slider and returns the slider. Layout weight 1 makes the
     * slider take all the width the label leaves.
     */
    private SeekBar addRow(Activity activity, int title, OnValue onValue) {
        LinearLayout row = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        row.addView(text);
        SeekBar seekBar = new SeekBar(activity);
        row.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // Only user drags are reported, so setProgress called from code does not echo back
                // to OnBorder.
                if (fromUser) onValue.on(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        root.addView(row);
        return seekBar;
    }

    public void setVisibleBorder(int visibility) {
        root.setVisibility(visibility);
    }

    /**
     * Returns true when this back press closed the panel, and false when the panel was already
     * hidden so the caller carries on.
     */
    public boolean onBackPressed() {
        if (root.getVisibility() != View.VISIBLE) return false;
        root.setVisibility(View.GONE);
        return true;
    }

    /**
     * Only the corner row is hidden, and nothing here shows it again.
     */
    public void goneLayoutBorderCorner() {
        rowCorner.setVisibility(View.GONE);
    }

    public void setProgress(int corner, int space, int size) {
        sbCorner.setProgress(corner);
        sbSpace.setProgress(space);
        sbSize.setProgress(size);
    }

    /**
     * Call this before setProgress. A progress above the current maximum, which is 100 by default,
     * is clamped.
     */
    public void setMaxProgress(int corner, int space, int size) {
        sbCorner.setMax(corner);
        sbSpace.setMax(space);
        sbSize.setMax(size);
    }
}
