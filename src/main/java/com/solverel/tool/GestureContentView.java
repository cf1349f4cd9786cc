package com.solverel.tool;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the gesture pad, a square as wide as the screen, and puts it into its parent.
 */
public class GestureContentView extends FrameLayout {

    private GestureDrawline gestureDrawline;

    /**
     * isVerify: compare each drawing with passWord and call checkedSuccess / checkedFail;
     * otherwise hand each drawing to onGestureCodeInput.
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
        addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setParentView(ViewGroup parent) {
        int side = getResources().getDisplayMetrics().widthPixels;
        parent.addView(this, new ViewGroup.LayoutParams(side, side));
    }

    /** Clears the drawing after delayTime ms; drawing is possible again from then on. */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawline(delayTime);
    }
}
