/*
 * Base for lists that keep one selected row: choosing a new row records the old one in
 * indexUnSelect and rebinds every row.
 */
package g3.videoeditor.apdapter;

import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.myinterface.OnItemClickSticker;

/** A list whose rows report clicks and keep one selected row (indexUnSelect: the row to clear once). */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public OnItemClickSticker onItemClick;
    public int indexSelected1 = -1;
    public int indexUnSelect = -1;

    public void setIndexSelected1(int index) {
        // Both start at -1; selecting 2 and then 5 leaves indexUnSelect at 2 and indexSelected1 at
        // 5.
        indexUnSelect = indexSelected1;
        indexSelected1 = index;
        notifyDataSetChanged();
    }
}
