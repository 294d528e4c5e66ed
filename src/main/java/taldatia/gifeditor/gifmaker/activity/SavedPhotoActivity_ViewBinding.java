/*
 * Looks up each view field of a SavedPhotoActivity inside a given root view when constructed, and
 * sets those same fields back to null in unbind. The constructor must run only once the root view
 * already holds the layout's views, since each lookup throws an IllegalStateException when an id
 * is absent or its view is not of the named class. The only state kept is the target reference,
 * which unbind clears first, so a second unbind throws instead of clearing again. Both methods
 * list the fields in the same order, and a newly bound view needs a line in each, or unbind leaves
 * it set.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.ybq.android.spinkit.SpinKitView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import taldatia.gifeditor.gifmaker.R;

/**
 * Binds and clears the views of SavedPhotoActivity (the @BindView fields).
 */
public class SavedPhotoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it turns null in unbind, and that null is how a repeated unbind is
   * detected.
   */
  private SavedPhotoActivity target;

  @UiThread
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target, View source) {
    this.target = target;

    // Each id must resolve inside source to a view of the given class. Otherwise construction
    // stops with an exception, the fields assigned before it stay set and the later ones stay
    // unset.
    target.iconWallpaper = Utils.findRequiredViewAsType(source, R.id.iconWallpaper, "field 'iconWallpaper'", ImageView.class);
    target.imagePhotoSaved = Utils.findRequiredViewAsType(source, R.id.image_photo_saved, "field 'imagePhotoSaved'", ImageView.class);
    target.btnSetLiveWallpaper = Utils.findRequiredViewAsType(source, R.id.btnSetLiveWallpaper, "field 'btnSetLiveWallpaper'", TextView.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'btnHome'", ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", LinearLayout.class);
    target.btnShareFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareFacebook, "field 'btnShareFacebook'", LinearLayout.class);
    target.btnShareInstagram = Utils.findRequiredViewAsType(source, R.id.btnShareInstagram, "field 'btnShareInstagram'", LinearLayout.class);
    target.btnShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.btnShareMessageDefault, "field 'btnShareMessageDefault'", LinearLayout.class);
    target.btnShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.btnShareGooglePlus, "field 'btnShareGooglePlus'", LinearLayout.class);
    target.btnShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareMessageFacebook, "field 'btnShareMessageFacebook'", LinearLayout.class);
    target.btnShareMessageMore = Utils.findRequiredViewAsType(source, R.id.btnShareMessageMore, "field 'btnShareMessageMore'", LinearLayout.class);
    target.btnShareTwitter = Utils.findRequiredViewAsType(source, R.id.btnShareTwitter, "field 'btnShareTwitter'", LinearLayout.class);
    // Field name and id differ here: textPhotoPath is filled from text_save_path, so a layout
    // rename has to follow the id, not the field.
    target.textPhotoPath = Utils.findRequiredViewAsType(source, R.id.text_save_path, "field 'textPhotoPath'", TextView.class);
    target.iconShareFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareFacebook, "field 'iconShareFacebook'", ImageView.class);
    target.iconShareInstagram = Utils.findRequiredViewAsType(source, R.id.iconShareInstagram, "field 'iconShareInstagram'", ImageView.class);
    target.iconShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.iconShareMessageDefault, "field 'iconShareMessageDefault'", ImageView.class);
    target.iconShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.iconShareGooglePlus, "field 'iconShareGooglePlus'", ImageView.class);
    target.iconShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareMessageFacebook, "field 'iconShareMessageFacebook'", ImageView.class);
    target.iconShareMessageMore = Utils.findRequiredViewAsType(source, R.id.iconShareMessageMore, "field 'iconShareMessageMore'", ImageView.class);
    target.iconShareTwitter = Utils.findRequiredViewAsType(source, R.id.iconShareTwitter, "field 'iconShareTwitter'", ImageView.class);
    target.mainViewSavePhoto = Utils.findRequiredViewAsType(source, R.id.mainViewSavePhoto, "field 'mainViewSavePhoto'", LinearLayout.class);
    target.layoutHorizontalButtonShare = Utils.findRequiredViewAsType(source, R.id.layoutHorizontalButtonShare, "field 'layoutHorizontalButtonShare'", HorizontalScrollView.class);
    // loadingTopApps is filled from the id loadingTopAppsSavePhoto, not from an id of the same
    // name.
    target.loadingTopApps = Utils.findRequiredViewAsType(source, R.id.loadingTopAppsSavePhoto, "field 'loadingTopApps'", SpinKitView.class);
    target.listMoreAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.listMoreAppsRecyclerView, "field 'listMoreAppsRecyclerView'", RecyclerView.class);
    // mLayoutAd is filled from the id layoutAdSaved, not from an id of the same name.
    target.mLayoutAd = Utils.findRequiredViewAsType(source, R.id.layoutAdSaved, "field 'mLayoutAd'", LinearLayout.class);
    target.layoutAdRecommendedSave = Utils.findRequiredViewAsType(source, R.id.layoutAdRecommendedSave, "field 'layoutAdRecommendedSave'", LinearLayout.class);
    target.btnTryItOutPhotoFrame = Utils.findRequiredViewAsType(source, R.id.btnTryItOutPhotoFrame, "field 'btnTryItOutPhotoFrame'", TextView.class);
    target.btnTryItOutTattooDesign = Utils.findRequiredViewAsType(source, R.id.btnTryItOutTattooDesign, "field 'btnTryItOutTattooDesign'", TextView.class);
    target.rootLayoutLoadingAdLager = Utils.findRequiredViewAsType(source, R.id.rootLayoutLoadingAdLager, "field 'rootLayoutLoadingAdLager'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before the field is cleared, so the nulling below still
    // reaches the activity.
    SavedPhotoActivity target = this.target;
    // A second call finds null here and throws; this works only because the next line clears the
    // field before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the fields set in the constructor is nulled here, dropping the activity's references
    // to its views; nothing else on the activity is changed.
    target.iconWallpaper = null;
    target.imagePhotoSaved = null;
    target.btnSetLiveWallpaper = null;
    target.btnHome = null;
    target.btnBack = null;
    target.btnShareFacebook = null;
    target.btnShareInstagram = null;
    target.btnShareMessageDefault = null;
    target.btnShareGooglePlus = null;
    target.btnShareMessageFacebook = null;
    target.btnShareMessageMore = null;
    target.btnShareTwitter = null;
    target.textPhotoPath = null;
    target.iconShareFacebook = null;
    target.iconShareInstagram = null;
    target.iconShareMessageDefault = null;
    target.iconShareGooglePlus = null;
    target.iconShareMessageFacebook = null;
    target.iconShareMessageMore = null;
    target.iconShareTwitter = null;
    target.mainViewSavePhoto = null;
    target.layoutHorizontalButtonShare = null;
    target.loadingTopApps = null;
    target.listMoreAppsRecyclerView = null;
    target.mLayoutAd = null;
    target.layoutAdRecommendedSave = null;
    target.btnTryItOutPhotoFrame = null;
    target.btnTryItOutTattooDesign = null;
    target.rootLayoutLoadingAdLager = null;
  }
}
