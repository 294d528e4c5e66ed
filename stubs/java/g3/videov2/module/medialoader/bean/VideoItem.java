// Stand-in for the maker's media loader module g3.videov2.module.medialoader (not served): one video on the device storage.
package g3.videov2.module.medialoader.bean;

public class VideoItem {
    private final int id;
    private final String displayName;
    private final String path;
    private final long size;
    private final long modified;
    private final long duration;

    public VideoItem(int id, String displayName, String path, long size, long modified, long duration) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
