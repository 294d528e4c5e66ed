/*
 * ButterKnife binding that finds the frames GridView by id and stores it in the fragment's field
 * when constructed, and nulls that field on unbind. Calling unbind twice throws
 * IllegalStateException, because the target reference is dropped on the first call.
 */
package taldatia.gifeditor.gifmaker.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import taldatia.gifeditor.gifmaker.R;

public class ListFrameFragment_ViewBinding implements Unbinder {
  private ListFrameFragment target;

  @UiThread
  public ListFrameFragment_ViewBinding(ListFrameFragment target, View source) {
    this.target = target;

    target.mGridFrames = Utils.findRequiredViewAsType(source, R.id.grid_photo_Frames, "field 'mGridFrames'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridFrames = null;
  }
}
