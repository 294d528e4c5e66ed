// Stand-in for the maker's private module g3.moduletextonphoto (not served): the id of the remote-config defaults XML handed to the font manager.
package g3.moduletextonphoto.utils;

import taldatia.gifeditor.gifmaker.R;

public final class FirebaseConstants {
    private FirebaseConstants() {
    }

    public static int getDefaultValues() {
        return R.xml.textonphoto_remote_config_defaults;
    }
}
