/*
 * Draws a slide-to-confirm control: a label painted with a moving linear gradient, a slider bitmap
 * dragged to the right, and a green fill from the left edge up to the slider. A Handler loop
 * shifts the gradient's local matrix every DRAW_INTERVAL ms. Touch handling stops that loop on
 * ACTION_DOWN and restarts it when the slider falls back. While the finger moves, onTouchEvent
 * updates mMoveX and fades the label. On release, startAnimator runs the slider either to
 * mSlidableLength, calling SlideListener.onDone when that animation ends, or back to 0. mMoveX,
 * mPaint's alpha and slideState are shared by the touch code, the animator callback and onDraw.
 */
package com.solverel.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.solverel.R;

/**
 * slideState starts at 1 and becomes 2 once a drag passes mSlidableLength or a release is
 * accepted; from then on onDraw shows the success drawable, and reset() does not change
 * slideState.
 */
public class SlideView extends View {

    /**
     * 绘制步长
     */
    private final static int STEP_LENGTH = 5;
    /**
     * 绘制间隔
     */
    private final static int DRAW_INTERVAL = 50;
    /**
     * 重绘Message
     */
    private static final int MSG_REDRAW = 1;
    /**
     * 是否移动,1是被点击，2是被执行滑动反馈
     */
    private int slideState = 1;
    /**
     * 文字
     */
    private String mText;
    /**
     * 按钮
     */
    private int mSlider;

    /**
     * 文字大小
     */
    private int mTextSize;
    /**
     * 可滑动的距离
     */
    private int mSlidableLength;
    /**
     * 按钮
     */
    private Bitmap mSliderBitmap;
    /**
     * 按钮所在位置
     */
    private Rect mSliderRect;
    /**
     * 文本所在位置
     */
    private int mTextLeft;
    /**
     * Baseline y handed to drawText, so the glyphs sit above this value rather than below it;
     * default 30dp.
     */
    private int mTextTop;
    /**
     * 按钮所在位置
     */
    private int mSliderLeft;
    /**
     * The slider's y never changes; only its x moves, as mSliderLeft + mMoveX.
     */
    private int mSliderTop;
    /**
     * 按下的位置
     */
    private float mStartX;
    /**
     * Kept after the gesture ends; onTouchEvent tests the down point against mSliderRect to decide
     * whether MOVE, UP and CANCEL events count as a drag of the slider.
     */
    private float mStartY;
    /**
     * 位置
     */
    private float mLastX;
    /**
     * Slider offset in pixels from mSliderLeft, kept in 0..mSlidableLength; written by the MOVE
     * handler and the animator, read by onDraw for both the bitmap and the width of the green
     * fill.
     */
    private float mMoveX;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 蒙版画笔
     */
    private Paint mPain;
    /**
     * 重绘用
     */
    private int[] mGradientColors;
    /**
     * MIRROR tiling over a 100dp span makes the shifted gradient repeat across the whole label.
     */
    private LinearGradient mGradient;
    /**
     * x translation of the gradient matrix; it grows by STEP_LENGTH * density each tick and wraps
     * to 0 once it passes mSlidableLength.
     */
    private int mGradientIndex;
    /**
     * 变换用
     */
    private Matrix mMatrix;
    /**
     * 手指识别用
     */
    private VelocityTracker mVelocityTracker;
    /**
     * 最小速度
     */
    private float mEffectiveVelocity;
    /**
     * 最大速度
     */
    private int mMaxVelocity;
    /**
     * 最小移动距离
     */
    private int mEffectiveLength;
    /**
     * 动画用
     */
    private ValueAnimator mValueAnimator;
    /**
     * One instance, reused by every animator that startAnimator creates.
     */
    private Interpolator mInterpolator;
    /**
     * 设备比率
     */
    private float mDensity;

    private TypedArray typeArray;

    /**
     * 注册用
     */

    private SlideListener mSlideListener;

    /**
     * Passing null clears the listener; onDone is then skipped.
     */
    public void setSlideListener(SlideListener slideListener) {
        mSlideListener = slideListener;
    }

