package com.garvavel.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view items decoration. Adds margin to the start of the first item and to the end of the last item
 */
public class HMarginFirstLastDecoration extends RecyclerView.ItemDecoration {

    private boolean isRTL = false;
    private int marginStart;
    private int marginEnd;

    /**
     *
     * @param firstItemMarginStart width of the start margin
     * @param lastItemMarginEnd width of the end margin
     * @param isRTL right-to-left layout
     */
    public HMarginFirstLastDecoration(int firstItemMarginStart, int lastItemMarginEnd, boolean isRTL) {
        this.isRTL = isRTL;
        marginStart = firstItemMarginStart;
        marginEnd = lastItemMarginEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        if (parent.getAdapter() != null) {
            // A single item is both first and last, so it gets both margins.
            if (parent.getAdapter().getItemCount() == 1) {
                outRect.left = isRTL ? marginEnd : marginStart;
                outRect.right = isRTL ? marginStart : marginEnd;
            }
            else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                // In RTL the end is on the left, so the margins swap sides.
                outRect.left = isRTL ? marginEnd : 0;
                outRect.right = isRTL ? 0 : marginEnd;
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = isRTL ? 0 : marginStart;
                outRect.right = isRTL ? marginStart : 0;
            }
        }
    }

}
