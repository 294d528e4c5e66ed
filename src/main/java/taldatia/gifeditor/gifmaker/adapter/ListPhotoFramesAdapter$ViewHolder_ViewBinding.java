/*
 * Connects a ListPhotoFramesAdapter.ViewHolder to one inflated cell. The constructor looks each
 * view up by id and stores it on the holder. unbind then sets those fields back to null, so it can
 * run once per binding.
 */
package taldatia.gifeditor.gifmaker.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import taldatia.gifeditor.gifmaker.R;

public class ListPhotoFramesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListPhotoFramesAdapter.ViewHolder target;

  public ListPhotoFramesAdapter$ViewHolder_ViewBinding(ListPhotoFramesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if source lacks the id or the view found there is not an ImageView, so the item
    // layout must contain all four ids.
    target.imgPhotoFrame = Utils.findRequiredViewAsType(source, R.id.image_sticker, "field 'imgPhotoFrame'", ImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.photoDefault = Utils.findRequiredViewAsType(source, R.id.photoDefault, "field 'photoDefault'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListPhotoFramesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhotoFrame = null;
    target.imgBg = null;
    target.bg = null;
    target.photoDefault = null;
  }
}
