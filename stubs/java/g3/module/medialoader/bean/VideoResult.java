// Stand-in for the maker's media loader module g3.module.medialoader (not served): the videos found, grouped by folder.
package g3.module.medialoader.bean;

import java.util.ArrayList;

public class VideoResult {
    private final ArrayList<VideoFolder> folders;
    private final ArrayList<VideoItem> items;

    public VideoResult(ArrayList<VideoFolder> folders, ArrayList<VideoItem> items) {
        this.folders = folders;
        this.items = items;
    }

    public ArrayList<VideoFolder> getFolders() {
        return folders;
    }

    public ArrayList<VideoItem> getItems() {
        return items;
    }
}
