/*
 * ButterKnife binding that looks up the category ListView by id and stores it in the fragment's
 * field when constructed, and nulls that field on unbind. A second unbind throws
 * IllegalStateException, because the target reference is cleared the first time.
 */
package taldatia.gifeditor.gifmaker.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import taldatia.gifeditor.gifmaker.R;

public class FrameCategoryFragment_ViewBinding implements Unbinder {
  private FrameCategoryFragment target;

  @UiThread
  public FrameCategoryFragment_ViewBinding(FrameCategoryFragment target, View source) {
    this.target = target;

    target.mListCate = Utils.findRequiredViewAsType(source, R.id.list_frame_category, "field 'mListCate'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListCate = null;
  }
}
