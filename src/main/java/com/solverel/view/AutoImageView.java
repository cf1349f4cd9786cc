package com.solverel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture to its width and takes the height the picture's aspect ratio
 * gives, so product pictures are never cropped or stretched.
 */
public class AutoImageView extends AppCompatImageView {

    public AutoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = getFitWidth(widthMeasureSpec, d.getIntrinsicWidth());
        setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }

    /**
     * The width the picture is fitted to: the width offered by the parent, or the picture's own
     * width when the parent leaves it open.
     */
    protected int getFitWidth(int widthMeasureSpec, int pictureWidth) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return pictureWidth;
        }
        return MeasureSpec.getSize(widthMeasureSpec);
    }
}
