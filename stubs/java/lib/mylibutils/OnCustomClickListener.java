// Stand-in for the maker's private library lib.mylibutils (not served): the click of a view wired through UtilLibAnimKotlin.
package lib.mylibutils;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomClickListener {
    void OnCustomClick(View v, MotionEvent event);
}
