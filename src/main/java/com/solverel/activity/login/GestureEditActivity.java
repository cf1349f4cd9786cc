/*
 * Lets the user set a gesture pattern. Each finished drawing goes to onCodeDrawn, which rejects
 * patterns under four points and keeps the first valid one in mFirstCode. When a second drawing
 * matches it, the pattern is saved for the logged-in phone and the screen closes. mFirstCode is
 * the only state kept between drawings, and the reset link clears it so the next drawing counts as
 * a first one again.
 */
package com.solverel.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.CacheShare;
import com.solverel.tool.GestureContentView;
import com.solverel.tool.GestureDrawline;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;

/**
 * 设置手势密码: the pattern is drawn twice; when both match it is stored where
 * GestureVerifyActivity reads it ("gesture" preferences under the phone) and the gesture flag
 * "closesp_f"/phone becomes "1".
 */
public class GestureEditActivity extends BasemActivity {
    private GestureContentView mGestureContentView;
    private TextView mTextTip;
    private String phone;
    /** The first drawing, null until it is done. */
    private String mFirstCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        // Used both as the preference key of the saved pattern and as the key of the gesture flag.
        phone = new logo(this).Login_phone();
        mTextTip = (TextView) findViewById(R.id.gesture_edit_tip);
        TextView mTextReset = (TextView) findViewById(R.id.gesture_edit_reset);
        FrameLayout mGestureContainer = (FrameLayout) findViewById(R.id.gesture_edit_container);
        TopBar topBar = (TopBar) findViewById(R.id.gesture_edit_top_bar);
        topBar.setRightVisible(false);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
            }
        });
        mTextReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgets the first drawing. A mismatch alone never does this, so the reset link
                // is the only way to choose a different first pattern.
                mFirstCode = null;
                mTextTip.setText("绘制解锁图案");
            }
        });
        mGestureContentView = new GestureContentView(this, false, "",
                new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        onCodeDrawn(inputCode);
                    }

                    @Override
                    public void checkedSuccess() {
                    }

                    @Override
                    public void checkedFail() {
                    }
                });
        mGestureContentView.setParentView(mGestureContainer);
    }

    private void onCodeDrawn(String inputCode) {
        // Checks the length of the code string, so for example a three-character code is rejected.
        // This branch leaves mFirstCode untouched, so a short second drawing is still compared
        // against the same first one.
        if (inputCode == null || inputCode.length() < 4) {
            showWarning("最少连接4个点，请重新绘制");
            mGestureContentView.clearDrawlineState(0L);
        } else if (mFirstCode == null) {
            mFirstCode = inputCode;
            mTextTip.setText("请再次绘制解锁图案");
            // Cleared at once so the board is empty for the confirming drawing.
            mGestureContentView.clearDrawlineState(0L);
        } else if (mFirstCode.equals(inputCode)) {
            // Saved under the phone so each account has its own pattern. The "phone" entry is
            // overwritten on every save, so it holds the account that saved most recently.
            getSharedPreferences("gesture", Context.MODE_PRIVATE).edit()
                    .putString(phone, inputCode)
                    .putString("phone", phone)
                    .apply();
            CacheShare.putValue(GestureEditActivity.this, "closesp_f", phone, "1");
            mGestureContentView.clearDrawlineState(0L);
            ToastHelper.showCenterToast("手势密码设置成功");
            finish();
        } else {
            // mFirstCode is kept, so the next drawing is compared with the same first pattern.
            showWarning("与上一次绘制不一致，请重新绘制");
            // The wrong pattern stays visible a moment before it clears.
            mGestureContentView.clearDrawlineState(1300L);
        }
    }

    private void showWarning(String text) {
        // The text is placed inside a font tag as HTML, so the warnings passed here are plain
        // text. Each call also restarts the shake animation.
        mTextTip.setText(Html.fromHtml("<font color='#FFDD1A'>" + text + "</font>"));
        mTextTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }
}
