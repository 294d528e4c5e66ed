// Stand-in for the maker's private library lib.mylibutils (not served): the collage layout used by the frames [start, end] of a category in the frames JSON.
package lib.mylibutils.model;

import java.io.Serializable;

public class Define implements Serializable {
    private int start;
    private int end;
    private int totalCollageItemContainer;
    private int indexDefineCollage;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTotalCollageItemContainer() {
        return totalCollageItemContainer;
    }

    public int getIndexDefineCollage() {
        return indexDefineCollage;
    }
}
