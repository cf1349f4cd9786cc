/*
 * The data observer marks the data as changed and requests a layout. The next onMeasure then
 * removes every child and builds one fresh view per adapter item, with no reuse. onLayout places
 * the children left to right, shifted by mOffset, and recomputes the furthest allowed scroll.
 * Drags move mOffset through scrollTo, which clamps it and requests a new layout.
 */
package com.solverel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List laid out left to right: the adapter's rows stand side by side and are dragged sideways.
 * A tap on a row goes to the OnItemClickListener; notifyDataSetChanged rebuilds the rows.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * mOffset is how far the content is shifted left, in pixels; mMaxOffset is the content width
     * plus padding minus the view width, never below zero.
     */
    private int mOffset, mMaxOffset;
    private boolean mDataChanged;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, so the content follows the finger.
                scrollTo(mOffset + (int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only the x coordinate is checked; child index i doubles as the adapter
                    // position because onMeasure adds one child per item, in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge, and onChanged then forces the rebuild.
        mOffset = 0;
        mObserver.onChanged();
    }

    /** Rows can be tapped but not selected. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the row at position to the left edge. */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Adding mOffset back turns the child's on-screen left into its unshifted position:
            // left 40, padding 10 and offset 100 give a target of 130, which scrollTo then clamps.
            scrollTo(getChildAt(position).getLeft() - getPaddingLeft() + mOffset);
        }
    }

    private void scrollTo(int offset) {
        mOffset = Math.max(0, Math.min(mMaxOffset, offset));
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Skipping the default dispatch means child views never get touches themselves; a tap
        // reaches a row only through performItemClick.
        return mGesture.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            removeAllViewsInLayout();
            for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Widths are measured unconstrained, so each row takes its own width; heights follow
            // this view's height spec minus the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // x + mOffset is the unshifted right edge of the last child. Three 100 px rows, 10 px
        // padding on each side and a 250 px view give 10 + 300 + 10 - 250 = 70.
        mMaxOffset = Math.max(0, x + mOffset + getPaddingRight() - (right - left));
        // When the content or the view shrinks, an offset past the new maximum is pulled back and
        // the placed children move right by the difference, so no second layout pass is needed.
        if (mOffset > mMaxOffset) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(mOffset - mMaxOffset);
            }
            mOffset = mMaxOffset;
        }
    }
}
