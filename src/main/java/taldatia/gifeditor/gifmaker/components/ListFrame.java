/*
 * Creates one numbered bar item per image of the given PhotoFrames category and builds the remote
 * download address of that frame. A click passes that address and the item's zero-based position
 * to the activity through OnListFrame.
 */
package taldatia.gifeditor.gifmaker.components;

import android.app.Activity;
import android.widget.FrameLayout;

import lib.mylibutils.model.PhotoFrames;
import taldatia.gifeditor.gifmaker.RemoteSettings;
import taldatia.gifeditor.gifmaker.interfaces.OnListFrame;

/**
 * The frames of the chosen category: a click hands the frame's address and position to the
 * activity (OnListFrame).
 */
public class ListFrame {
    private final ItemBar bar;

    public ListFrame(Activity activity, FrameLayout parent, PhotoFrames photoFrames) {
        OnListFrame listener = (OnListFrame) activity;
        bar = new ItemBar(parent);
        for (int i = 0; i < photoFrames.getTotalImage(); i++) {
            final int position = i;
            // File names count from 1 while positions count from 0, so position 0 maps to
            // frame_1.png. %2F is the encoded slash between the folder parts of the object path.
            final String url = RemoteSettings.url("frames") + "o/frames%2F" + photoFrames.getFolder()
                    + "%2Fframe_" + (i + 1) + ".png?alt=media&token=YOUR_STORAGE_TOKEN";
            bar.add(String.valueOf(i + 1), 0xFF3F51B5, v -> listener.OnItemFrameClick(url, position));
        }
    }

    public void setVisibleLayout(int visibility) {
        bar.setVisible(visibility);
    }

    public boolean onBackPressed() {
        return bar.onBackPressed();
    }
}
