/*
 * Feeds a grid of photo frames for one category. setData supplies the category folder and image
 * count, and getView builds each cell's thumbnail URL from the category and position, then loads
 * it with Glide. When the user's photo could be decoded, getView also shows that photo in the
 * cell, sized to the loaded frame's aspect ratio. Cell sizes are worked out once from the screen
 * width in the constructor and applied by resizeImage to each newly inflated cell, and all cells
 * share the one decoded photo.
 */
package taldatia.gifeditor.gifmaker.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import taldatia.gifeditor.gifmaker.RemoteSettings;

public class ListPhotoFramesAdapter extends BaseAdapter  {

    private static final String TAG = "ListPhotoFramesAdapter";

    /**
     * Null until setData runs; until then getCount returns 0, so no cell is built.
     */
    private PhotoFrames mData = null;
    private int mSizeData = 0;
    private String mCategory;
    private LayoutInflater inflater = null;
    private PhotoFrameActivity activity;
    int whItem = 0;
    int whItemImgBg = 0;
    int whItemImgPhotoFrame = 0;
    /**
     * The user's photo, decoded once and shown in every cell; it stays null when pathFile is empty
     * or decoding fails, and then cells show the frame alone.
     */
    private Bitmap bitmap = null;

    public ListPhotoFramesAdapter(PhotoFrameActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // activity.pathFile must not be null; an empty path skips decoding.
        if (!activity.pathFile.isEmpty()) {
            try {
                bitmap = BitmapFactory.decodeFile(activity.pathFile);
            } catch (Exception e) {
                Log.e(TAG, "e = " + e.toString());
            }
        }

        DisplayMetrics metrics = ExtraUtils.getDisplayInfo();
        int imgWidth = metrics.widthPixels;
        // Three cells fill a screen row: at 1080 pixels wide, whItem is 360, the background 345
        // (96%, truncated) and the frame 316 (88%, truncated).
        whItem = imgWidth / 3;
        whItemImgBg = (int) (whItem / 100.f * 96);
        whItemImgPhotoFrame = (int) (whItem / 100.f * 88);
    }

    public void setData(PhotoFrames data) {
        this.mData = data;
        // The image count becomes the cell count, since frames are addressed by number rather than
        // held in a list.
        this.mSizeData = mData.getTotalImage();
        this.mCategory = mData.getFolder();
        L.d(TAG, "ListPhotoFramesAdapter: data = " + mData.toString());
        L.d(TAG, "ListPhotoFramesAdapter: mSizeData = " + mSizeData);
        L.d(TAG, "ListPhotoFramesAdapter: mCategory = " + mCategory);
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public PhotoFrames getItem(int position) {
        // Every position returns the same PhotoFrames object; cells differ only by the number put
        // into their URL.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only newly inflated views are sized; recycled views carry their holder in the tag and
        // keep the sizes set on creation.
        if (view == null) {
            view = inflater.inflate(R.layout.item_frames, parent, false);
            ViewHolder holder = new ViewHolder(view);
            resizeImage(holder);
            view.setTag(holder);
        }
        // Positions start at 0 while frame files start at 1, so position 0 loads frame_1.png from
        // the category's thumb folder.
        String urlImage = RemoteSettings.url("frames") + "o/frames%2F" + mCategory
                + "%2Fthumb%2Fframe_" + (position + 1) + ".png?alt=media&token=YOUR_STORAGE_TOKEN";
        L.d(TAG, "STICKERS_URL: " + urlImage);
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Clears a photo a recycled cell may still show from its previous use; it reappears only
        // once this cell's frame loads.
        holder.photoDefault.setImageBitmap(null);
        Glide.with(activity)
                .load(urlImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .placeholder(R.drawable.no_image)
                .fallback(R.drawable.no_image)
                .error(R.drawable.no_image)
                .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Sets the frame and starts the fade-in itself, then returns false so Glide
                    // still delivers the drawable to imgPhotoFrame as usual.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        holder.imgPhotoFrame.setImageDrawable(resource);
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_in);
                        holder.imgPhotoFrame.startAnimation(animation);

                        if (bitmap != null) {
                            float MAX_SIZE = whItemImgPhotoFrame;
                            float w, h;
                            // Ti le
                            w = MAX_SIZE;
                            // Fits the frame's aspect ratio inside a square of
                            // whItemImgPhotoFrame: with 316, a 200x100 frame gives w 316 and h
                            // 158; a 100x200 frame would give h 632, so h is capped at 316 and w
                            // becomes 158.
                            h = (resource.getIntrinsicHeight() * w / resource.getIntrinsicWidth());
                            if (h > MAX_SIZE) {
                                h = MAX_SIZE;
                                w = (resource.getIntrinsicWidth() * h / resource.getIntrinsicHeight());
                            }
                            float area = w * h;
                            float h2 = area / w;

                            if (h2 > h) {
                                w = area / h;
                            } else {
                                h = h2;
                            }

                            // w and h are floats, so any value that is odd or has a fraction drops
                            // by one: 158 stays, 315.5 becomes 314.5.
                            if (w % 2 != 0) {
                                w = w - 1;
                            }
                            if (h % 2 != 0) {
                                h = h - 1;
                            }

                            // The int casts truncate to whole pixels, and the photo view takes the
                            // fitted frame size before the bitmap is set.
                            holder.photoDefault.getLayoutParams().width = (int) w;
                            holder.photoDefault.getLayoutParams().height = (int) h;
                            holder.photoDefault.setImageBitmap(bitmap);
                        }
                        return false;
                    }
                }).into(holder.imgPhotoFrame);

        return view;
    }

    /**
     * Holds a cell's four image views, bound from the item_frames layout when the cell is first
     * inflated and kept in the view's tag for reuse.
     */
    static class ViewHolder {

        @BindView(R.id.image_sticker)
        ImageView imgPhotoFrame;
        @BindView(R.id.imgBg)
        ImageView imgBg;
        @BindView(R.id.bg)
        ImageView bg;
        @BindView(R.id.photoDefault)
        ImageView photoDefault;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Applies the sizes computed in the constructor; photoDefault is left out here and sized
     * instead on each successful frame load.
     */
    private void resizeImage(ViewHolder holder) {
        holder.bg.getLayoutParams().width = whItem;
        holder.bg.getLayoutParams().height = whItem;

        holder.imgBg.getLayoutParams().width = whItemImgBg;
        holder.imgBg.getLayoutParams().height = whItemImgBg;

        holder.imgPhotoFrame.getLayoutParams().width = whItemImgPhotoFrame;
        holder.imgPhotoFrame.getLayoutParams().height = whItemImgPhotoFrame;
    }
}
