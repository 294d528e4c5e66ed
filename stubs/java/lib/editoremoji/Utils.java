// Stand-in for the maker's absent module lib.editoremoji (not served): where the spiral editor was started from.
package lib.editoremoji;

public class Utils {
    private static String key = "";

    public static void setKey(String value) {
        key = value;
    }

    public static String getKey() {
        return key;
    }
}
