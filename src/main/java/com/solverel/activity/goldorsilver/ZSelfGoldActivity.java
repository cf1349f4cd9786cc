/*
 * Lets the user pick up an order at a chosen physical store. onCreate shows a loading dialog,
 * reads the login details and the ZOrderDetailBean passed under "pdt_details", binds the views,
 * fills the spec list and pickup fields, then draws the store section. Each onResume re-fetches
 * the user's info to learn whether a pay password is set; that response closes the loading dialog
 * and re-enables the button. A store is chosen through PickStoreActivity and returned in
 * onActivityResult. The submit button validates the input, asks for the pay password, then sends a
 * ZpickOrderParm through ZSubmitOrderService.
 */
package com.solverel.activity.goldorsilver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.adapter.GuigeListAdapter;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.entity.UserPrivate;
import com.solverel.entity.ZOrderDetailBean;
import com.solverel.entity.ZpickOrderParm;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.tool.ZSubmitOrderService;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.TopBarWhite;

public class ZSelfGoldActivity extends BasemActivity implements View.OnClickListener {
    private Activity activity;
    private TextView tvOrderNum, tvXuan, tvUserName, tvUserAds, tvUserPhone, tvNoAds;
    private LinearLayout addressLay, pickChooseLay;
    /**
     * Starts empty, so executePick refuses to submit until initStore copies an id from a chosen
     * store; it is also passed to PickStoreActivity as the current selection.
     */
    private String storeId = "";
    String comments;
    private Button commitBtn;
    private EditText beizhuEt;
    private String uid;
    private String phone;
    private ProgressDialog dialog;
    /**
     * Stays false until the user-info response in maniplutionUserInfo sets it; while false,
     * executePick shows the pay-password tip instead of continuing.
     */
    private boolean isSetPayPwd;
    private RecyclerView mRvGuigeList;
    private ZOrderDetailBean orderBean;
    private TextView edtPickName, edtPickIdNo;
    /**
     * First loaded from the stored login, then replaced in executePick by the trimmed text of the
     * two pickup fields, which is what DataManipulationUp sends.
     */
    private String pickName, pickIdNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zself_gold);
        activity = this;
        // This loading dialog is closed by the user-info callbacks that onResume starts.
        dialog = ProgressDialog.show(this, "", "正在加载...");
        logo loginInfo = new logo(activity);
        uid = loginInfo.Login_();
        phone = loginInfo.Login_phone();
        pickName = loginInfo.Login_userName();
        pickIdNo = loginInfo.longinIdNum();
        // setInfo and DataManipulationUp read this bean without a null check, so the caller must
        // put it in the intent.
        orderBean = (ZOrderDetailBean) getIntent().getSerializableExtra("pdt_details");
        // initView must run first because setListener, setInfo and initStore all use the views it
        // looks up; initStore runs here with storeInfo still null, so the screen opens with the
        // address block hidden and the "选择" label.
        initView();
        setListener();
        setInfo();
        initStore();
    }
    private void setListener() {
        pickChooseLay.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }
    private void setInfo() {
        mRvGuigeList.setLayoutManager(new LinearLayoutManager(this));
        GuigeListAdapter manAdapter = new GuigeListAdapter(this, orderBean.getGuige_num());
        mRvGuigeList.setAdapter(manAdapter);
        tvOrderNum.setText(orderBean.getUuid());
        // The pickup name and ID fields are prefilled from the order's user name and
        // getShenfenzheng(), and the user may edit them before submitting.
        edtPickName.setText(orderBean.getUser_name());
        edtPickIdNo.setText(orderBean.getShenfenzheng());
    }
    private void initView() {
        tvOrderNum = (TextView) findViewById(R.id.pickself_ordernum);
        tvNoAds = (TextView) findViewById(R.id.no_selfstore_info);
        addressLay = (LinearLayout) findViewById(R.id.addressinfo_lay);
        tvUserName = (TextView) findViewById(R.id.store_user_name);
        tvUserAds = (TextView) findViewById(R.id.store_address);
        tvUserPhone = (TextView) findViewById(R.id.store_tel);
        pickChooseLay = (LinearLayout) findViewById(R.id.mail_self_storechoose);
        tvXuan = (TextView) findViewById(R.id.update_selfaddress_text);
        beizhuEt = (EditText) findViewById(R.id.user_self_comments);
        commitBtn = (Button) findViewById(R.id.selfpick_up_btn);
        mRvGuigeList = (RecyclerView) findViewById(R.id.rv_guige_list);
        edtPickName = findViewById(R.id.edt_pickup_name);
        edtPickIdNo = findViewById(R.id.edt_pickup_idNo);

        TopBarWhite topBar = (TopBarWhite) findViewById(R.id.pickself_title);
        // The left top-bar button closes the screen; the right one does nothing.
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
        // The info is fetched on every resume, not only in onCreate, so a pay-password status that
        // changed while this screen was in the background is picked up before the next submit.
        maniplutionUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mail_self_storechoose:
                //选择店铺
                Intent intent_s = new Intent();
                // The current storeId goes along with the request so the picker receives the
                // present choice; request code 200 is sent, but onActivityResult only checks the
                // result code.
                intent_s.setClass(activity, PickStoreActivity.class);
                intent_s.putExtra("store_id", storeId);
                startActivityForResult(intent_s, 200);
                break;
            case R.id.selfpick_up_btn:
                executePick();
                break;
        }
    }
    /**
     * Null until a store comes back from PickStoreActivity; initStore uses it to choose which of
     * its two layouts to show.
     */
    private PhysicalStoreInfo storeInfo;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 600 is handled, whatever the request code; any other result keeps the
        // current store. In that case data must carry a PhysicalStoreInfo under "storedata".
        if (resultCode == 600) {
            storeInfo = (PhysicalStoreInfo) data.getSerializableExtra("storedata");
            initStore();
        }
    }
    private void initStore() {
        if (storeInfo != null) {
            // Copying the id into storeId is what lets the store check in executePick pass.
            storeId = storeInfo.getId();
            addressLay.setVisibility(View.VISIBLE);
            tvNoAds.setVisibility(View.GONE);
            tvUserName.setText(storeInfo.getCname());
            tvUserAds.setText(storeInfo.getAddress());
            tvUserPhone.setText(storeInfo.getPhone());
            tvXuan.setText("修改");
        } else {
            // Without a store, the address block is hidden, the "no store" text is shown and the
            // label reads "选择".
            tvXuan.setText("选择");
            addressLay.setVisibility(View.GONE);
            tvNoAds.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checks run in order (pay password set, store chosen, pickup name, pickup ID), and the
     * first one that fails shows its tip and stops.
     */
    private void executePick() {
        if (!isSetPayPwd) {
            WarnDialogUtils.showTipsForPwd(activity);
            return;
        }
        if (ExampleUtil.isEmpty(storeId)) {
            ToastUtils.showTips(activity, "请选择提货店铺");
            return;
        }
        // These reads overwrite the login values in the fields, so the submit uses whatever is in
        // the text boxes at tap time.
        pickName = edtPickName.getText().toString().trim();
        pickIdNo = edtPickIdNo.getText().toString().trim();
        if (TextUtils.isEmpty(pickName)) {
            ToastUtils.showTips(activity, "请输入提货人姓名");
            return;
        }
        if (TextUtils.isEmpty(pickIdNo)) {
            ToastUtils.showTips(activity, "请输入提货人身份证");
            return;
        }
        // When isNotFastClick returns false, the tap is dropped without any message.
        if (IsAvailable.isNotFastClick()) {
            showDefineDialog();
        }
    }
    private void showDefineDialog() {
        PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(activity);
        payPwdInputDialog.showInputDialog();
        // Once the password is entered, a new progress dialog is stored in the dialog field so the
        // submit callbacks close this one, and not the earlier loading dialog.
        payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
            @Override
            public void onInPutFinish(String pwd) {
                dialog = ProgressDialog.show(activity, "", "正在加载...");
                DataManipulationUp(pwd);
            }
        });
    }

    //提货
    private void DataManipulationUp(String pwd) {
        comments = beizhuEt.getText().toString().trim();
        // Builds the pickup request with type "1", the order uuid, the chosen store's id, the
        // comments, the pickup name and the entered password; the unused positions get empty
        // strings.
        ZpickOrderParm msg = new ZpickOrderParm(uid, phone,
                "1", orderBean.getUuid(),
                storeInfo.getId(), "", "", comments,
                pickName,
                "", "", "", "", "", pwd);
        // The ID number is not a constructor argument, so it is attached with its own setter
        // before the request is handed over.
        msg.setPickIdNo(pickIdNo);
        // Both result callbacks close the progress dialog first, so it never stays on screen after
        // a reply.
        new ZSubmitOrderService(activity, msg, new ZSubmitOrderService.OnDeliveryOrderListener() {
            @Override
            public void onSubmitDeliveryOrderSuccess(String shippingCosts) {
                if (dialog != null) dialog.dismiss();
                // On success a "sp_f" entry is written to the private preferences file "sp_f"
                // before the pickup tip is shown with "1".
                SharedPreferences mySharedPreferences = getSharedPreferences("sp_f", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("sp_f", "sp_f");
                editor.apply();
                ToastUtils.showTips_For_Pick(activity, "1");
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
     * With true the button is enabled and reads "确认提货"; with false it is disabled and reads
     * "操作中……".
     */
    private void btnControl(boolean isSel) {
        commitBtn.setEnabled(isSel);
        if (isSel) commitBtn.setText("确认提货");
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