    /**
     * Attributes are read by index from R.styleable.SlideView. The redraw loop starts at the end
     * of the constructor, after mSlidableLength is known, because each tick wraps against it. A
     * dimension the layout leaves out takes the value the slide check layout gives it, in dp.
     */
    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Caps the velocity that computeCurrentVelocity reports when a finger is released.
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mInterpolator = new AccelerateDecelerateInterpolator();
        mDensity = getResources().getDisplayMetrics().density;
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.SlideView);
        mText = typeArray.getString(R.styleable.SlideView_maskText);
        mTextSize = typeArray.getDimensionPixelSize(R.styleable.SlideView_maskTextSize, dip2px(context, 16));
        mTextLeft = typeArray.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginLeft, dip2px(context, 80));
        mTextTop = typeArray.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginTop, dip2px(context, 30));
        mSlider = typeArray.getResourceId(R.styleable.SlideView_slider, R.drawable.slide_password_icon);
        mSliderLeft = typeArray.getDimensionPixelSize(R.styleable.SlideView_sliderMarginLeft, dip2px(context, 2));
        mSliderTop = typeArray.getDimensionPixelSize(R.styleable.SlideView_sliderMarginTop, dip2px(context, 2));
        mSliderBitmap = BitmapFactory.decodeResource(getResources(), mSlider);
        // Built from the resting slider position and never shifted by mMoveX, so it only ever
        // hit-tests where a drag begins.
        mSliderRect = new Rect(mSliderLeft, mSliderTop, mSliderLeft + mSliderBitmap.getWidth(), mSliderTop + mSliderBitmap.getHeight());
        mSlidableLength = typeArray.getDimensionPixelSize(R.styleable.SlideView_slidableLength, dip2px(context, 240));
        mEffectiveLength = typeArray.getDimensionPixelSize(R.styleable.SlideView_effectiveLength, dip2px(context, 180));
        // Read as a dimension, so it scales with density: at density 2 the 1000dp default gives
        // 2000, which is compared with release velocity in pixels per second.
        mEffectiveVelocity = typeArray.getDimensionPixelSize(R.styleable.SlideView_effectiveVelocity, dip2px(context, 1000));
        typeArray.recycle();


        mGradientColors = new int[]{
                Color.argb(0xFF, 0x00, 0x00, 0x00), Color.argb(0xFF, 0x00, 0x00, 0x00),
                Color.argb(0xFF, 0xFF, 0xFF, 0xFF)};
        // Black up to 70% of the span, then fading to white; the mirror makes the shine sweep back
        // and forth as the matrix moves.
        mGradient = new LinearGradient(0, 0, mDensity * 100, 0, mGradientColors,
                new float[]{0.0f, 0.7f, 1.0f}, Shader.TileMode.MIRROR);
        mGradientIndex = 0;
        mPaint = new Paint();
        mPain = new Paint();
        mMatrix = new Matrix();
        mPaint.setTextSize(mTextSize);
        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);

    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel for positive input: 16dp at density 3 is 16 * 3 + 0.5 =
        // 48.5, which the cast truncates to 48.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is reattached on every draw; the paint's alpha, set during a drag, still
        // applies on top of it.
        mPaint.setShader(mGradient);
        // In state 2 the success drawable is decoded and mSliderRect rebuilt on every frame.
        if (slideState == 2) {
            try {
                mSlider = R.drawable.silde_succeed_icon;
                mSliderBitmap = BitmapFactory.decodeResource(getResources(), mSlider);
                mSliderRect = new Rect(mSliderLeft, mSliderTop, mSliderLeft + mSliderBitmap.getWidth(), mSliderTop + mSliderBitmap.getHeight());
            } catch (Exception e) {

            }
        }

        canvas.drawText(mText, mTextLeft, mTextTop, mPaint);
        canvas.drawBitmap(mSliderBitmap,
                mSliderLeft + mMoveX,
                mSliderTop, null);
        mPain.setColor(Color.GREEN);
        mPain.setStyle(Paint.Style.FILL);
        // Drawn last, so it covers the part of the label the slider has passed and ends exactly
        // where the slider bitmap starts; its height is a fixed 500 px.
        canvas.drawRect(0, 0, mSliderLeft + mMoveX, 500, mPain);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already queued a tick, so removing first keeps a single redraw chain
        // running.
        mHandler.removeMessages(MSG_REDRAW);
        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(MSG_REDRAW);
        super.onDetachedFromWindow();
    }

    public void reset() {
        if (mValueAnimator != null) {
            // ValueAnimator.cancel also triggers onAnimationEnd, so cancelling a running success
            // animation still calls onDone.
            mValueAnimator.cancel();
        }
        mMoveX = 0;
        mPaint.setAlpha(255);
        mHandler.removeMessages(MSG_REDRAW);
        // An immediate tick redraws at once; the earlier removal keeps this the only chain.
        mHandler.sendEmptyMessage(MSG_REDRAW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is always handled; other events are handled only when the last down point
        // lay inside the slider's resting rectangle.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || mSliderRect.contains((int) mStartX, (int) mStartY)) {
            acquireVelocityTrackerAndAddMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mLastX = mStartX;
                    // The shine stops while the finger is down; the UP/CANCEL branches start it
                    // again.
                    mHandler.removeMessages(MSG_REDRAW);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    mLastX = event.getX();
                    if (mLastX > mStartX) {
                        // Fades 3 alpha steps per dp dragged; at density 2, a 100 px drag gives
                        // 255 - 100 * 3 / 2 = 105, and at 170 px the text is fully transparent.
                        int alpha = (int) (255 - (mLastX - mStartX) * 3 / mDensity);
                        if (alpha > 1) {
                            mPaint.setAlpha(alpha);
                        } else {
                            // Clamps the negative values that long drags produce.
                            mPaint.setAlpha(0);
                        }
                        // Past the slidable length the offset is pinned there and the state
                        // switches to the success drawable at once.
                        if (mLastX - mStartX > mSlidableLength) {
                            slideState = 2;
                            mLastX = mStartX + mSlidableLength;
                            mMoveX = mSlidableLength;
                        } else {
                            mMoveX = (int) (mLastX - mStartX);
                        }
                    } else {
                        // Dragging left of the down point pins the slider at its start, so mLastX
                        // - mStartX is never negative at release.
                        mLastX = mStartX;
                        mMoveX = 0;
                    }
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Units of 1000 give pixels per second, which is what mEffectiveVelocity is
                    // compared with.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // The slide is accepted by distance or by a rightward fling; leftward velocity
                    // is negative and never passes. At density 2 the defaults are 360 px or 2000
                    // px/s.
                    if ((mLastX - mStartX > mEffectiveLength)
                            || velocityX > mEffectiveVelocity) {
                        startAnimator(mLastX - mStartX, mSlidableLength,
                                velocityX, true);
                        slideState = 2;
                    } else {
                        // The slider animates back from its current offset to 0, and the shine
                        // resumes.
                        startAnimator(mLastX - mStartX, 0, velocityX, false);
                        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
                    }
                    releaseVelocityTracker();
                    break;
                }
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A DOWN outside the slider still stopped the shine, so it is restarted here.
                mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
            }
        }
        // The view is clickable, so View.onTouchEvent returns true and the rest of the gesture
        // keeps arriving here.
        return super.onTouchEvent(event);
    }

    private void startAnimator(float start, float end, float velocity,
                               final boolean isRightMoving) {
        // Duration is distance over speed, with speed no lower than mEffectiveVelocity; a 200 px
        // run at 500 px/s with mEffectiveVelocity 2000 lasts 1000 * 200 / 2000 = 100 ms.
        int during = (int) (1000 * (Math.abs(end - start)) / (velocity < mEffectiveVelocity ? mEffectiveVelocity
                : velocity));
        mValueAnimator = ValueAnimator.ofFloat(start, end);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveX = (Float) animation.getAnimatedValue();
                // Alpha is recomputed from the animated offset, so the label fades back in as the
                // slider returns to 0.
                int alpha = (int) (255 - mMoveX * 3 / mDensity);
                if (alpha > 1) {
                    mPaint.setAlpha(alpha);
                } else {
                    mPaint.setAlpha(0);
                }
                invalidate();
            }
        });
        mValueAnimator.setDuration(during);
        mValueAnimator.setInterpolator(mInterpolator);
        // Only the run to the end gets a listener, so onDone never fires for a fall-back.
        if (isRightMoving) {
            mValueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mSlideListener != null) {
                        mSlideListener.onDone();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mValueAnimator.start();
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        // Obtained lazily on the first event of a gesture and recycled when it ends.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The no-argument Handler posts to the looper of the thread that builds the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REDRAW) {
                mMatrix.setTranslate(mGradientIndex, 0);
                mGradient.setLocalMatrix(mMatrix);
                invalidate();
                // At density 2 the offset grows 10 px per tick; with mSlidableLength 480 it
                // reaches 490 after 49 ticks and wraps to 0.
                mGradientIndex = (int) (mGradientIndex + STEP_LENGTH * mDensity);
                if (mGradientIndex > mSlidableLength) {
                    mGradientIndex = 0;
                }
                // The chain reposts itself until MSG_REDRAW messages are removed.
                mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
            }
        }
    };

    /***
     *
     * 滑动的监听接口
     */

    public interface SlideListener {
        /**
         * Called when the slide-to-end animation ends.
         */
        void onDone();
    }

}
