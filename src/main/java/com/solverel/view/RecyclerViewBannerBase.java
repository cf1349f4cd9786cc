/*
 * Subclasses supply only the adapter. initBannerImageView wires it in, jumps to a mid-range
 * position and builds one dot per item. A single Runnable posted on this view advances
 * currentIndex and smooth-scrolls to it on each interval. A scroll listener sets currentIndex back
 * to the first visible item whenever a drag or fling settles. setPlaying is the one gate that
 * starts and stops that Runnable; data setup, touches, attach and detach, and setAutoPlaying all
 * call it.
 */
package com.solverel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.entity.GemstoneEntry;

import java.util.List;

/**
 * Banner on a horizontal RecyclerView whose adapter loops. While auto-playing it moves on one item
 * every 4 s (paused while touched and while off screen); a row of dots marks the current item.
 */
public abstract class RecyclerViewBannerBase extends FrameLayout {

    /**
     * In milliseconds; used both as the first delay and as the repeat delay.
     */
    private static final int INTERVAL = 4000;

    protected RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indicator;
    /**
     * autoPlaying is the caller's switch, while playing records whether playTask is currently
     * posted.
     */
    private boolean autoPlaying = true;
    private boolean playing;
    private int itemCount;
    /**
     * An adapter position in the looped range, not an item index; the lit dot is currentIndex %
     * itemCount.
     */
    private int currentIndex;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // SNAP_TO_START stops the target item with its left edge at the list's start, so each
            // step comes to rest on a whole item.
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // Pre-incremented, so the scroll target and the dot refresh both use the next
            // position.
            scroller.setTargetPosition(++currentIndex);
            layoutManager.startSmoothScroll(scroller);
            refreshIndicator();
            // Reposts itself; the chain ends only through removeCallbacks in setPlaying.
            postDelayed(this, INTERVAL);
        }
    };

    public RecyclerViewBannerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Skipped when the first visible position is -1, which it is when nothing is laid
                // out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() >= 0) {
                    currentIndex = layoutManager.findFirstVisibleItemPosition();
                    refreshIndicator();
                }
            }
        });
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** The looping adapter that shows list and reports taps to listener. */
    protected abstract RecyclerView.Adapter getAdapter(Context context, List<GemstoneEntry> list,
                                                       OnBannerItemClickListener listener);

    public void initBannerImageView(List<GemstoneEntry> list, OnBannerItemClickListener listener) {
        // Stops playback first, so a task posted for the old list does not scroll the new one.
        setPlaying(false);
        itemCount = list.size();
        mRecyclerView.setAdapter(getAdapter(getContext(), list, listener));
        // Starts mid-range on the first item, so the loop can be scrolled both ways.
        currentIndex = itemCount == 0 ? 0 : Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % itemCount;
        // For example, with 5 items: MAX_VALUE / 2 is 1073741823, and 1073741823 % 5 is 3, so the
        // start is 1073741820. That is a multiple of 5, so the first dot is lit.
        layoutManager.scrollToPosition(currentIndex);
        indicator.removeAllViews();
        // Each dot is 6 dp square, with half a dot of space on each side and a full dot's height
        // above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < itemCount; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(new View(getContext()), lp);
        }
        refreshIndicator();
        // Posts nothing when auto-play is off or there is only one item, because setPlaying checks
        // both conditions.
        setPlaying(true);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        setPlaying(autoPlaying);
    }

    public void setShowIndicator(boolean showIndicator) {
        indicator.setVisibility(showIndicator ? VISIBLE : GONE);
    }

    private void setPlaying(boolean play) {
        // !playing prevents a second post when setup, attach and touch-up all ask to play.
        if (play && autoPlaying && itemCount > 1 && !playing) {
            playing = true;
            postDelayed(playTask, INTERVAL);
        } else if (!play && playing) {
            playing = false;
            removeCallbacks(playTask);
        }
    }

    private void refreshIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // For example, with 5 items, position 1073741822 lights dot 2, because 1073741822 % 5
            // is 2.
            indicator.getChildAt(i).setBackgroundColor(i == currentIndex % itemCount ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Runs before the children see the event, so a press anywhere pauses and a release or
        // cancel resumes, even when a child consumes the touch.
        if (action == MotionEvent.ACTION_DOWN) {
            setPlaying(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPlaying(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super, so no task stays queued once the view leaves the window.
        setPlaying(false);
        super.onDetachedFromWindow();
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
