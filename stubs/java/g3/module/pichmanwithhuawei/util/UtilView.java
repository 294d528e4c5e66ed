// Stand-in for the maker's absent module g3.module.pichmanwithhuawei (not served): reads the file Uri a cut-out result carries.
package g3.module.pichmanwithhuawei.util;

import android.content.Intent;
import android.net.Uri;

import g3.featurescreen.FeatureScreenActivity;

public class UtilView {
    public static Uri getUri(Intent data) {
        return FeatureScreenActivity.uriOf(data);
    }
}
