/*
 * Routes the user into a recharge or withdrawal screen according to the account's bank binding
 * state. manilationRecharge shows a blocking prompt whose confirm button calls toCharge. toCharge
 * asks ChargeSever for the binding details and, in the success callback, picks the target activity
 * from the returned status and the requested type, optionally closing the calling activity
 * afterwards.
 */
package com.solverel.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.cash.MoreRechargeableActivity;
import com.solverel.activity.cash.MoreWithdrawalActivity;
import com.solverel.activity.cash.RechargeActivity;
import com.solverel.entity.Address;
import com.solverel.entity.VerifyBankInfo;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ChargeSever;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoUtil {

    private OnManilationAddressListener mAddressListener;

    public void setAddressListener(OnManilationAddressListener addressListener) {
        mAddressListener = addressListener;
    }

    public interface OnManilationAddressListener {
        void onOptionAddress(List<Address> addresses);
    }

    /**
     * 提示弹窗，确认后跳转充值
     */
    public static void manilationRecharge(final Activity activity, String tips) {
        // Not cancelable, so the back key and outside taps do nothing; the user has to press one
        // of the two buttons.
        final Dialog dialog_recharge = new Dialog(activity, R.style.MyDialog);
        dialog_recharge.setCancelable(false);
        View view = View.inflate(activity, R.layout.custom_dialog, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(tips);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "1" selects the recharge routing in toCharge; isContinue false keeps this
                // activity open underneath the new screen.
                toCharge(activity, "1", "1", false);

                dialog_recharge.cancel();

            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_recharge.dismiss();
                // Declining closes the host activity as well, not just the prompt.
                activity.finish();
            }
        });
        dialog_recharge.setContentView(view);
        dialog_recharge.show();

    }

    /**
     * Routing in onSuccess: status "1001" with type "1" opens RechargeActivity carrying the parsed
     * bank info, and with type "2" opens MoreWithdrawalActivity; status "1002" with type "1" opens
     * MoreRechargeableActivity, and with type "2" opens BindCardActivity. Only the two recharge
     * targets receive type_from.
     */
    public static void toCharge(final Activity activity, final String type, final String type_from, final boolean isContinue) {

        ChargeSever chargeSever = new ChargeSever(activity);
        chargeSever.DataManipulationBindDetails();
        chargeSever.setOnResSimpleListener(new ChargeSever.OnResSimpleListener() {
            @Override
            public void onSuccess(String jsonString, String status) {
                Intent intent = new Intent();
                if ("1001".equals(status)) {
                    VerifyBankInfo b = JSON.parseObject(jsonString, VerifyBankInfo.class);
                    if ("1".equals(type)) {
                        if (b != null) {

                            // Only a non-empty name and a non-empty id number are put into the map
                            // stored under "login".
                            Map<String, String> mapLogin = new HashMap<String, String>();
                            if (!ExampleUtil.isEmpty(b.getName()))
                                mapLogin.put("name", b.getName());
                            if (!ExampleUtil.isEmpty(b.getShenfenzheng()))
                                mapLogin.put("id_num", b.getShenfenzheng());

                            CacheShare.putValue(activity, "login", mapLogin);

                            // Copies the server-named fields into the idCard, bankName, quotas and
                            // bankCard properties before the object travels as the "userbank"
                            // extra.
                            b.setIdCard(b.getShenfenzheng());
                            b.setBankName(b.getTitle());
                            b.setQuotas(b.getDesc());
                            b.setBankCard(b.getCard());

                            intent.putExtra("userbank", b);
                            intent.putExtra("type_from", type_from);
                            intent.setClass(activity, RechargeActivity.class);
                        }

                    } else if ("2".equals(type)) {
                        if (b != null) {
                            intent.setClass(activity, MoreWithdrawalActivity.class);
                        }
                    }
                } else if ("1002".equals(status)) {
                    if ("1".equals(type)) {
                        intent.putExtra("type_from", type_from);
                        intent.setClass(activity, MoreRechargeableActivity.class);
                    } else if ("2".equals(type)) {
                        intent.setClass(activity, BindCardActivity.class);
                    }
                }

                // No component means no branch matched: an unknown status, a type other than "1"
                // or "2", or a null parse result. For example, status "1001" with type "1" but a
                // null b returns here without navigating.
                if (intent.getComponent() == null) return;
                activity.startActivity(intent);
                // Finishing after startActivity removes the caller from the back stack, so
                // pressing back skips past it.
                if (isContinue) {
                    activity.finish();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
