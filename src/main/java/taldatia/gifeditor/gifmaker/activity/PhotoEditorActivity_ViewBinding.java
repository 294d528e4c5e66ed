/*
 * Connects the view fields of PhotoEditorActivity to views in an inflated layout, using the
 * ButterKnife Unbinder pattern. The constructor looks up each view in the source view and writes
 * it into the activity, and unbind sets the same fields back to null. Every lookup is required, so
 * a layout that lacks one of these ids, or holds a view of another type, makes construction fail
 * instead of leaving a null field. The binding holds the activity until unbind, which may run only
 * once.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.collage.ManagerCollage;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.StickerView;
import taldatia.gifeditor.gifmaker.custom.FrameView;
import taldatia.gifeditor.gifmaker.custom.TutPinchZoomOverlay;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import taldatia.gifeditor.gifmaker.R;

/**
 * Binds and clears the views of PhotoEditorActivity (the @BindView fields).
 */
public class PhotoEditorActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a second unbind is detected.
   */
  private PhotoEditorActivity target;

  @UiThread
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    // The quoted field text names the field in that error.
    target.rootCollage = Utils.findRequiredViewAsType(source, R.id.root_collage, "field 'rootCollage'", FrameLayout.class);
    target.managerCollage = Utils.findRequiredViewAsType(source, R.id.managerCollage, "field 'managerCollage'", ManagerCollage.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", FrameLayout.class);
    target.photoMain = Utils.findRequiredViewAsType(source, R.id.photo_main, "field 'photoMain'", ScaleImageView.class);
    target.photoFilter = Utils.findRequiredViewAsType(source, R.id.photo_filter_overlay, "field 'photoFilter'", ScaleImageView.class);
    target.layoutRootSticker = Utils.findRequiredViewAsType(source, R.id.root_layout_sticker_view, "field 'layoutRootSticker'", RelativeLayout.class);
    target.layoutZoom = Utils.findRequiredViewAsType(source, R.id.layout_zoom_photo, "field 'layoutZoom'", ZoomLayout.class);
    target.photoTutZoom = Utils.findRequiredViewAsType(source, R.id.photo_zoom_tutorial, "field 'photoTutZoom'", TutPinchZoomOverlay.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.layoutAllTabPhotoEditor = Utils.findRequiredViewAsType(source, R.id.layoutAllTabPhotoEditor, "field 'layoutAllTabPhotoEditor'", RelativeLayout.class);
    target.frameView = Utils.findRequiredViewAsType(source, R.id.frameView, "field 'frameView'", FrameView.class);
    target.viewBackgroundCollage = Utils.findRequiredViewAsType(source, R.id.viewBackgroundCollage, "field 'viewBackgroundCollage'", RelativeLayout.class);
    // This id comes from the g3.modulepip R class, not the app's, so the layout must contain that
    // library's ads container.
    target.layoutAds = Utils.findRequiredViewAsType(source, g3.modulepip.R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
    target.seekBarAlphaForStickerView = Utils.findRequiredViewAsType(source, R.id.seekBarAlphaStickerView, "field 'seekBarAlphaForStickerView'", SeekBar.class);
    target.text_title_main_editor = Utils.findRequiredViewAsType(source, R.id.text_title_main_editor, "field 'text_title_main_editor'", TextView.class);
    target.text_title_sticker_tools_sticker = Utils.findRequiredViewAsType(source, R.id.text_title_sticker_tools_sticker, "field 'text_title_sticker_tools_sticker'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditorActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the activity even if a later step
    // fails.
    this.target = null;

    // Setting every field to null lets the old views be collected with their layout. The activity
    // must not use these fields after unbind.
    target.rootCollage = null;
    target.managerCollage = null;
    target.mainView = null;
    target.photoMain = null;
    target.photoFilter = null;
    target.layoutRootSticker = null;
    target.layoutZoom = null;
    target.photoTutZoom = null;
    target.stickerView = null;
    target.layoutAllTabPhotoEditor = null;
    target.frameView = null;
    target.viewBackgroundCollage = null;
    target.layoutAds = null;
    target.seekBarAlphaForStickerView = null;
    target.text_title_main_editor = null;
    target.text_title_sticker_tools_sticker = null;
  }
}
