/*
 * Builds a horizontally scrolling row of clickable labels in code and docks it, hidden, at the
 * bottom of the given FrameLayout. Tools such as ListBackground add items with add and toggle the
 * row with setVisible and onBackPressed. root and row are package-visible for the other tools in
 * this package.
 */
package taldatia.gifeditor.gifmaker.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of labelled items laid at the bottom of the editor's photo area, shared by the list tools.
 */
class ItemBar {
    final HorizontalScrollView root;
    final LinearLayout row;

    ItemBar(FrameLayout parent) {
        Context context = parent.getContext();
        root = new HorizontalScrollView(context);
        root.setBackgroundColor(0xCC202020);
        row = new LinearLayout(context);
        root.addView(row);
        root.setVisibility(View.GONE);
        // Attached on the UI thread: the collage tools are built by the editor's loading worker.
        parent.post(() -> parent.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)));
    }

    TextView add(String text, int background, View.OnClickListener listener) {
        TextView item = new TextView(row.getContext());
        // Converts 12 dp of padding to pixels; at density 2.0 that is 24 px.
        int pad = (int) (12 * row.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setBackgroundColor(background);
        item.setOnClickListener(listener);
        // Items may be added from another thread, in which case addView is posted to the main
        // looper. The item is still returned at once, possibly before it is attached.
        if (Looper.myLooper() == Looper.getMainLooper()) row.addView(item);
        else new Handler(Looper.getMainLooper()).post(() -> row.addView(item));
        return item;
    }

    /**
     * True only while the row is VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    boolean isShow() {
        return root.getVisibility() == View.VISIBLE;
    }

    void setVisible(int visibility) {
        root.setVisibility(visibility);
    }

    /** Hides the row when it shows; true when the back press was used. */
    boolean onBackPressed() {
        if (!isShow()) return false;
        root.setVisibility(View.GONE);
        return true;
    }
}
