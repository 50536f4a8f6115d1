/*
 * Converts a dp spacing to pixels once, at construction, and gives every grid cell that many
 * pixels of room on its right and bottom edges.
 */
package com.mivorio.dev650813.app776035;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/** Leaves the given number of dp between the grid's cells. */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    GridSpacingDecoration(Context context, float spacingDp) {
        // The cast truncates: 4 dp at density 1.5 is 6 px, and 2.5 dp at density 1.0 becomes 2 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView parent) {
        // Only the right and bottom are set, so the first column and the top row get no leading
        // gap and the last column keeps a trailing one.
        outRect.set(0, 0, spacing, spacing);
    }
}
