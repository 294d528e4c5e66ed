// Stand-in for the maker's private library mylibsutil (not served): releases a fragment's view tree.
package mylibsutil.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void clearRootView(View view) {
        if (view == null) return;
        view.setBackground(null);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) clearRootView(group.getChildAt(i));
            if (!(view instanceof AdapterView)) group.removeAllViews();
        }
    }
}
