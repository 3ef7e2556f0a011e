package com.garvavel.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view items decoration. Adds the same margin to the left and right of every item
 */
public class HMarginAllDecoration extends RecyclerView.ItemDecoration {

    private int margin;

    /**
     *
     * @param margin width of the margin on each side
     */
    public HMarginAllDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = margin;
        outRect.right = margin;
    }

}
