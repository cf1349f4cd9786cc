/*
 * Builds and shows the app's modal dialogs and a few navigation shortcuts, each from a static
 * method given the calling Activity. Every dialog method inflates a layout, fills its text and
 * wires button listeners. It then attaches the view and shows the dialog only when
 * AppUtil.isDismiss(activity) returns true. Every dialog method except jumpToFcharge also stores
 * its dialog in the shared static field, replacing whatever it held before. Buttons either close
 * the dialog, hand control to a MyDialogCallBack, or start another Activity and finish screens
 * through AppManager.
 */
package com.solverel.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.login.SetTraderPsswordActivity;
import com.solverel.activity.web.PublicizeActivity;
import com.solverel.callback.MyDialogCallBack;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.UserInfoUtil;
import com.solverel.utility.logo;

/**
 * 弹窗提示工具类
 */
public class WarnDialogUtils {
    /**
     * Holds only the most recently created dialog. The click and key listeners below act on the
     * dialog they were made for.
     */
    public static Dialog dialog;

    //跳转到登陆界面
    public static void toLogin(Activity activity){
        // The login screen is started first, and only then is AppManager.finishOtherActivity
        // called with MainActivity.class, so the new activity is launched while the caller is
        // still running.
        Intent intent = new Intent(activity,LoginPwdActivity.class);
        activity.startActivity(intent);
        AppManager.getInstance().finishOtherActivity(MainActivity.class);
    }
    //显示提示弹窗
    public static void showTips(final Activity activity, String message) {
        // The listeners close over this local final copy, so they still act on this dialog after a
        // later call overwrites the static field.
        final Dialog tipsDialog = dialog = new Dialog(activity, R.style.MyDialog);
        // Only outside touches are blocked here, unlike the pwd and login dialogs. Key presses
        // still reach the key listener below.
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(activity, R.layout.custom_dialog_tips, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(message);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.cancel();
            }
        });
        // Every key event, the back key included, dismisses the dialog. Returning true consumes
        // the event, so the Activity never sees it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                tipsDialog.dismiss();
                return true;
            }
        });
        // When isDismiss returns false, the dialog is built and kept in the static field but never
        // gets its view and is never shown.
        if (AppUtil.isDismiss(activity) ) {
            dialog.setContentView(view);
            dialog.show();
        }
    }
    //显示确认提示弹窗
    public static void showConfirmDialog(final Activity activity, String message, final MyDialogCallBack callBack) {
        final Dialog confirmDialog = dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(activity, R.layout.custom_dialog_warning, null);
        TextView content = (TextView) view.findViewById(R.id.custom_dialog_content);
        // The message is parsed as HTML, so tags in it become styled text, whereas showTips sets
        // its message as plain text.
        content.setText(Html.fromHtml(message));
        Button ensure = (Button) view.findViewById(R.id.custom_dialog_ensure);
        Button cance = (Button) view.findViewById(R.id.custom_dialog_cancel);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs. callBack must be non-null, or
                // this click throws.
                confirmDialog.dismiss();
                callBack.onPositiveButtonClick();
            }
        });
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog.cancel also notifies a cancel listener, which dismiss does not; none is
                // set here, so both just close the dialog.
                confirmDialog.cancel();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                confirmDialog.dismiss();
                return true;
            }
        });
        if (AppUtil.isDismiss(activity)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }
    //显示确认提示弹窗
    public static void showZConfirmDialog(final Activity activity, String title,String content, final MyDialogCallBack callBack) {
        // Same flow as showConfirmDialog, but with a separate title and body in a different
        // layout.
        final Dialog confirmDialog = dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(activity, R.layout.custom_dialog_bg_layout, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_content);
        // Only the title is parsed as HTML; the content string is shown literally.
        tvTitle.setText(Html.fromHtml(title));
        tvContent.setText(content);
        Button ensure = (Button) view.findViewById(R.id.custom_dialog_ensure);
        Button cance = (Button) view.findViewById(R.id.custom_dialog_cancel);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                callBack.onPositiveButtonClick();
            }
        });
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.cancel();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                confirmDialog.dismiss();
                return true;
            }
        });
        if (AppUtil.isDismiss(activity)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }
    //跳转去充值

    public static void jumpToFcharge(final Activity activity, String message) {
        // Kept only in a local variable, so the static dialog field still refers to whichever
        // dialog was created before.
        final Dialog dialog_recharge = new Dialog(activity, R.style.MyDialog);
        // With setCancelable(false), neither the back key nor an outside touch closes it, so the
        // user must press one of the two buttons.
        dialog_recharge.setCancelable(false);
        View view = View.inflate(activity, R.layout.custom_dialog, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(message);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        Button button2 = (Button)view.findViewById(R.id.dialog_button_cancel);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge flow is opened with the fixed arguments "1", "1" and false before the
                // dialog is cancelled.
                UserInfoUtil.toCharge(activity, "1", "1", false);
                dialog_recharge.cancel();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_recharge.dismiss();
                // Declining the recharge also finishes the calling activity, so the user leaves
                // the screen that asked for it.
                activity.finish();
            }
        });
        if (AppUtil.isDismiss(activity)) {
            dialog_recharge.setContentView(view);
            dialog_recharge.show();
        }
    }

    //显示提示弹窗去设置支付密码
    public static void showTipsForPwd(final Activity activity) {
        final Dialog pwdDialog = dialog = new Dialog(activity, R.style.MyDialog);
        // The dialog is not cancelable and has a single button, so the only way out is to the
        // pay-password screen.
        dialog.setCancelable(false);
        View view = View.inflate(activity, R.layout.custom_dialog_tips, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText("您尚未设置支付密码 ,\n请先设置支付密码");
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        button1.setText("确定");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SetTraderPsswordActivity.class);
                // The extra "security" is set to the value "security" for
                // SetTraderPsswordActivity. The dialog is cancelled only after that activity has
                // been started.
                intent.putExtra("security", "security");
                activity.startActivity(intent);
                pwdDialog.cancel();
            }
        });
        if (AppUtil.isDismiss(activity)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }
    //显示登录异常弹窗
    public static void showRemoteLogin(Activity activity, String message) {
        final Dialog loginDialog = dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(false);
        View view = View.inflate(activity, R.layout.custom_dialog_tips, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        // When ExampleUtil.isEmpty reports the message as empty, the fixed login-timeout text is
        // shown instead.
        if (!ExampleUtil.isEmpty(message)) {
            tvTips.setText(message);
        } else {
            tvTips.setText("登陆超时，请重新登陆！");
        }
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        final Activity temp = activity;
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other activities are finished first, with the caller's class passed as the one
                // excluded. MainActivity is then started, and only after that are the caller and
                // the dialog closed.
                AppManager.getInstance().finishOtherActivity(temp.getClass());
                Intent intent = new Intent(temp, MainActivity.class);
                temp.startActivity(intent);
                temp.finish();
                loginDialog.cancel();
            }
        });
        if (AppUtil.isDismiss(activity)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }
    //点击广告图
    public static void purchaseOnBanner(Activity activity, String url) {
        // No dialog is involved here. Four values are read through logo and passed with the url to
        // PublicizeActivity as extras under the keys content_url, uid, yq_code, phone and
        // deviceid.
        logo l = new logo(activity);
        String uid = l.Login_();
        String phone = l.Login_phone();
        String yq_code = l.Login_yqcode();
        String deviceId = l.getDeviceId(activity);
        Intent intent = new Intent(activity, PublicizeActivity.class);
        intent.putExtra("content_url", url);
        intent.putExtra("uid", uid);
        intent.putExtra("yq_code", yq_code);
        intent.putExtra("phone", phone);
        intent.putExtra("deviceid", deviceId);
        activity.startActivity(intent);
    }
}
