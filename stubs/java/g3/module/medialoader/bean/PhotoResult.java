// Stand-in for the maker's media loader module g3.module.medialoader (not served): the pictures found, grouped by folder.
package g3.module.medialoader.bean;

import java.util.ArrayList;

public class PhotoResult {
    private final ArrayList<PhotoFolder> folders;

    public PhotoResult(ArrayList<PhotoFolder> folders) {
        this.folders = folders;
    }

    public ArrayList<PhotoFolder> getFolders() {
        return folders;
    }
}
