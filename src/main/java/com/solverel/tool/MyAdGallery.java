/*
 * start stores the disk-cache flag and hands the images and dot indicator to the parent's start.
 * It then installs an item-click listener that passes the tapped position to an optional
 * MyOnItemClickListener. That listener is read at tap time, so it may be set before or after
 * start.
 */
package com.solverel.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * The home banner: a CaptainGallery whose taps report the banner index.
 */
public class MyAdGallery extends CaptainGallery {

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    private MyOnItemClickListener myOnItemClickListener;

    public MyAdGallery(Context context) {
        super(context);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.myOnItemClickListener = listener;
    }

    /** isAllow: pictures may be cached on disk (storage permission granted). */
    public void start(Context context, String[] mris, boolean isAllow, int[] adsId, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId) {
        // Written to the inherited field before the delegating call, so the flag is already in
        // place when the parent's start runs.
        this.isAllow = isAllow;
        start(context, mris, adsId, switchTime, ovalLayout, focusedId, normalId, null);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are dropped.
                if (myOnItemClickListener != null) {
                    // The adapter position is passed on unchanged as the banner index.
                    myOnItemClickListener.onItemClick(position);
                }
            }
        });
    }
}
