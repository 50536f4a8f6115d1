/*
 * Sets a GridLayoutManager's span count from the RecyclerView's width, choosing the column count
 * whose cell width comes closest to the screen width divided by the requested count. On attach,
 * the count is computed right away. If the view has no width yet, a one-shot global layout
 * listener repeats the computation after layout. The view is held weakly and cleared on detach,
 * and setSpanCount records each count in spanCount, the base for every recomputation.
 */
package com.mivorio.dev650813.app776035;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Mirrors the last value given to setSpanCount; both attach and the layout listener start from
	 * it.
	 */
	protected int spanCount;
	/**
	 * A null referent means not attached, which makes computeSpanCount return its input unchanged.
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
	
	public ColumnGridLayoutManager(Context context, int columns) {
		super(context, columns);
	}
	
	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView rv;
		public SpanCountUpdater(RecyclerView rv) {
			this.rv = rv;
		}

		@Override
		public final void onGlobalLayout() {
			// Remove ourselves, we only needed to do this once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		        @SuppressWarnings("deprecation")
		        ViewTreeObserver.OnGlobalLayoutListener ogll = this;
		        rv.getViewTreeObserver().removeGlobalOnLayoutListener(ogll);
		    } else {
		        rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		    }

			GridLayoutManager glm = (GridLayoutManager)rv.getLayoutManager();
			// Recomputes from the stored spanCount, now that the view has a real width.
			glm.setSpanCount(computeSpanCount(spanCount));
		}
	};
	
	/**
	 * Returns columns unchanged when no view is held or the screen width is unknown. With width 0,
	 * it defers to SpanCountUpdater and also returns columns for now.
	 */
	protected final int computeSpanCount(final int columns) {
		RecyclerView rv = recyclerRef.get();
		if (rv != null) {
			if (rv.getWidth() == 0) {
				rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
				// Set new span count after view is created...
			} else {
				Context ctx = rv.getContext();
				if (ScreenMetrics.isWidthKnown(ctx)) {
					int w = rv.getWidth();
					// Example: 2 columns on a 1080 px screen gives a target of 540 px per cell.
					int target = ScreenMetrics.getWidthPixels(ctx)/columns;

					int bestDiff = Integer.MAX_VALUE;
					int bestDiffIndex = columns;

					int prevGuessDiff = Integer.MAX_VALUE;
					// Only counts from columns to columns+8 are tried, so the result is never
					// below the requested count. Example: target 540 with w=2000 gives 3 columns
					// at 666 (diff 126), then 4 at 500 (diff 40), then 5 at 400 (diff 140), so the
					// loop stops and 4 is returned.
					for (int i = 0; i < 9; ++i) {
						int guessCount = columns+i;
						int guessWidth = w/guessCount;
						int guessDiff = Math.abs(guessWidth-target);

						if (guessDiff < bestDiff) {
							bestDiff = guessDiff;
							bestDiffIndex = guessCount;
						} else if (guessDiff > prevGuessDiff) {
							// Stop once the difference to the target column width starts growing again.
							break;
						}
						prevGuessDiff = guessDiff;
					}
					return bestDiffIndex;
				}
			}
		}
		return columns;
	}
    @Override
    public void onAttachedToWindow(RecyclerView rv) {
		super.onAttachedToWindow(rv);
		this.recyclerRef = new WeakReference<RecyclerView>(rv);
		int targetColumnCount = computeSpanCount(spanCount);
		setSpanCount(targetColumnCount);
    }
    
    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
		this.recyclerRef = new WeakReference<RecyclerView>(null);
    }
    
		@Override
		public void setSpanCount(int spanCount) {
			super.setSpanCount(spanCount);
			// Keeping the field in sync lets a later attach or layout pass recompute from the
			// current count.
			this.spanCount = spanCount;
		}
    
    
}
