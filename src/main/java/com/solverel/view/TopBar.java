/*
 * A title bar that inflates top_bar_view_layout into itself and exposes the title, the right-hand
 * text, the left button, the bottom line and the container background. The constructor reads
 * titleText, rightText and barBackground from the Topbar styleable and applies them to the
 * inflated children. It then attaches one shared click handler to the left and right buttons. That
 * handler forwards clicks to OnTopBarClickListener by view id.
 */
package com.solverel.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;

/**
 * Topbar控件
 *
 */
public class TopBar extends RelativeLayout {
    private TextView tvTitle;
    private LinearLayout tvLeftButton;
    private TextView tvTopBarRight;
    private RelativeLayout rlContainer;
    private String title;
    private String rightText;
    private View tvLine;
    /**
     * This initializer runs before the constructor body, which then replaces the drawable with
     * barBackground; TypedArray.getDrawable returns null when that attribute is absent.
     */
    private Drawable background = getResources().getDrawable(R.drawable.title_bar_bg_color);

    private OnTopBarClickListener onTopBarClickListener;

    public void setOnTopBarClickListener(OnTopBarClickListener onTopBarClickListener) {
        this.onTopBarClickListener = onTopBarClickListener;
    }

    public TopBar(Context context) {
        // Null attributes make every styled value fall back to its default, so title, right text
        // and background are all null.
        this(context, null);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Topbar);
        rightText = ta.getString(R.styleable.Topbar_rightText);
        title = ta.getString(R.styleable.Topbar_titleText);
        background = ta.getDrawable(R.styleable.Topbar_barBackground);
        ta.recycle();
        // The layout is inflated without a parent, so its root is later added with this
        // RelativeLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.top_bar_view_layout, null);
        tvLeftButton = (LinearLayout) view.findViewById(R.id.top_bar_view_left_button);
        tvTitle = (TextView) view.findViewById(R.id.top_bar_view_title);
        tvTopBarRight = (TextView) view.findViewById(R.id.top_bar_view_right_button);
        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_top_bar_container);
        tvLine = view.findViewById(R.id.title_line);
        tvTitle.setText(title);
        tvTopBarRight.setText(rightText);
        // setBackground needs API 16, which the TargetApi and SuppressLint annotations on this
        // constructor cover.
        rlContainer.setBackground(background);
        initLisener();
        // The inflated tree becomes the only child, so every setter below works on views inside
        // it.
        addView(view);
    }

    private void initLisener() {
        MyClickLisenter clickLisenter = new MyClickLisenter();
        tvLeftButton.setOnClickListener(clickLisenter);
        tvTopBarRight.setOnClickListener(clickLisenter);
    }


    /**
     * 隐藏返回键
     */
    public void hidenBackBtn() {
        // INVISIBLE keeps the button's space, so the other children keep their positions.
        tvLeftButton.setVisibility(INVISIBLE);
    }


    /**
     * 隐藏底部分隔线
     */
    public void hidenBottomLine() {
        tvLine.setVisibility(INVISIBLE);
    }

    /**
     * 设置背景
     */
    public void setBackgroundResId(int resId) {
        // Changes the inner container's background, not the background of this view.
        rlContainer.setBackgroundResource(resId);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * 设置右上角文本
     */
    public void setRightText(String rightText) {
        this.tvTopBarRight.setText(rightText);
    }

    /**
     * 右上角显示隐藏
     */
    public void setRightVisible(boolean isShow){
        if (isShow){
            this.tvTopBarRight.setVisibility(VISIBLE);
        }else {
            // GONE frees the right view's space, unlike the INVISIBLE used for the back button and
            // the line.
            this.tvTopBarRight.setVisibility(GONE);
        }
    }

    /**
     * A single instance serves both buttons and tells them apart by view id.
     */
    class MyClickLisenter implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if (onTopBarClickListener == null) {
                return;
            }
            // Ids other than the two buttons fall through and are ignored.
            switch (v.getId()) {
                case R.id.top_bar_view_left_button:
                    onTopBarClickListener.onLeftClickListener();
                    break;
                case R.id.top_bar_view_right_button:
                    onTopBarClickListener.onRightClickListener();
                    break;
            }
        }
    }

    public interface OnTopBarClickListener {
        /**
         * 左侧按钮点击事件
         */
        void onLeftClickListener();

        /**
         * 右侧按钮点击事件
         */
        void onRightClickListener();
    }
}
