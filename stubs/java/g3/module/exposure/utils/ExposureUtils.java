// Stand-in for the maker's absent module g3.module.exposure (not served): starts the double exposure screen and reads its result Uri.
package g3.module.exposure.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import g3.featurescreen.FeatureScreenActivity;
import g3.module.exposure.ui.DoubleExposureActivity;

public class ExposureUtils {
    public static void startDoubleExposure(String path, Activity activity) {
        activity.startActivityForResult(new Intent(activity, DoubleExposureActivity.class).putExtra("KEY_DATA", path), 2002);
    }

    public static Uri getUri(Intent data) {
        return FeatureScreenActivity.uriOf(data);
    }
}
