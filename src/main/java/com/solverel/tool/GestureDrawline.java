/*
 * Lays the nine points out from the view size, collects the points the finger enters in
 * onTouchEvent, and paints them and the line between them in onDraw. The shared state is the
 * chosen list, the per-point state array and drawEnable. On ACTION_UP the chosen list becomes the
 * code, exactly one callback fires, and drawEnable goes false. The owner must then call
 * clearDrawline before another attempt is accepted.
 */
package com.solverel.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture pad: draws the nine points and the line through the points touched, and on
 * release hands the code (point numbers 1-9 in touch order, e.g. "14789") to the callback. In
 * verify mode the code is compared with the saved one; a wrong code turns the line red. Drawing
 * stays locked until clearDrawline.
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        /** The code just drawn (edit mode). */
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }

    private boolean isVerify;
    private String passWord;
    private GestureCallBack callBack;
    /** Point centres, index 0-8 for points 1-9. */
    private float[] cx = new float[9], cy = new float[9];
    private float radius;
    /**
     * Indexed like cx/cy; new int[9] starts every entry at 0, and clearDrawline swaps in a fresh
     * zeroed array.
     */
    private int[] state = new int[9];
    /**
     * Point indexes 0-8 in the order touched, each at most once because of the contains check in
     * onTouchEvent.
     */
    private List<Integer> chosen = new ArrayList<>();
    /**
     * Last touch position, the far end of the segment that follows the finger.
     */
    private float moveX, moveY;
    /**
     * Goes false on a release that chose at least one point and stays false until the
     * clearDrawline runnable runs.
     */
    private boolean drawEnable = true;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The cell comes from the shorter side so the grid stays square: a 900x1200 view gives
        // block 300, radius 90, and index 4 (point 5) at (450, 450).
        float block = Math.min(w, h) / 3f;
        radius = block * 0.3f;
        for (int i = 0; i < 9; i++) {
            // Column is i % 3 and row is i / 3, so index 7 (point 8) sits in column 1, row 2.
            cx[i] = block * (i % 3 + 0.5f);
            cy[i] = block * (i / 3 + 0.5f);
        }
    }

    private int colorOf(int s) {
        // WRONG is checked first, and any state other than WRONG or SELECTED is drawn white.
        return s == Constants.POINT_STATE_WRONG ? Color.RED
                : s == Constants.POINT_STATE_SELECTED ? Color.parseColor("#FFDD1A") : Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(radius / 6);
        for (int i = 0; i < 9; i++) {
            paint.setColor(colorOf(state[i]));
            // NORMAL points are hollow rings at the full radius, and the others are filled dots at
            // half the radius.
            paint.setStyle(state[i] == Constants.POINT_STATE_NORMAL ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawCircle(cx[i], cy[i], state[i] == Constants.POINT_STATE_NORMAL ? radius : radius / 2, paint);
        }
        if (chosen.isEmpty()) {
            return;
        }
        // Chosen points always share one state (all SELECTED, or all WRONG after a failed check),
        // so the first point's colour holds for the whole line.
        paint.setColor(colorOf(state[chosen.get(0)]));
        for (int i = 1; i < chosen.size(); i++) {
            int a = chosen.get(i - 1), b = chosen.get(i);
            canvas.drawLine(cx[a], cy[a], cx[b], cy[b], paint);
        }
        // The segment to the finger is drawn only while drawing is open, so after release only the
        // fixed segments remain.
        if (drawEnable) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(cx[last], cy[last], moveX, moveY, paint);
        }
    }

    /**
     * Returns the first index whose circle contains (x, y), comparing squared distances to avoid a
     * square root, or -1 when none does.
     */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - cx[i], dy = y - cy[i];
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still returns true while locked so the view keeps consuming the gesture, and no point
        // can be added.
        if (!drawEnable) {
            return true;
        }
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // Down and move share one branch, so the first point can be hit on touch down; passing
            // over a point again adds nothing.
            case MotionEvent.ACTION_MOVE:
                int p = pointAt(moveX, moveY);
                if (p >= 0 && !chosen.contains(p)) {
                    chosen.add(p);
                    state[p] = Constants.POINT_STATE_SELECTED;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release with no point touched fires no callback and leaves drawing open.
                if (chosen.isEmpty()) {
                    break;
                }
                // Locked before any callback, so a callback that calls clearDrawline still reopens
                // drawing when its runnable runs.
                drawEnable = false;
                StringBuilder code = new StringBuilder();
                for (int i : chosen) {
                    // Maps index to point number: chosen [0, 3, 6, 7, 8] gives "14789".
                    code.append(i + 1);
                }
                if (!isVerify) {
                    callBack.onGestureCodeInput(code.toString());
                } else if (code.toString().equals(passWord)) {
                    callBack.checkedSuccess();
                } else {
                    // States are set before checkedFail, and the invalidate below redraws the line
                    // red.
                    for (int i : chosen) {
                        state[i] = Constants.POINT_STATE_WRONG;
                    }
                    callBack.checkedFail();
                }
                break;
            default:
                break;
        }
        // Runs for every unlocked event, including moves that add no point, so the trailing
        // segment follows the finger.
        invalidate();
        return true;
    }

    /** Clears the line and points after delayTime ms and unlocks drawing. */
    public void clearDrawline(long delayTime) {
        // Runs on the view's message queue after delayTime, so the wrong or selected line stays
        // visible for that long.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                chosen.clear();
                state = new int[9];
                drawEnable = true;
                invalidate();
            }
        }, delayTime);
    }
}
