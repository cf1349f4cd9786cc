/*
 * Builds and shows the app's modal dialogs and clears stored session data on logout. Each show
 * method inflates a layout into a Dialog styled MyDialog, wires button handlers, then sets the
 * content view and shows it. Handlers close the dialog and may open another screen. Several
 * methods keep their dialog and buttons in shared static fields, and the handlers read those
 * fields only when clicked, so they act on whichever dialog was stored last. Both clearing methods
 * wipe four preference files. exitCurrentCount also blanks gesture, store-closing and invitation
 * entries, while exitCurrentState instead resets the isPwd flag.
 */
package com.solverel.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.web.ConsultWebViewActivity;

/**
 * @ClassName: CustomDialogUtils
 * @Description: 自定义Dialog工具类
 */
public class CustomDialogUtils {
    //主界面弹框
    private static Button button1,button2;
    /**
     * Reassigned by showInfo(Activity), showWarning, showTips and ShowNoDataMantulation; their
     * click handlers read it at click time, so they act on the dialog stored most recently.
     */
    private static Dialog dialog;
    /**
     * Holds the message view of the latest showTips dialog; like the button fields it is
     * overwritten by each builder that sets it.
     */
    private static TextView tvTips;

    /**
     * 点击是否退出清除无感登录状态
     */
    public static void showInfo(Activity activity) {
        // Kept in the shared static field, which the confirm handler later dismisses.
        dialog = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.custom_dialog, null);
        // Not cancelable: Back and outside taps are ignored, so the two buttons are the only way
        // to close it.
        dialog.setCancelable(false);
        button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login, cart and flag preferences are cleared first, then MainActivity is opened
                // and the caller finished so Back does not return to it; the dialog is dismissed
                // last.
                exitCurrentState(activity);
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without clearing anything; no cancel listener is set, so cancel() acts
                // like dismiss() here.
                dialog.cancel();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * 主界面所有权限提示
     */
    public static void showHomePageTips(Activity activity) {
        // A local Dialog rather than the shared field, so opening showWarning from it does not
        // replace the reference its own positive button cancels.
        Dialog myDdialog = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.home_page_tips_layout, null);
        myDdialog.setCancelable(false);
        // The negative button goes into button1 and the positive one into button2; later builders
        // overwrite both fields again.
        button1 = (Button) view.findViewById(R.id.home_page_negative);
        button2 = (Button) view.findViewById(R.id.home_page_positive);
        TextView wvContent = (TextView) view.findViewById(R.id.tv_content);

        activity.getString(R.string.user_protocal);
        // The text carries two tappable spans from getClickableSpan; the LinkMovementMethod set
        // next routes taps on the TextView to those spans, and without it they would show but not
        // respond.
        wvContent.setText(getClickableSpan(activity));

