/*
 * Submits an order as a "委托" request with payment to a bank card, showing the live gold price and
 * the resulting total value. onCreate shows a loading dialog, reads the login details and the
 * ZOrderDetailBean under "pdt_details", and binds the views. When the bean is present, setInfo
 * fills the order number, name, card number, fee and spec list, then fetches the gold price to
 * work out the total. Each onResume refreshes the pay-password status, which closes the loading
 * dialog and enables the button. Submitting checks the name, card and bank, requires a pay
 * password, then sends a type "4" ZpickOrderParm through ZSubmitOrderService.
 */
package com.solverel.activity.goldorsilver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.adapter.GuigeListAdapter;
import com.solverel.entity.PriceEntity;
import com.solverel.entity.UserPrivate;
import com.solverel.entity.ZOrderDetailBean;
import com.solverel.entity.ZpickOrderParm;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.tool.ZSubmitOrderService;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DataUtils;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.TopBarWhite;

public class ZStoreGoldActivity extends BasemActivity implements View.OnClickListener {
    private Activity activity;
    private TextView tvOrderNum, tvPrice, tvHuiGouFee, tvTotalValue;
    private EditText edtOpenBank, etUserCard, etUserName;
    /**
     * Holds "0" until the price response replaces it with the fetched gold price.
     */
    private String goldprice = "0";
    /**
     * Keeps the last price response; only its gold value is read here.
     */
    private PriceEntity rtList;
    String comments;
    private Button commitBtn;
    private EditText beizhuEt;
    private String uid;
    private String phone;
    private ProgressDialog dialog;
    private boolean isSetPayPwd;
    private RecyclerView mRvGuigeList;
    /**
     * When this is null, setInfo shows nothing and never requests a price, and DataManipulationUp
     * still reads its uuid.
     */
    private ZOrderDetailBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zstore_gold);
        activity = this;
        dialog = ProgressDialog.show(this, "", "正在加载...");
        logo loginInfo = new logo(activity);
        uid = loginInfo.Login_();
        phone = loginInfo.Login_phone();
        orderBean = (ZOrderDetailBean) getIntent().getSerializableExtra("pdt_details");
        initView();
        setInfo();
    }

    private void setInfo() {
        // Without an order bean, the fields stay empty and the total value is never computed.
        if (orderBean != null) {
            tvOrderNum.setText(orderBean.getUuid());
            etUserName.setText(orderBean.getUser_name());
            etUserCard.setText(orderBean.getBank_card());
            // The fee per gram is shown on its own with a "元/克" suffix; dapanPrice also uses the
            // same getFee_sale() value to work out the total.
            tvHuiGouFee.setText(orderBean.getFee_sale() + "元/克");
            mRvGuigeList.setLayoutManager(new LinearLayoutManager(this));
            GuigeListAdapter manAdapter = new GuigeListAdapter(this, orderBean.getGuige_num());
            mRvGuigeList.setAdapter(manAdapter);
            dapanPrice();
        }
    }

    private void initView() {
        tvOrderNum = findViewById(R.id.pickself_ordernum);
        tvPrice = findViewById(R.id.pickstore_goldprice);
        etUserCard = findViewById(R.id.storestore_cardnum);
        etUserName = findViewById(R.id.pickstore_username);
        edtOpenBank = findViewById(R.id.user_open_bank);
        tvHuiGouFee = findViewById(R.id.pickstore_huigoufee);
        tvTotalValue = findViewById(R.id.pickgood_totalvalue);
        mRvGuigeList = (RecyclerView) findViewById(R.id.rv_guige_list);
        beizhuEt = (EditText) findViewById(R.id.user_self_comments);
        commitBtn = (Button) findViewById(R.id.storepick_up_btn);
        // The submit listener is set here, so the button responds as soon as the view is bound,
        // while its label comes from btnControl only after user info arrives.
        commitBtn.setOnClickListener(this);

        TopBarWhite topBar = (TopBarWhite) findViewById(R.id.pickstore_title);
        topBar.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        maniplutionUserInfo();
    }

    private void dapanPrice() {      //获取大盘数据
        CommonInterface commonInterface = new CommonInterface(activity);
        // Requests the real-time price with "1"; the listener below gets the response, and the
        // total is worked out there.
        commonInterface.DataManipulationReal_TimeGoldAndSilver(activity, "1");
        commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
            @Override
            public void setGoodPriceListener(PriceEntity goodPrice) {
                rtList = goodPrice;
                // Any comma in the returned gold text becomes a dot before the text is shown and
                // used in the arithmetic.
                goldprice = rtList.getGold().replace(",", ".");
                tvPrice.setText(goldprice + "元/克");
                if (orderBean != null) {
                    // Fee_sale is taken from the gold price with subStr, then mulStr combines that
                    // result with getKe() at scale 2, and DataUtils.formatAmount formats the
                    // product before it is shown with "元".
                    String dejinPrice = ArithmeticUtil.subStr(goldprice, orderBean.getFee_sale());
                    String storeTotalValue = ArithmeticUtil.mulStr(dejinPrice, orderBean.getKe(), 2);
                    String finalValue = DataUtils.formatAmount(storeTotalValue);
                    tvTotalValue.setText(finalValue + "元");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.storepick_up_btn:
                executePick();
                break;
        }
    }

    /**
     * The text checks run first (name, then card number, then bank), so the pay-password tip only
     * appears once all three are filled.
     */
    private void executePick() {
        String userName = etUserName.getText().toString().trim();
        String carNo = etUserCard.getText().toString().trim();
        String openBank = edtOpenBank.getText().toString().trim();
        if ("".equals(userName)) {
            ToastUtils.showTips(this, "请输入姓名");
            return;
        }
        if ("".equals(carNo)) {
            ToastUtils.showTips(this, "请输入银行卡号");
            return;
        }
        if ("".equals(openBank)) {
            ToastUtils.showTips(this, "请输入开户银行");
            return;
        }
        if (isSetPayPwd) {
            // A tap that isNotFastClick rejects is dropped without any message.
            if (IsAvailable.isNotFastClick()) {
                showDefineDialog();
            }
        } else {
            WarnDialogUtils.showTipsForPwd(activity);
        }
    }

    private void showDefineDialog() {
        PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(activity);
        payPwdInputDialog.showInputDialog();
        payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
            @Override
            public void onInPutFinish(String inputText) {
                // The new progress dialog is stored in the dialog field so the submit callbacks
                // close it.
                dialog = ProgressDialog.show(activity, "", "正在加载...");
                DataManipulationUp(inputText);
            }
        });
    }

    private void DataManipulationUp(String pwd) {
        comments = beizhuEt.getText().toString().trim();
        String user_id = uid;
        String phoneNo = phone;
        // Builds the request with type "4", the order uuid, no store id, the comments, the account
        // holder name, the card number, the bank name and the password; the other positions get
        // empty strings.
        ZpickOrderParm msg = new ZpickOrderParm(user_id, phoneNo,
                "4", orderBean.getUuid(),
                "", "", "", comments,
                etUserName.getText().toString().trim(),
                etUserCard.getText().toString().trim(),
                "", edtOpenBank.getText().toString().trim(), "", "", pwd);
        new ZSubmitOrderService(activity,
                msg, new ZSubmitOrderService.OnDeliveryOrderListener() {
            @Override
            public void onSubmitDeliveryOrderSuccess(String shippingCosts) {
                if (dialog != null) dialog.dismiss();
                // On success a "sp_f" entry is written to the private preferences file "sp_f"
                // before the pickup tip is shown with "2".
                SharedPreferences mySharedPreferences = getSharedPreferences("sp_f", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("sp_f", "sp_f");
                editor.apply();
                ToastUtils.showTips_For_Pick(activity, "2");
            }

            @Override
            public void onSubmitDeliveryOrderFailure(String exceptionMessage, String cookie) {
                if (dialog != null) dialog.dismiss();
                // Only codes "1002" and "1003" get handling: "1002" shows the message carried in
                // cookie, and "1003" exits the current state and shows the remote-login warning.
                // Any other code only closes the dialog.
                if (exceptionMessage.equals("1002")) {
                    ToastUtils.showTips(activity, cookie);
                } else if (exceptionMessage.equals("1003")) {
                    CustomDialogUtils.exitCurrentState(activity);
                    WarnDialogUtils.showRemoteLogin(activity, cookie);
                }
            }
        });

    }

    /**
     * With true the button is enabled and reads "确认委托"; with false it is disabled and reads
     * "操作中……".
     */
    private void btnControl(boolean isSel) {
        commitBtn.setEnabled(isSel);
        if (isSel) commitBtn.setText("确认委托");
        else commitBtn.setText("操作中……");
    }



    /**
     * Built once when the activity is created and reused on every onResume, where the listener is
     * set again each time.
     */
    CommonInterface commonInterface = new CommonInterface(this);
    private void maniplutionUserInfo() {
        commonInterface.userNetInfo(phone);
        // All three outcomes close the loading dialog and enable the button, but only a successful
        // response updates isSetPayPwd, so after a failure the previous value stays.
        commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
            @Override
            public void setUserInfoListener(UserPrivate put) {
                //更新支付密码状态
                isSetPayPwd = put.getPayPwdStatus();
                if (dialog != null) dialog.dismiss();
                btnControl(true);
            }

            @Override
            public void onFailure(String errorMessage) {
                if (dialog != null) dialog.dismiss();
                btnControl(true);
            }

            @Override
            public void onFinish() {
                if (dialog != null) dialog.dismiss();
                btnControl(true);
            }
        });
    }
}
