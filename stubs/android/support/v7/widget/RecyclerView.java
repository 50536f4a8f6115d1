package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support library's RecyclerView, over the framework's GridView: the layout
 * manager sets the columns, item decorations the spacing, and the adapter's holders are created
 * and bound as the grid asks for views.
 */
public class RecyclerView extends GridView {
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The grid's cells always keep their size, so there is nothing to tell it. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        setNumColumns(layout.columns);
        if (isAttachedToWindow()) {
            layout.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        Rect offsets = new Rect();
        // Offsets are read once here, with no item view, and become the grid's fixed spacing;
        // RecyclerView instead asks the decoration again for each child at layout time.
        decoration.getItemOffsets(offsets, this);
        setHorizontalSpacing(offsets.left + offsets.right);
        setVerticalSpacing(offsets.top + offsets.bottom);
    }

    public void setAdapter(final Adapter adapter) {
        final Map<View, ViewHolder> holders = new HashMap<View, ViewHolder>();
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = holders.get(convertView);
                if (holder == null) {
                    // Always asks for view type 0, where RecyclerView passes the adapter's
                    // getItemViewType for the position.
                    holder = adapter.onCreateViewHolder(parent, 0);
                    holders.put(holder.itemView, holder);
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            // A new, empty Recycler on every detach, unlike RecyclerView's own recycler, which
            // holds the views it has scrapped.
            layoutManager.onDetachedFromWindow(this, new Recycler());
        }
    }

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound to. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int columns = 1;

        void setColumns(int columns) {
            this.columns = columns;
            if (recyclerView != null) {
                recyclerView.setNumColumns(columns);
            }
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    /** Handed to onDetachedFromWindow; the grid recycles its own views. */
    public static final class Recycler {
    }

    public abstract static class ItemDecoration {
        /** Fills outRect with the space to leave around each cell. */
        public abstract void getItemOffsets(Rect outRect, RecyclerView parent);
    }
}