        wvContent.setMovementMethod(LinkMovementMethod.getInstance());

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the warning dialog on top while this one stays open, since nothing here
                // closes it.
                showWarning(activity);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button closes the tips dialog.
                myDdialog.cancel();
            }
        });

        myDdialog.setContentView(view);
        myDdialog.show();
    }

    /**
     * 提示信息
     * @param activity
     * @param info
     * @param listener
     */
    public static void showInfo(Activity activity, String info, OnPositiveBtnClickListener listener) {
        // Local instance, so each call gets its own dialog and other builders cannot close it.
        Dialog dialog = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.custom_dialog_layout, null);
        dialog.setCancelable(false);
        Button btn = (Button) view.findViewById(R.id.custom_dialog_ensure);
        TextView tvInfo = (TextView) view.findViewById(R.id.custom_dialog_info);
        tvInfo.setText(info);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback so the listener can open another dialog or leave
                // the screen; listener must not be null or the click throws NullPointerException.
                dialog.dismiss();
                listener.onPositiveClick();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * 提示信息
     */
    public static void showWarning(Activity activity) {
        // setCancelable is not called, so this dialog keeps the default and also closes on Back or
        // an outside tap.
        dialog = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.home_page_warning, null);
        button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        button2 = (Button) view.findViewById(R.id.dialog_button_cancel);

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancels whatever dialog the shared field holds when clicked.
                dialog.cancel();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    //返回消息提示框
    public static void showTips(Activity activity, String string) {
        // Reuses the custom_dialog layout of showInfo(Activity), replacing only its message; both
        // buttons just close it.
        dialog = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.custom_dialog, null);
        tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(string);
        button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        button2 = (Button) view.findViewById(R.id.dialog_button_cancel);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes via cancel(), the other button via dismiss(); with no cancel listener
                // set the outcome is the same.
                dialog.cancel();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 跳转到登录
     *
     * @param activity
     * @param string
     */
    public static void isLogin(Activity activity, String string) {
        // Delegates to login, opening the password login screen.
        login(activity);
    }
    //调到登录
    public static void login(Activity activity) {
        // Opens the login screen on top of the caller; the caller is not finished, so Back returns
        // to it.
        Intent intent = new Intent(activity, LoginPwdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 退出清除无感登录状
     * @param activity
     */
    public static void exitCurrentCount(Activity activity){
        // The login phone is read once, before any preference below is changed, and used as the
        // key for the per-account entries.
        logo logo = new logo(activity);
        String logins = logo.Login_phone();
        //登录
        SharedPreferences sp_ = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_.edit();
        // apply() writes asynchronously: the cleared values are visible in memory at once but
        // reach disk later.
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
        //手势密码
        SharedPreferences sp_gesture = activity.getSharedPreferences("gesture", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor_gesture = sp_gesture.edit();
            // Only this account's gesture entry is set to an empty string, not removed; entries
            // stored under other phones stay.
            editor_gesture.putString(logins,"");
            editor_gesture.apply();
        //到店自提购物车
        SharedPreferences sp_cart = activity.getSharedPreferences("PhysicalStore", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor_cart = sp_cart.edit();
        if (editor_cart != null) {
            editor_cart.clear();
            editor_cart.apply();
        }
        //外卖购物车
        SharedPreferences sp_tackaway = activity.getSharedPreferences("PickUpAway", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor_tackaway = sp_tackaway.edit();
        if (editor_tackaway != null) {
            editor_tackaway.clear();
            editor_tackaway.apply();
        }
        // The whole sp_f file is wiped, as in exitCurrentState.
        SharedPreferences sp = activity.getSharedPreferences("sp_f", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editoden = sp.edit();
        if (editoden != null) {
            editoden.clear();
            editoden.apply();
        }
        //闭店状态
        SharedPreferences closesp_ = activity.getSharedPreferences("closesp_f", Activity.MODE_PRIVATE);
        SharedPreferences.Editor closeditoden = closesp_.edit();
        if (closeditoden != null) {
            // Keys derive from the phone: for a phone value "123" this file uses key "123" and the
            // next one "123switch"; both are set to "" rather than removed.
            closeditoden.putString(logins,"");
            closeditoden.apply();
        }
        //闭店状态
        SharedPreferences CloseFor = activity.getSharedPreferences("closp_f", Activity.MODE_PRIVATE);
        SharedPreferences.Editor CloseFor_EDITOR = CloseFor.edit();
        if (CloseFor_EDITOR != null) {
            CloseFor_EDITOR.putString(logins+"switch","");
            CloseFor_EDITOR.apply();
        }

        SharedPreferences InvitationCode = activity.getSharedPreferences("Invitation", Activity.MODE_PRIVATE);
        SharedPreferences.Editor InvitationCode_editor = InvitationCode.edit();
        // The invitation code key does not depend on the phone, so it is blanked whatever account
        // was logged in.
        InvitationCode_editor.putString("yqcode", "");
        InvitationCode_editor.apply();


    }
    /**
     * 清除临时登录状态
     */
    public static void exitCurrentState(Activity activity) {

        //登录
        SharedPreferences sp_ = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        // The same four files as in exitCurrentCount are cleared in full; gesture, store-closing
        // and invitation entries are left unchanged.
        SharedPreferences.Editor editor = sp_.edit();
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
        //到店自提购物车
        SharedPreferences sp_cart = activity.getSharedPreferences("PhysicalStore", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor_cart = sp_cart.edit();
        if (editor_cart != null) {
            editor_cart.clear();
            editor_cart.apply();
        }
        //外卖购物车
        SharedPreferences sp_tackaway = activity.getSharedPreferences("PickUpAway", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor_tackaway = sp_tackaway.edit();
        if (editor_tackaway != null) {
            editor_tackaway.clear();
            editor_tackaway.apply();
        }
        SharedPreferences sp = activity.getSharedPreferences("sp_f", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editoden = sp.edit();
        if (editoden != null) {
            editoden.clear();
            editoden.apply();
        }
        SharedPreferences loadType = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor loadEditor = loadType.edit();
        // The isPwd flag lives in the default preference file, which exitCurrentCount does not
        // touch.
        loadEditor.putBoolean("isPwd", false);
        loadEditor.apply();

    }

    public static void ShowNoDataMantulation(Activity activity) {

        // Single-button notice kept in the shared dialog field; cancelable by default since
        // setCancelable is not called.
        dialog = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.pick_up_for_no_data, null);
        button1 = (Button) view.findViewById(R.id.dialog_button_ok);

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * 提示信息 onclick回调接口
     */
    public static interface OnPositiveBtnClickListener {
        /**
         * Called once per tap on the ensure button, after the dialog has been dismissed.
         */
        void onPositiveClick();
    }

    private static SpannableString getClickableSpan(final Activity activity) {

        String s = "欢迎使用星河云APP!\n\n请务必审慎阅读、充分理解\"用户协议\"和\"隐私政策\"各条款，包括但不限于:为了向您提供内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。\n\n您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。";
        String start = "《用户协议》", end = "《隐私政策》";

        // Each bracketed title occurs exactly once in the text (the earlier mentions use plain
        // quotes), so indexOf returns a valid start for both.
        int startIndex = s.indexOf(start); //起始位置
        int endIndex = s.indexOf(end);

        //设置文本
        SpannableString spanStr = new SpannableString(s);
        //下划线
        spanStr.setSpan(new UnderlineSpan(), startIndex, startIndex + start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Over the same range, a tap opens the web view with the user-agreement URL resource and
        // title; each title is six characters, so every span covers index to index + 6.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, ConsultWebViewActivity.class);
                intent.putExtra("content_url", activity.getResources().getString(R.string.service_protocol));
                intent.putExtra("title", "用户协议");
                activity.startActivity(intent);
            }
        }, startIndex, startIndex + start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击文本颜色（这个会覆盖之前设置的颜色）
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, startIndex + start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        //下划线
        spanStr.setSpan(new UnderlineSpan(), endIndex, endIndex + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same pattern for the privacy-policy title, loading a different URL resource.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, ConsultWebViewActivity.class);
                intent.putExtra("content_url",activity.getResources().getString(R.string.user_publize));
                intent.putExtra("title", "隐私政策");
                activity.startActivity(intent);
            }
        }, endIndex, endIndex + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击文本颜色（这个会覆盖之前设置的颜色）
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), endIndex, endIndex + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }


}
