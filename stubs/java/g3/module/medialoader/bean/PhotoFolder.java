// Stand-in for the maker's media loader module g3.module.medialoader (not served): a folder of pictures.
package g3.module.medialoader.bean;

import java.util.ArrayList;

public class PhotoFolder {
    private String name;
    private final ArrayList<PhotoItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PhotoItem> getItems() {
        return items;
    }
}
