// Stand-in for the maker's private library mylibsutil (not served): window setup of a dialog.
package mylibsutil.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class UtilDialog {
    private UtilDialog() {
    }

    public static void setBackGroundTras(Dialog dialog) {
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
