// Stand-in for the maker's absent module g3.module.dripphoto (not served): reads the file Uri a drip or cut-out result carries.
package g3.module.dripphoto.utils;

import android.content.Intent;
import android.net.Uri;

import g3.featurescreen.FeatureScreenActivity;

public class UtilViewDrip {
    public static Uri getUri(Intent data) {
        return FeatureScreenActivity.uriOf(data);
    }
}
