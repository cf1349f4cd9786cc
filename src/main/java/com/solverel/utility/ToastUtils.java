/*
 * Builds and shows modal dialogs on a given Activity: plain tips, login errors, a gold or silver
 * conversion flow, exchange-code results, extension success and pickup success. Most methods store
 * their dialog in the shared static field dialog. Their click listeners read that field at click
 * time, so they act on whichever dialog was assigned last. The conversion path runs from
 * show_pro_sell to a user-info lookup, then a pay-password dialog, then DataManipulationContinue's
 * POST, and ends in showExFinish, which can reopen GoodsSellActivity. Several methods only call
 * show() when AppUtil.isDismiss(activity) returns true.
 */
package com.solverel.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.couponbean.UserCouponListActivity;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.activity.goldorsilver.PickUpGoodWayActivity;
import com.solverel.activity.goldorsilver.ZMailGoldActivity;
import com.solverel.activity.goldorsilver.ZSelfGoldActivity;
import com.solverel.activity.goldorsilver.ZStoreGoldActivity;
import com.solverel.entity.CodeEntity;
import com.solverel.entity.GoldOrSivlerProperty;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.view.PayPwdInputDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ToastUtils {
    /**
     * Overwritten by every method except showTransSuDialog and showTips_For_Pick, which use local
     * dialogs. Listeners built earlier cancel or dismiss whatever this field holds when the button
     * is pressed.
     */
    public static Dialog dialog;
    /**
     * Read only by the skip button in showExchangeSucce. That method sets it to true before
     * attaching the listener, so the success branch is the one taken.
     */
    private static boolean isSuccess;

    /**
     * 展示提示信息
     */
    public static void showTips(final Activity context, String text) {
        dialog = new Dialog(context, R.style.MyDialog);
        // Blocks only taps outside the dialog. setCancelable is not called, so the back key can
        // still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.custom_dialog_tips, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);

        // Text that ExampleUtil.isEmpty treats as empty leaves the layout's own text in place
        // instead of blanking the view.
        if (!ExampleUtil.isEmpty(text)) {
            tvTips.setText(text);
        }

        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        /*** 按钮监听事件**/
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // 解决Activity内Dialog使用.show时闪退
        if (AppUtil.isDismiss(context)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Same layout as showTips, but the text is set without an emptiness check. OK also closes the
     * calling Activity.
     */
    public static void showLoginError(final Activity context, String text) {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.custom_dialog_tips, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(text);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        /*** 按钮监听事件**/
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before finish() so it is closed before its Activity goes
                // away.
                dialog.cancel();
                context.finish();
            }
        });
        // 解决Activity内Dialog使用.show时闪退
        if (AppUtil.isDismiss(context)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Reuses the two-button layout as a one-button notice: OK reads 知道了 ("got it"), and both the
     * cancel button and the ll view are hidden. Unlike showTips, it shows without the isDismiss
     * check.
     */
    public static void showNoenough(final Activity context, String text) {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.custom_dialog_beanex, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        TextView llDesc = (TextView) view.findViewById(R.id.ll);
        tvTips.setText(text);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
        button1.setText("知道了");
        button2.setVisibility(View.GONE);
        llDesc.setVisibility(View.GONE);
        /*** 按钮监听事件**/
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 展示提示信息(黄金卖出提醒）
     */
    public static void show_pro_sell(final Activity context, final String type, final GoldOrSivlerProperty good) {
        dialog = new Dialog(context, R.style.MyDialog_info);
        // Only the two buttons can close this confirmation; back and outside taps are ignored.
        dialog.setCancelable(false);
        View view;
        view = View.inflate(context, R.layout.dialog_twoline_info, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_sell);
        final logo logoHelper = new logo(context);
        // The phone and device id are read once, when the dialog opens. The same values are later
        // sent with the conversion request.
        final String phone = logoHelper.Login_phone();
        final String deviceId = logoHelper.getDeviceId(context);
        // Only type "sell" swaps in the regular_end_change string. Any other type keeps the
        // layout's text.
        if ("sell".equals(type)) {
            tvTips.setText(context.getResources().getString(R.string.regular_end_change));
        }

        Button buttonC = (Button) view.findViewById(R.id.dialog_button_cancle);
        Button buttonOk = (Button) view.findViewById(R.id.dialog_button_ok);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation closes before the lookup starts, so nothing is on screen until
                // the user-info callback fires.
                dialog.cancel();
                CommonInterface commonInterface = new CommonInterface(context);
                commonInterface.userNetInfo(phone);
                commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
                    @Override
                    public void setUserInfoListener(UserPrivate userInfo) {
                        // A null userInfo, onFailure and onFinish all end the flow with no message
                        // to the user.
                        if (userInfo != null) {
                            boolean isSetPwd = userInfo.getPayPwdStatus();
                            // With a pay password set, the entered password goes straight to
                            // DataManipulationContinue. Without one,
                            // WarnDialogUtils.showTipsForPwd prompts the user to set one.
                            if (isSetPwd) {
                                final PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(context);
                                payPwdInputDialog.showInputDialog();
                                payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
                                    @Override
                                    public void onInPutFinish(String pwd) {
                                        DataManipulationContinue(pwd, context, phone, deviceId, good);
                                    }
                                });
                            } else {
                                //设置交易密码提示
                                WarnDialogUtils.showTipsForPwd(context);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

            }
        });
        /*** 取消监听事件**/
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private static void DataManipulationContinue(final String getCode, final Activity activity, final String phone, final String deviceId, final GoldOrSivlerProperty good) {
        // Builds the same fields twice. The map is formatted by ExampleUtil.formatUrlMap and
        // passed to EncryDataUtils.encryData with "turn" to produce the key parameter. The
        // RequestParams carry the actual values.
        AsyncHttpClient client = new AsyncHttpClient();
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("id", good.getId());
        map.put("phone", phone);
        map.put("product_type", "2");
        map.put("day", "0");
        // The weight sent is good.getKe() combined with good.getInterest() by strfloorAdd at scale
        // 3. The same call is repeated for params so the two copies match.
        map.put("ke", ArithmeticUtil.strfloorAdd(good.getKe(), good.getInterest(), 3));
        map.put("payPwd", getCode);
        map.put("deviceId", deviceId);
        String url = ExampleUtil.formatUrlMap(map, false, false);
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        params.put("id", good.getId());
        params.put("phone", phone);
        params.put("product_type", "2");
        // product_type_uuid exists only in params, so it is not part of the string the key is
        // derived from.
        params.put("product_type_uuid", "1");
        params.put("day", "0");
        params.put("ke", ArithmeticUtil.strfloorAdd(good.getKe(), good.getInterest(), 3));
        params.put("payPwd", getCode);
        params.put("deviceId", deviceId);
        // key depends only on the map. Any field added or changed in params must also be changed
        // in the map for the two to stay consistent.
        params.put("key", EncryDataUtils.encryData(url, "turn"));
        client.post("https://m.service.example/Main/turn", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // status is compared as a string. "1001" builds a result message, "1002" shows
                    // the server message via showTips, and "1003" calls exitCurrentState and then
                    // showRemoteLogin. Any other status does nothing. A missing status or message
                    // key throws JSONException, which is only printed.
                    if (response.get("status").toString().equals("1001")) {
                        String message;
                        // Type "1" formats the weight at scale 3 with 黄金 (gold), and type "2" at
                        // scale 1 with 白银 (silver). Any other type gets the network-error
                        // sentence, which showExFinish recognises by exact text.
                        if ("1".equals(good.getType())) {
                            String temp = ArithmeticUtil.strfloorAdd(good.getKe(), good.getInterest(), 3);
                            message = temp + "克黄金已转为即时提货产品";
                        } else if ("2".equals(good.getType())) {
                            String temp = ArithmeticUtil.strfloorAdd(good.getKe(), good.getInterest(), 1);
                            message = temp + "克白银已转为即时提货产品";
                        } else {
                            message = "网络异常，请退出后重试。";
                        }
                        showExFinish(activity, message, good.getType());
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastUtils.showTips(activity, response.get("message").toString());
                    } else if (response.get("status").toString().equals("1003")) {
                        CustomDialogUtils.exitCurrentState(activity);
                        WarnDialogUtils.showRemoteLogin(activity, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any failure that reaches this overload shows a centred toast. The user is asked
                // to wait one to two minutes before retrying.
                ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Result dialog for a conversion. The buttons depend on whether tips is the error sentence,
     * and "type" is passed on so GoodsSellActivity reopens for the same goods type.
     */
    private static void showExFinish(final Activity context, String tips,final String type) {

        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCancelable(false);
        View view;
        view = View.inflate(context, R.layout.dialog_twoline_info, null);
        TextView tvSs = (TextView) view.findViewById(R.id.info_insurce);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_sell);
        tvTips.setText(tips);
        // The secondary info line of the shared layout is hidden, leaving only the tip text.
        tvSs.setVisibility(View.GONE);

        Button buttonC = (Button) view.findViewById(R.id.dialog_button_cancle);
        Button buttonOk = (Button) view.findViewById(R.id.dialog_button_ok);

        // The mode is chosen by comparing tips with the exact error sentence from
        // DataManipulationContinue. If either copy of that sentence changes, the error case would
        // get the success buttons.
        if ("网络异常，请退出后重试。".equals(tips)) {
            buttonC.setText("退出");
            buttonOk.setVisibility(View.GONE);
        } else {
            buttonC.setText("完成");
            buttonOk.setText("继续回购");
        }

        // In both modes this button closes the dialog and finishes the Activity.
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                context.finish();
            }
        });

        // 继续回购 ("continue buy-back") starts GoodsSellActivity with the goods type. The current
        // Activity is not finished here.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.setClass(context, GoodsSellActivity.class);
                context.startActivity(intent);
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * 展示提示信息
     */
    public static void showTransSuDialog(final Activity context, String good_type
            , final String info, String transweight) {

        // A local dialog, so the listener dismisses exactly this one regardless of the static
        // field.
        final Dialog dialogt_pay = new Dialog(context, R.style.MyDialog);
        dialogt_pay.setCancelable(false);
        View view = View.inflate(context, R.layout.custom_trnsfersucess_dialog, null);
        TextView mtType = (TextView) view.findViewById(R.id.et_custom_ke);
        TextView mtweight = (TextView) view.findViewById(R.id.et_custom_type);
        TextView mtInfo = (TextView) view.findViewById(R.id.trans_typeinfo);

        // A null good_type throws here. Values other than "1" and "2" leave the layout's type text
        // unchanged.
        if (good_type.equals("1")) {
            mtType.setText("黄金");
        } else if (good_type.equals("2")) {
            mtType.setText("白银");
        }
        // The weight is shown as given plus 克 (grams); for example, "2.5" displays "2.5克".
        mtweight.setText(transweight + "克");
        mtInfo.setText("延期成功");
        Button button1 = (Button) view.findViewById(R.id.dialog_transbutton_ok);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogt_pay.dismiss();
                // AppManager is asked to finish activities other than this one's class.
                // MainActivity is then started with the extras "in" and "sell", and this Activity
                // finishes last.
                AppManager.getInstance().finishOtherActivity(context.getClass());
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("in", "in");
                intent.putExtra("sell", "sell");
                context.startActivity(intent);
                context.finish();
            }
        });
        dialogt_pay.setContentView(view);
        dialogt_pay.show();
    }

    /**
     * 提示延期赠送克重的计算方式
     */
    public static void showTipsForTrans(final Activity context) {
        // setCancelable is not called, so the back key can close this help dialog as well as its
        // button.
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.custom_dialog_trans_info, null);
        TextView button = (TextView) view.findViewById(R.id.trans_know);
        TextView content = (TextView) view.findViewById(R.id.tran_product_type_help);

        // Two coloured spans: the label for total bonus weight and the formula, extension weight ×
        // bonus ratio / 365 × pickup days. The formula is only displayed. For example, 100 g at a
        // ratio of 0.05 for 73 days reads as 100×0.05/365×73 = 1 g.
        String contentH = "<font color='#FF5D38'>延期提货产品总赠送克重 = </font>" + "<font color='#333333'>办理延期克重*赠送比例/365*可提货天数</font>";
        content.setText(Html.fromHtml(contentH));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public static void showTips_for_back(final Activity context, String tips) {
        dialog = new Dialog(context, R.style.MyDialog);
        // Only the OK button can close this dialog. Pressing it finishes the Activity before
        // cancelling the dialog.
        dialog.setCancelable(false);

        View view = View.inflate(context, R.layout.custom_dialog_tips, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(tips);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        /*** 按钮监听事件**/
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Only finishes the given Activity; nothing else happens.
     */
    public static void login(final Activity context) {
        context.finish();
    }

    /**
     * Shows a success result for a redeemed code. Where the skip button leads depends on
     * codeEntity.getCodeType().
     */
    public static void showExchangeSucce(final Activity activity, final CodeEntity codeEntity) {
        try {
            dialog = new Dialog(activity, R.style.Dialog);
            isSuccess = false;
            View view = View.inflate(activity, R.layout.more_code_exchange_layout, null);
            RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.exchange_result_container);
            Button btnSkip = (Button) view.findViewById(R.id.exchange_code_skip);
            Button btnCancel = (Button) view.findViewById(R.id.btn_code_exchange_cancel);

            TextView tvTitle = (TextView) view.findViewById(R.id.tv_promotion_code_reult);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_exchange_code_desc);

            dialog.setCanceledOnTouchOutside(false);
            isSuccess = true;
            tvTitle.setText("兑换成功");
            tvDesc.setText(codeEntity.getMsg());
            // A code type other than "JD" gets the gold success background, and "JD" keeps the
            // layout's background. The same test picks the skip target below.
            if (!"JD".equals(codeEntity.getCodeType())) {
                rlContainer.setBackgroundResource(R.drawable.exchange_goldcode_success);
            }

            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSuccess) {
                        // "JD" opens UserCouponListActivity. Any other type finishes the running
                        // MainActivity through AppManager and starts a new one with the "in" and
                        // "sell" extras. The calling Activity is finished in both cases.
                        if ("JD".equals(codeEntity.getCodeType())) {
                            Intent intent = new Intent(activity, UserCouponListActivity.class);
                            activity.startActivity(intent);
                        } else {
                            AppManager.getInstance().finishActivity(MainActivity.class);
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("in", "in");
                            intent.putExtra("sell", "sell");
                            activity.startActivity(intent);
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        activity.finish();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // 解决Activity内Dialog使用.show时闪退
            if (AppUtil.isDismiss(activity)) {
                dialog.setContentView(view);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a failed redemption. Only retCode "1002" (exchange failed) and "1004" (code already
     * redeemed) set the title, the message, 重新填写 ("fill in again") on the button and the failure
     * background. Other codes show the layout's defaults.
     */
    public static void showExchangeResult(final Activity activity, String retCode, String message, final EditText editText) {
        try {
            dialog = new Dialog(activity, R.style.Dialog);
            View view = View.inflate(activity, R.layout.more_code_exchange_layout, null);
            RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.exchange_result_container);
            Button btnSkip = (Button) view.findViewById(R.id.exchange_code_skip);
            Button btnCancel = (Button) view.findViewById(R.id.btn_code_exchange_cancel);

            TextView tvTitle = (TextView) view.findViewById(R.id.tv_promotion_code_reult);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_exchange_code_desc);

            dialog.setCanceledOnTouchOutside(false);

            if ("1002".equals(retCode)) {
                tvTitle.setText("兑换失败");
                tvDesc.setText(message);
                btnSkip.setText("重新填写");
                rlContainer.setBackgroundResource(R.drawable.exchange_code_failure);
            } else if ("1004".equals(retCode)) {
                tvTitle.setText("优惠码已兑换过");
                tvDesc.setText(message);
                btnSkip.setText("重新填写");
                rlContainer.setBackgroundResource(R.drawable.exchange_code_failure);
            }

            // Both buttons here only dismiss, which leaves the user on the entry screen to try
            // again.
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // 解决Activity内Dialog使用.show时闪退
            if (AppUtil.isDismiss(activity)) {
                dialog.setContentView(view);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示提示信息
     */
    public static void showTips_For_Pick(final Activity context, String picktype) {
        // This local dialog shadows the static field, so the button cancels this instance even if
        // another method reassigns the field.
        final Dialog dialog = new Dialog(context, R.style.PickDialog);
        View view = View.inflate(context, R.layout.custom_dialog_picktips, null);
        dialog.setCancelable(false);

        TextView textView = (TextView) view.findViewById(R.id.pick_succeful_info);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvDetail = (TextView) view.findViewById(R.id.tv_order_detail);

        // The instanceof checks are independent. An Activity that is none of these three classes
        // keeps the layout's default text.
        if (context instanceof ZStoreGoldActivity) {
            tvContent.setText("已申请委托寄售成功,待接单 \n预计2个工作日内打款");
        }
        if (context instanceof ZSelfGoldActivity) {
            tvContent.setText("已申请到店自提成功,待接单");
        }
        if (context instanceof ZMailGoldActivity) {
            tvContent.setText("已申请邮寄提货成功,待接单");
        }

        // Only PickUpGoodWayActivity points the user at the gold order list; every other caller is
        // pointed at the 惠购金 order list.
        if (context instanceof PickUpGoodWayActivity) {
            tvDetail.setText("请到【我的-黄金订单】内查看");
        } else {
            tvDetail.setText("请到【我的-惠购金订单】内查看");
        }
        // Only picktype "1" shows the reminder to bring an ID card and the registered phone to the
        // store. Any other value, including null, hides the line.
        if ("1".equals(picktype)) {
            textView.setText("请携带本人身份证与注册手机前往门店提货");
        } else {
            textView.setVisibility(View.GONE);
        }
        /*** 按钮监听事件 **/
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other tracked activities are finished first, then MainActivity starts, then this
                // Activity finishes, and the dialog is cancelled last.
                AppManager.getInstance().finishOtherActivity(context.getClass());
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("in", "in");
                intent.putExtra("sell", "sell");
                context.startActivity(intent);
                context.finish();
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
