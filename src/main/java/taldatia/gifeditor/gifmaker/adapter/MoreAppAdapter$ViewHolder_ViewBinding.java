/*
 * Connects a MoreAppAdapter.ViewHolder to the views of one inflated row. The constructor looks up
 * five views by id and stores them on the holder. unbind nulls them and clears its target, so a
 * second call throws.
 */
package taldatia.gifeditor.gifmaker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lib.admob.R;

public class MoreAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreAppAdapter.ViewHolder target;

  public MoreAppAdapter$ViewHolder_ViewBinding(MoreAppAdapter.ViewHolder target, View source) {
    this.target = target;

    // image, imgBg and bg resolve through lib.admob.R while layoutRoot and txtNameApp resolve
    // through the app's R; any id missing from source throws.
    target.imgPhotoFrame = Utils.findRequiredViewAsType(source, R.id.image, "field 'imgPhotoFrame'", RoundedImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    // bg is fetched as a plain View, so no type check applies to it.
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.layoutRoot = Utils.findRequiredViewAsType(source, taldatia.gifeditor.gifmaker.R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.txtNameApp = Utils.findRequiredViewAsType(source, taldatia.gifeditor.gifmaker.R.id.txtNameApp, "field 'txtNameApp'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreAppAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhotoFrame = null;
    target.imgBg = null;
    target.bg = null;
    target.layoutRoot = null;
    target.txtNameApp = null;
  }
}
