/*
 * Feeds the frame category list. Each row reuses the recycled view when one is given, then fills
 * in the name, the lock label, and a thumbnail that Glide loads from a storage URL built from the
 * category folder. Items come from the PhotoFrames list passed in, by index, and the index also
 * serves as the id.
 */
package taldatia.gifeditor.gifmaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import lib.mylibutils.model.PhotoFrames;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.RemoteSettings;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;

/**
 * List adapter of the frame categories: the first frame's thumbnail, the folder name and, for a
 * locked category, a lock label.
 */
public class FrameCategoryAdapter extends BaseAdapter {

    /**
     * Used as the Context for inflating rows and as the Glide scope.
     */
    private final PhotoFrameActivity activity;
    private final List<PhotoFrames> data;

    public FrameCategoryAdapter(PhotoFrameActivity activity, List<PhotoFrames> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PhotoFrames getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled view is passed. Every field is reset on each call, so a
        // recycled row never keeps the previous category's lock state or image.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_frame_category, parent, false);
        }
        PhotoFrames info = data.get(position);
        ((TextView) view.findViewById(R.id.txtNameFrameCategory)).setText(info.getFolder());
        view.findViewById(R.id.txtLockFrameCategory).setVisibility(info.isLock() ? View.VISIBLE : View.GONE);
        // Builds the same storage path as PhotoFrameActivity but points at frame_1.png in the
        // thumb subfolder. For example, folder "love" gives frames%2Flove%2Fthumb%2Fframe_1.png.
        String urlThumb = RemoteSettings.url("frames") + "o/frames%2F" + info.getFolder()
                + "%2Fthumb%2Fframe_1.png?alt=media&token=YOUR_STORAGE_TOKEN";
        // A failed load shows the no_image drawable.
        Glide.with(activity).load(urlThumb).error(R.drawable.no_image)
                .into((ImageView) view.findViewById(R.id.imgThumbFrameCategory));
        return view;
    }
}
