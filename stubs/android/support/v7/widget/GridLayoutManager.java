package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's GridLayoutManager: its span count is the grid's column count. */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    /**
     * Accepts counts below one; the library throws for them.
     */
    public void setSpanCount(int spanCount) {
        setColumns(spanCount);
    }
}
