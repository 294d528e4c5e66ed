/*
 * The three constructors only pass through to RecyclerView. The grid exists only after link is
 * called, which installs the layout manager first and then the adapter.
 */
package g3.module.libui.staggedrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView laid out as a vertical staggered grid.
 */
public class StaggerdRecyclerView extends RecyclerView {

    public StaggerdRecyclerView(Context context) {
        super(context);
    }

    public StaggerdRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggerdRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void link(StaggedAdapter<?> adapter, int spanCount) {
        // With a vertical orientation, spanCount is the number of columns.
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        setAdapter(adapter);
    }
}
