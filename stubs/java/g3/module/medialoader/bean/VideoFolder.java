// Stand-in for the maker's media loader module g3.module.medialoader (not served): a folder of videos.
package g3.module.medialoader.bean;

import java.util.ArrayList;

public class VideoFolder {
    private String name;
    private final ArrayList<VideoItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<VideoItem> getItems() {
        return items;
    }
}
