/*
 * Lists other apps in a RecyclerView, leaving out any app already installed on the device. The
 * constructor filters the given list once and fixes the row count from the result. Each bind
 * resizes the row from heightItem, shows the app's localized name and icon, and opens the app's
 * detail page on tap.
 */
package taldatia.gifeditor.gifmaker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import taldatia.gifeditor.gifmaker.AppUtils;
import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.obj.MoreApp;

import java.util.ArrayList;

import mylibsutil.util.UtilLib;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {

    private static final String TAG = "GalleryAdapter";

    private Activity activity;
    private ArrayList<MoreApp> data;
    private int mSizeData = 0;
    private int heightItem = 0;
    private int colorText = Color.parseColor("#464646");

    public MoreAppAdapter(Activity activity, ArrayList<MoreApp> data, int heightItem, String colorText) {
        this.activity = activity;
        this.data = data;
        this.heightItem = heightItem;
        // Must run before mSizeData is read so the count matches the filtered list; it empties the
        // caller's list and points data at a new list.
        removeAppIsInstall();
        mSizeData = this.data.size();
        // An empty string keeps the default color; any other value goes through Color.parseColor,
        // which throws on text it cannot parse.
        if (!colorText.isEmpty()) {
            this.colorText = Color.parseColor(colorText);
        }
    }

    private void removeAppIsInstall() {
        int size = data.size();
        ArrayList<MoreApp> newArrayApp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MoreApp moreApp = data.get(i);
            // Order is kept, and an app is dropped only when UtilLib reports its package as
            // installed.
            if (!UtilLib.getInstance().appInstalledOrNot(moreApp.getPackage_name(), activity)) {
                newArrayApp.add(moreApp);
            }
        }
        data.clear();
        data = newArrayApp;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        resizeImage(holder);
        // A new listener replaces the old one on each bind, using the position this row was bound
        // with.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLib.getInstance().showDetailApp(activity, data.get(position).getPackage_name());
            }
        });
        // Shows getName_vi when AppUtils.isLocaleVn returns true and getName_en otherwise.
        if (AppUtils.isLocaleVn()) {
            holder.txtNameApp.setText(data.get(position).getName_vi());
        } else {
            holder.txtNameApp.setText(data.get(position).getName_en());
        }
        holder.txtNameApp.setTextColor(colorText);
        // The icon loads as a bitmap with a fade-in into the rounded image view.
        Glide.with(activity).asBitmap()
                .load(data.get(position).getUrl_icon())
                .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                .into(holder.imgPhotoFrame);

    }

    @Override
    public int getItemCount() {
        return mSizeData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        RoundedImageView imgPhotoFrame;
        @BindView(R.id.imgBg)
        ImageView imgBg;
        @BindView(R.id.bg)
        View bg;
        @BindView(R.id.layoutRoot)
        LinearLayout layoutRoot;
        @BindView(R.id.txtNameApp)
        TextView txtNameApp;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * With heightItem 200, the row is 220 wide, bg is 200x200, imgBg 192 (96%) and the icon 168,
     * which is 88% of imgBg, not of heightItem.
     */
    private void resizeImage(ViewHolder holder) {
        holder.layoutRoot.getLayoutParams().width = heightItem + 20;
        holder.bg.getLayoutParams().width = heightItem;
        holder.bg.getLayoutParams().height = heightItem;

        int whItemImgBg = (int) (heightItem / 100.f * 96);
        holder.imgBg.getLayoutParams().width = whItemImgBg;
        holder.imgBg.getLayoutParams().height = whItemImgBg;

        int whItemImgPhotoFrame = (int) (whItemImgBg / 100.f * 88);
        holder.imgPhotoFrame.getLayoutParams().width = whItemImgPhotoFrame;
        holder.imgPhotoFrame.getLayoutParams().height = whItemImgPhotoFrame;
    }
}
