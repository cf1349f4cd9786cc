/*
 * getItemOffsets reserves 1 px below each row. onDraw fills that strip for each attached child,
 * spanning the list width minus its left and right padding.
 */
package com.solverel.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a 1 px light grey line under every row of a vertical list.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public DividerListItemDecoration() {
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip runs from the child's bottom edge to one pixel below, inside the reserved
            // gap, so no row covers it.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}
