/*
 * Item decoration that pads every side of each cell by the same pixel amount, converted once from
 * dp.
 */
package com.mivorio.dev623845.app685154;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves spacing dp between grid cells: half of it on each side of every cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingDecoration(Context context, float spacing) {
        // With spacing 8 at density 2.75: 8 * 2.75 / 2 = 11 px per side, so neighbours sit 22 px
        // apart and the grid's outer edges get 11 px.
        halfSpacing = Math.round(spacing * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
