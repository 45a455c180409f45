/*
 * RecyclerView spacing given in dp and converted to pixels on every getItemOffsets call, using the
 * view's display density.
 */
package com.dorvonix.datacubeper.common.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing in dp: space above the first row and below every row, horizontal on both sides.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mHorizontal;

    public CommonItemDecoration(int space) {
        this(space, 0);
    }

    public CommonItemDecoration(int space, int horizontal) {
        mSpace = space;
        mHorizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        // The cast truncates: 10 dp at density 2.75 is 27.5, so 27 px.
        int space = (int) (mSpace * density);
        int horizontal = (int) (mHorizontal * density);
        // getChildAdapterPosition is 0 only for the first adapter item, and NO_POSITION (-1) gets
        // no top space.
        outRect.set(horizontal, parent.getChildAdapterPosition(view) == 0 ? space : 0, horizontal, space);
    }
}
