/*
 * Sets each grid cell's offsets so that the gaps between columns and between rows come out equal.
 * The column is the adapter position modulo spanCount, and the horizontal spacing is split between
 * neighbouring cells in steps of spacing/spanCount, so every column loses the same width. Vertical
 * spacing goes above each row after the first. With includeEdge, it goes above the first row and
 * below every row instead.
 */
package com.garrilix.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid of spanCount columns, the edges included or not. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, which matches the grid only while each item
        // takes one span.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the left/right offsets for columns 0, 1 and 2 are
            // 30/10, 20/20 and 10/30, so each inner gap is 10+20=30 and each outer edge is 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            outRect.top = position < spanCount ? verticalSpacing : 0;
            outRect.bottom = verticalSpacing;
        } else {
            // With spanCount 3 and spacing 30, the left/right offsets for columns 0, 1 and 2 are
            // 0/20, 10/10 and 20/0, so each inner gap is 30 and both outer edges are 0.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            outRect.top = position >= spanCount ? verticalSpacing : 0;
        }
    }
}
