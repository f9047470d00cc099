package com.ixnerel.video.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a three-column grid: space between the columns (the outer edges get none) and space
 * below every item.
 */
public class ThreeItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ThreeItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % 3;
        // Each column gives up 2/3 of a space, so the three stay equally wide.
        outRect.left = column * space / 3;
        outRect.right = space - (column + 1) * space / 3;
        outRect.bottom = space;
    }
}
