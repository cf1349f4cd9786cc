package com.solverel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * Price text that runs, in one second, from the number it showed last up or down to each new
 * number it is given, written in the DecimalFormat pattern set by setFormat (e.g. "#0.00").
 */
public class RunningTextView extends AppCompatTextView {

    private DecimalFormat format = new DecimalFormat("#0.00");
    private ValueAnimator animator;
    private double shown;

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormat(String pattern) {
        format = new DecimalFormat(pattern);
    }

    public void playNumber(final double number) {
        if (animator != null) {
            animator.cancel();
        }
        final double from = shown;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = from + (number - from) * animation.getAnimatedFraction();
                setText(format.format(shown));
            }
        });
        animator.start();
    }
}
