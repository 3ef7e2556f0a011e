/*
 * Linear layout manager that rescales each attached child by its distance from the center of the
 * list. It does this after every scroll along its orientation and after every layout. The scale
 * falls linearly from full size at the center to 1 - shrinkAmount at shrinkDistance times half the
 * list size, and stays there beyond that point.
 */
package com.garvavel.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that scales items down the further they are from the center of the list.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * With the defaults, children at or beyond 0.8 of the half-height or half-width from the
     * center get scale 0.82.
     */
    private float mShrinkAmount = 0.18f;
    private float mShrinkDistance = 0.8f;

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, float shrinkAmount, float shrinkDistance) {
        super(context);
        this.mShrinkAmount = shrinkAmount;
        this.mShrinkDistance = shrinkDistance;
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout, float shrinkAmount, float shrinkDistance) {
        super(context, orientation, reverseLayout);
        this.mShrinkAmount = shrinkAmount;
        this.mShrinkDistance = shrinkDistance;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == RecyclerView.VERTICAL) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            float midpoint = getHeight() / 2.f;
            float d0 = midpoint * this.mShrinkDistance;
            float s0 = 1.f - this.mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.f;
                float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                // This reduces to 1 - shrinkAmount * d / d0. Example: with height 1000, the
                // midpoint is 500 and d0 is 400; a child centered at 300 has d 200 and scale 1 -
                // 0.18 * 0.5 = 0.91.
                float scale = s0 + (1.f - s0) * (d - d0) / (0.f - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        // Reports no scroll when the orientation is horizontal.
        return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2.f;
            float d0 = midpoint * this.mShrinkDistance;
            float s0 = 1.f - this.mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;
                float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (1.f - s0) * (d - d0) / (0.f - d0) + 0.055f; // Small offset added to the scale
                // With the defaults, the center gets 1.055 and the edges 0.875. Any value at or
                // above 0.995, which means d up to about a third of d0, snaps to 1, so horizontal
                // items never grow past full size.
                if (scale >= 0.995f) {
                    scale = 1.f;
                }

                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (getOrientation() == this.VERTICAL) {
            // Scrolling by 0 reapplies the scaling after layout without moving the list, so newly
            // laid out children start at the right size.
            scrollVerticallyBy(0, recycler, state);
        } else if (getOrientation() == this.HORIZONTAL) {
            scrollHorizontallyBy(0, recycler, state);
        }
    }
}
