/*
 * Shows a full-screen password popup over the given Activity and acts on the password box's action
 * strings. "pass" closes the popup and hands the trimmed password to OnPayInputListener; "close"
 * and "dismiss" close it; "forget" opens the forgotten-password screen. Each showInputDialog call
 * builds a new popup.
 */
package com.solverel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solverel.R;
import com.solverel.activity.login.FrogetPayPwdActivity;

public class PayPwdInputDialog {

    private Context mContext;
    private OnPayInputListener onPayInputListener;

    public void setOnPayInputListener(OnPayInputListener onPayInputListener) {
        this.onPayInputListener = onPayInputListener;
    }

    /**
     * The context must be an Activity, because showInputDialog casts it to reach the window.
     */
    public PayPwdInputDialog(Context context){
        this.mContext = context;
    }

    public void showInputDialog(){

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindowView = layoutInflater.inflate(R.layout.custom_pwd_dialog, null);
        // The last argument makes the popup focusable so the password box can take input.
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,true);
        // PopupWindow needs a background drawable so that outside touches and the back key can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        final PasswordViewTest etpayPwd = (PasswordViewTest) popupWindowView.findViewById(R.id.et_custom_pwd);
        Button mKnowBtn = (Button) popupWindowView.findViewById(R.id.user_infomation_btn);
        etpayPwd.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String divisionbtn) {
                if ("pass".equals(divisionbtn)) {
                    String ConPwd = etpayPwd.getStrPassword().toString().trim();
                    //处理监听事件

                    try {
                        // The popup closes before the listener runs; any exception from the
                        // listener, including one from a listener that was never set, is only
                        // printed.
                        popupWindow.dismiss();
                        onPayInputListener.onInPutFinish(ConPwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                else if ("close".equals(divisionbtn)) {
                    popupWindow.dismiss();
                } else if ("dismiss".equals(divisionbtn)) {
                    popupWindow.dismiss();
                }else if("forget".equals(divisionbtn)){
                    // The popup stays open while the reset screen is started.
                    Intent intent = new Intent(mContext, FrogetPayPwdActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        mKnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only closes the popup.
                popupWindow.dismiss();
            }
        });
        // The activity's decor view only supplies the window to attach to, and the popup is centered.
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The caller implements this to receive the entered password after a "pass" action.
     */
    public interface OnPayInputListener{

        void onInPutFinish(String password);
    }

}
