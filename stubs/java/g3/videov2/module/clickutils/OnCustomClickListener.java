// Stand-in for the maker's private module g3.videov2.module.clickutils (not served): the click of a view wired through LibClickAnimUtils.
package g3.videov2.module.clickutils;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomClickListener {
    void onCustomClick(View v, MotionEvent event);
}
