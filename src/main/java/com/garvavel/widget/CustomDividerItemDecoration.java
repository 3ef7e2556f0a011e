package com.garvavel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable between items, not after the last one. The divider can be inset from
 * the list's start and end: start and end sides for a vertical list, top and bottom for a
 * horizontal one.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private int startMargin;
    private int endMargin;

    /**
     *
     * @param context not used, kept for the call form of the platform divider decoration
     * @param orientation RecyclerView.VERTICAL or RecyclerView.HORIZONTAL
     * @param divider drawable drawn between items, at its intrinsic height (or width)
     */
    public CustomDividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.orientation = orientation;
        this.divider = divider;
    }

    public void setStartMargin(int startMargin) {
        this.startMargin = startMargin;
    }

    public void setEndMargin(int endMargin) {
        this.endMargin = endMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                int left = parent.getPaddingLeft() + (rtl ? endMargin : startMargin);
                int right = parent.getWidth() - parent.getPaddingRight() - (rtl ? startMargin : endMargin);
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            } else {
                int top = parent.getPaddingTop() + startMargin;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - endMargin;
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
            }
            divider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
    }
}
