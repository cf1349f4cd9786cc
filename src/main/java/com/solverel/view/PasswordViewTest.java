/*
 * Builds the pad in the constructor: six empty boxes in the R.id.ll_pwd_boxes row and twelve keys,
 * three to a row, in R.id.ll_pwd_keys. Key taps go through press, which edits the shared password
 * buffer and then redraws every box from the buffer's length. The close mark, the forgot link and
 * the view itself go through report. All outcomes reach one OnPasswordInputFinish. It may be set
 * after construction, because each listener reads the field at tap time.
 */
package com.solverel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;

/**
 * Six-digit payment password pad: six boxes above a number keypad. Each digit shows as a dot;
 * the sixth digit reports "pass" to OnPasswordInputFinish. The close mark reports "close", the
 * "forgot" link "forget", and a tap on the free space above the pad "dismiss".
 */
public class PasswordViewTest extends LinearLayout {

    /**
     * LENGTH sizes both the box array and the cap on the buffer, so changing it changes both
     * together.
     */
    private static final int LENGTH = 6;
    /**
     * DELETE is both the label drawn on the last key and the token press compares against, so the
     * two always match.
     */
    private static final String DELETE = "删除";

    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    private OnPasswordInputFinish onFinishInput;

    public PasswordViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        inflate(context, R.layout.view_pay_password, this);
        LinearLayout boxRow = (LinearLayout) findViewById(R.id.ll_pwd_boxes);
        for (int i = 0; i < LENGTH; i++) {
            // Boxes are built with key but get no click listener, so only the keypad changes what
            // they show.
            boxes[i] = key(boxRow, "", Color.parseColor("#F5F5F5"));
        }
        LinearLayout keypad = (LinearLayout) findViewById(R.id.ll_pwd_keys);
        // The blank tenth key fills the bottom-left cell. Its length is 0, so it is drawn
        // transparent, and press ignores it.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, which gives four rows, each 54 dp tall.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keypad.addView(row, LayoutParams.MATCH_PARENT, dp(54));
            }
            // Copied into a final local so that each anonymous listener captures its own key.
            final String k = keys[i];
            key(row, k, k.length() == 1 ? Color.WHITE : Color.TRANSPARENT).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(k);
                }
            });
        }
        report(findViewById(R.id.tv_pwd_close), "close");
        report(findViewById(R.id.tv_forgetPwd), "forget");
        // Registered on the whole view, so a tap reaches it only where no child with its own
        // listener takes it.
        report(this, "dismiss");
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    /** The digits entered so far. */
    public String getStrPassword() {
        return password.toString();
    }

    /**
     * Returns early for the blank key and for any digit after the sixth, so nothing is redrawn and
     * "pass" is not sent again. A delete on an empty buffer still redraws, and sends nothing
     * because the length is 0.
     */
    private void press(String key) {
        if (DELETE.equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (key.length() == 1 && password.length() < LENGTH) {
            password.append(key);
        } else {
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        // Sent only by the key press that leaves exactly six digits. For example, six digits send
        // once; a seventh is dropped at the early return; a delete followed by another digit sends
        // again.
        if (password.length() == LENGTH && onFinishInput != null) {
            onFinishInput.inputFinish("pass");
        }
    }

    private void report(View view, final String action) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFinishInput != null) {
                    onFinishInput.inputFinish(action);
                }
            }
        });
    }

    private TextView key(LinearLayout parent, String text, int background) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setBackgroundColor(background);
        // Width 0 with weight 1 splits each row evenly: each box takes a sixth and each key a
        // third. The 1 px margins leave thin gaps between cells.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(1, 1, 1, 1);
        parent.addView(tv, lp);
        return tv;
    }

    private int dp(int value) {
        // Truncates the result; for example, 54 dp at density 2.75 gives 148.5, which becomes 148
        // px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
