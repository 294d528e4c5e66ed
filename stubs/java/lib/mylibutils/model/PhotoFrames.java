// Stand-in for the maker's private library lib.mylibutils (not served): a photo-frame category of the frames JSON (Gson field names), handed between screens.
package lib.mylibutils.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFrames implements Serializable {
    private String folder;
    private int totalImage;
    private boolean lock;
    private String openPackageName;
    private List<Define> defines = new ArrayList<>();
    private int photoFramePosition;

    public String getFolder() {
        return folder;
    }

    public int getTotalImage() {
        return totalImage;
    }

    public boolean isLock() {
        return lock;
    }

    public String getOpenPackageName() {
        return openPackageName;
    }

    public List<Define> getDefines() {
        return defines;
    }

    public int getPhotoFramePosition() {
        return photoFramePosition;
    }

    public void setPhotoFramePosition(int photoFramePosition) {
        this.photoFramePosition = photoFramePosition;
    }

    @Override
    public String toString() {
        return "PhotoFrames{folder=" + folder + ", totalImage=" + totalImage + ", lock=" + lock + "}";
    }
}
