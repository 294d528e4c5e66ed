// Stand-in for the maker's media loader module g3.videov2.module.medialoader (not served): the videos found, grouped by folder.
package g3.videov2.module.medialoader.bean;

import java.util.ArrayList;

public class VideoResult {
    private final ArrayList<VideoFolder> folders;

    public VideoResult(ArrayList<VideoFolder> folders) {
        this.folders = folders;
    }

    public ArrayList<VideoFolder> getFolders() {
        return folders;
    }
}
