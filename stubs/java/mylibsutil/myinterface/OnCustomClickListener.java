// Stand-in for the maker's private library mylibsutil (not served): the click of a view wired through UtilLib's touch helpers.
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomClickListener {
    void OnCustomClick(View view, MotionEvent event);
}
