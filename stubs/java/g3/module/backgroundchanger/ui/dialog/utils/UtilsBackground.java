// Stand-in for the maker's absent module g3.module.backgroundchanger (not served): where the screen was started from ("START_PHOTO_EDIT" hides its
// go-to-editor button).
package g3.module.backgroundchanger.ui.dialog.utils;

public class UtilsBackground {
    private static String type = "";

    public static void setType(String value) {
        type = value;
    }

    public static String getType() {
        return type;
    }
}
