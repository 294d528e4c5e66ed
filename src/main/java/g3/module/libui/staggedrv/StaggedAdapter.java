/*
 * Base adapter for staggered grids. It owns the item list and forwards holder creation and binding
 * to the two abstract methods a subclass supplies. refresh replaces the whole list and redraws
 * every row.
 */
package g3.module.libui.staggedrv;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import g3.module.libui.staggedrv.model.StaggedModel;

/**
 * Adapter of a StaggerdRecyclerView: holds the items in datas; subclasses create and bind the
 * holders.
 */
public abstract class StaggedAdapter<T extends StaggedModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> datas = new ArrayList<>();

    public StaggedAdapter(Context context) {
        this.context = context;
    }

    public abstract RecyclerView.ViewHolder addViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void bindView(RecyclerView.ViewHolder viewHolder, int position);

    public void refresh(List<T> list) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // the next refresh; an empty list gives zero items.
        datas = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return addViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
