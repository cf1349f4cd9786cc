package com.solverel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Product detail picture scaled to the full screen width; its height follows the picture's
 * aspect ratio.
 */
public class ScaleScreenImageView extends AutoImageView {

    public ScaleScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getFitWidth(int widthMeasureSpec, int pictureWidth) {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
