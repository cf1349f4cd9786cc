/*
 * Extends Gallery with an adapter over a URL array, a row of indicator dots and a
 * self-rescheduling runnable that advances the pictures. start stores the inputs, installs the
 * adapter, registers the gallery as its own selection listener, draws one dot per URL with the
 * first focused and, when switchTime is positive, posts the runnable. Each selection repaints the
 * dots and notifies the listener. Flings become one D-pad step, and touches pause and restart the
 * timer. start must run before the adapter or runnable are used, since both read mris; detaching
 * from the window stops the timer.
 */
package com.solverel.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Image gallery that moves one picture per swipe, optionally advances by itself every switchTime
 * ms (wrapping to the first), marks the current picture in a row of dots and reports it to its
 * listener.
 */
public class CaptainGallery extends Gallery implements AdapterView.OnItemSelectedListener {

    /**
     * Called from onItemSelected with the new position, for swipes and automatic advances alike.
     */
    public interface OnGalleryScollerLisener {
        void currentSelectedIndex(int index);
    }

    /**
     * Set by start; the adapter, the runnable's wrap check and the number of dots all depend on
     * its length.
     */
    private String[] mris;
    private List<Bitmap> bitmapList;
    private LinearLayout ovalLayout;
    /**
     * focusedId and normalId are the drawable resources for the current dot and the others;
     * switchTime is the delay in ms between advances.
     */
    private int focusedId, normalId, switchTime;
    private OnGalleryScollerLisener scollerLisener;
    /** Whether pictures may be cached on disk (storage permission). */
    protected boolean isAllow = true;
    private ImageShow imageShow = new ImageShow();
    /**
     * Disk cache on and memory cache off; RGB_565 uses two bytes per pixel instead of four, and
     * EXACTLY decodes down to the view's size.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(false).cacheOnDisk(true).build();

    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps: with 3 URLs, position 2 gives 3, which resets to 0.
            int pos = getSelectedItemPosition() + 1;
            setSelection(pos >= mris.length ? 0 : pos);
            // Reschedules itself, so one post keeps the cycle going until removeCallbacks stops
            // it.
            postDelayed(this, switchTime);
        }
    };

    public CaptainGallery(Context context) {
        super(context);
    }

    public CaptainGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGalleryScollerLisener(OnGalleryScollerLisener lisener) {
        this.scollerLisener = lisener;
    }

    /**
     * Shows the picture URLs. adsId is not used (pictures come from mris only); switchTime 0
     * means no automatic advance; ovalLayout may be null for no dots; loaded bitmaps are added to
     * bitmapList when it is given.
     */
    public void start(final Context context, String[] mris, int[] adsId, int switchTime, LinearLayout ovalLayout,
                      int focusedId, int normalId, List<Bitmap> bitmapList) {
        this.mris = mris;
        this.switchTime = switchTime;
        this.ovalLayout = ovalLayout;
        this.focusedId = focusedId;
        this.normalId = normalId;
        this.bitmapList = bitmapList;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return CaptainGallery.this.mris.length;
            }

            @Override
            public Object getItem(int position) {
                return CaptainGallery.this.mris[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are reused, with scale type and layout params set again on every
                // bind.
                ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Each bind starts a fresh load of the URL at this position.
                loadImage(iv, CaptainGallery.this.mris[position]);
                return iv;
            }
        });
        setOnItemSelectedListener(this);
        if (ovalLayout != null) {
            ovalLayout.removeAllViews();
            // 4 dp converted to pixels, e.g. 12 px on a density-3 screen.
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mris.length; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                dot.setLayoutParams(lp);
                // Matches the gallery's starting selection at position 0.
                dot.setImageResource(i == 0 ? focusedId : normalId);
                ovalLayout.addView(dot);
            }
        }
        // Drops a timer left from an earlier start, so repeated calls don't stack timers.
        removeCallbacks(next);
        if (switchTime > 0) {
            postDelayed(next, switchTime);
        }
    }

    private void loadImage(ImageView iv, String url) {
        if (bitmapList != null) {
            imageShow.displayImage(url, iv, options, bitmapList);
        } else {
            imageShow.displayImage(getContext(), url, iv, options, isAllow);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (ovalLayout != null) {
            // Each child is cast to ImageView, as start creates them; only the dot at the selected
            // position gets focusedId.
            for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                ((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedId : normalId);
            }
        }
        if (scollerLisener != null) {
            scollerLisener.currentSelectedIndex(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** One picture per swipe. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX, a swipe to the right, steps to the previous picture; returning
        // true replaces Gallery's own momentum fling with this single step.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    /** The automatic advance waits while a finger is on the gallery. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (switchTime > 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                removeCallbacks(next);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Removed first so a release without a prior down leaves only one post pending;
                // the full switchTime restarts after release.
                removeCallbacks(next);
                postDelayed(next, switchTime);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the cycle; a new start or a touch release posts it again.
        removeCallbacks(next);
    }
}
