// Stand-in for the maker's media loader module g3.module.medialoader (not served): one picture (GIFs included) on the device storage.
package g3.module.medialoader.bean;

public class PhotoItem {
    private final int id;
    private final String displayName;
    private final String path;
    private final long size;
    private final long modified;

    public PhotoItem(int id, String displayName, String path, long size, long modified) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.modified = modified;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }
}
