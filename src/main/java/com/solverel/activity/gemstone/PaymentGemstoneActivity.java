/*
 * Lets the user pay the rest of a gemstone order from their account balance. onCreate shows the
 * order passed as a serialized extra and loads the default mailing address. Each onResume reloads
 * the balance and the coupon count, and the coupon request's onFinish runs processCouponDisplay,
 * which sets payS, the amount due shown in needMoney. Submitting checks the delivery way, the
 * balance against payS and the pay-password status; for mail delivery it also needs an address and
 * a photo, which is uploaded first. The password dialog then posts the order, reading the amount
 * back from needMoney's text.
 */
package com.solverel.activity.gemstone;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MailAddressListActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.couponbean.AvailableCouponsView;
import com.solverel.entity.Address;
import com.solverel.entity.GemstOrderEntity;
import com.solverel.entity.UserCoupon;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.UploadFileService;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DialogUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.UserInfoUtil;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.SelectPicForPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 宝石支付窗口的设计
 *
 */

public class PaymentGemstoneActivity extends BasemActivity {

    /**
     * Views bound in initView; onCreate calls it before anything else touches them, and
     * setListener attaches handlers only after initData and hindShow have run.
     */
    private LinearLayout llPostContainer, btnBack, llPhoto, couponContainer, phy_Lay, payUserLay;
    private TextView btnSubmit, proName, proDesc, proMoney, orderShop, orderUser, userPhone, totalMoney, paidMoney,
            needMoney, tvUserInfo, tvUserAddress, tvUsestate, tvUseDescState, tvUseableCount, balance, chargeLay;
    private RadioGroup rgBoughtWay;
    private ImageView proIcon, ivUserPhoto;
    private GemstOrderEntity pdtEntity;
    private UserPrivate userInfos;
    private Address address;
    private ProgressDialog dialog;
    /**
     * payS is the amount due as text and is written only by processCouponDisplay; submit compares
     * it with the balance, and the success screen receives it as "prePay". deviceId is sent with
     * the order and is part of the signed key.
     */
    private String name, uid, storeId, payS, deviceId, more, phone;
    /**
     * Mailing address text from the default or chosen address; sent as address_youji only when
     * tiType is "2".
     */
    String postAddress;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
    /**
     * mailId stays empty until an address is found or picked, and mail delivery refuses to submit
     * while it is empty; picPath and name come from the camera step, newPicPath is the saved copy
     * that must exist before a mail submit, and pic holds the upload result sent as pic_url.
     */
    private String mailId = "", picPath = "", newPicPath, pic;
    /**
     * Delivery way: "0" means none chosen and blocks submit, "1" is store pickup, "2" is mail;
     * only the radio listener changes it.
     */
    private String pickUpWay = "0";
    /**
     * Remaining amount before any coupon, computed once in initData from the order total and
     * deposit; processCouponDisplay rounds it to two places when no coupon applies.
     */
    private double payM;
    /**
     * Request code shared with the permission proxy, which routes grant and deny for it to the two
     * annotated methods below.
     */
    protected static final int REQUECT_CODE_SDCARD = 208;
    /**
     * Request code that onActivityResult treats as the camera result when resultCode is RESULT_OK.
     */
    protected static final int TAKE_PHOTO = 101;
    /**
     * Selected coupon; null means none, and then couponId is left out of the order request.
     */
    private UserCoupon objUserCoupon = null;// 优惠券
    /**
     * Lets only the first coupon response replace objUserCoupon with the server's default, so
     * later onResume refreshes keep whatever the user picked or cleared.
     */
    private boolean isFirst = true;
    private SelectPicForPicPopupWindow menuWindow;

    /**
     * Camera image shown in ivUserPhoto; recycled in onDestroy.
     */
    private Bitmap bitmap;

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes on any button; only the take-photo button goes on to request
            // permissions.
            menuWindow.dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                takephoto();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // initData must run after initView because it fills those views, and before hindShow
        // because hindShow reads pdtEntity's category; hindShow with the initial "0" matches
        // neither branch, so the layout's own visibilities stay until a radio button is chosen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gemstone);
        Intent intent = getIntent();
        logo l = new logo(PaymentGemstoneActivity.this);
        deviceId = l.getDeviceId(this);
        uid = l.Login_();
        phone = l.Login_phone();
        // Passed through unchanged to SubscribeSuccessActivity after a successful order.
        more = intent.getStringExtra("more");

        initView();
        initData();
        hindShow(pickUpWay);
        setListener();
    }

    private void initView() {
        btnSubmit = (TextView) findViewById(R.id.btn_order_payment_submit);
        btnBack = (LinearLayout) findViewById(R.id.btn_gemstone_payment_back);
        proIcon = (ImageView) findViewById(R.id.gemst_order_details_productpic);
        proName = (TextView) findViewById(R.id.gemst_order_payment_pdtname);
        proDesc = (TextView) findViewById(R.id.gemstone_ordder_pay_coments);
        proMoney = (TextView) findViewById(R.id.gemst_order_payment_residuemony);
        orderShop = (TextView) findViewById(R.id.gemstone_order_payment_shop);
        orderUser = (TextView) findViewById(R.id.gemstone_order_payment_user);
        userPhone = (TextView) findViewById(R.id.gemstone_order_payment_phone);
        totalMoney = (TextView) findViewById(R.id.order_payment_total_money);
        paidMoney = (TextView) findViewById(R.id.order_gemstone_paid);
        needMoney = (TextView) findViewById(R.id.payment_order_lastmoney);
        rgBoughtWay = (RadioGroup) findViewById(R.id.rg_way_of_pay_product);
        payUserLay = (LinearLayout) findViewById(R.id.gemstone_payment_physicuser);
        llPostContainer = (LinearLayout) findViewById(R.id.order_by_buy_mail_payment);
        tvUserInfo = (TextView) findViewById(R.id.gemstone_payment_user_info);
        tvUserAddress = (TextView) findViewById(R.id.gemstone_payment_user_buy_address);
        ivUserPhoto = (ImageView) findViewById(R.id.btn_edit_mail_img_payment);
        llPhoto = (LinearLayout) findViewById(R.id.btn_edit_mail_ll_photo);
        balance = (TextView) findViewById(R.id.payment_order_balance);
        phy_Lay = (LinearLayout) findViewById(R.id.gemstone_payment_physic_lay);
        tvUseableCount = (TextView) findViewById(R.id.discount_coupon_number);
        tvUsestate = (TextView) findViewById(R.id.tv_discount_description);
        tvUseDescState = (TextView) findViewById(R.id.tv_discount_desc);
        couponContainer = (LinearLayout) findViewById(R.id.ll_use_coupon_pay);
        chargeLay = (TextView) findViewById(R.id.payment_order_charge);
    }

    /**
     * The intent must carry a GemstOrderEntity under "gemstorder"; this method, hindShow, the
     * coupon request and the submit path all dereference pdtEntity.
     */
    private void initData() {
        // 接收宝石实体
        pdtEntity = (GemstOrderEntity) getIntent().getSerializableExtra("gemstorder");
        // 总金额 - 已付款
        payM = ArithmeticUtil.subDouble(pdtEntity.getMoney_total(), pdtEntity.getMoney_dingjin());
        imageLoader.displayImage(pdtEntity.getEmerald_url_pic_list(), proIcon, options);
        proName.setText(pdtEntity.getEmerald_name());
        proDesc.setText(pdtEntity.getEmerald_desc());
        // Pickup shop id, sent as id_shop and included in the signed key.
        storeId = pdtEntity.getId_shop_tihuo();
        orderShop.setText(pdtEntity.getCname());
        orderUser.setText(pdtEntity.getName_shouhuo());
        userPhone.setText(pdtEntity.getPhone_shouhuo());
        totalMoney.setText("￥ " + pdtEntity.getMoney_total());
        paidMoney.setText("￥ " + pdtEntity.getMoney_dingjin());
        proMoney.setText("￥ " + pdtEntity.getEmerald_money_desc());

        // Asynchronous; mailId stays empty until the address callback runs.
        DataManipulationRefreshAddress();
    }

    private void setListener() {
        MyClickListener clickListener = new MyClickListener();
        btnSubmit.setOnClickListener(clickListener);
        btnBack.setOnClickListener(clickListener);
        rgBoughtWay.setOnCheckedChangeListener(new MyCheckedChangedListener());
        llPostContainer.setOnClickListener(clickListener);
        llPhoto.setOnClickListener(clickListener);
        couponContainer.setOnClickListener(clickListener);
        chargeLay.setOnClickListener(clickListener);
    }

    /**
     * Asks for storage and camera together under REQUECT_CODE_SDCARD; the result returns through
     * onRequestPermissionsResult and the proxy, and only the grant path opens the camera.
     */
    protected void takephoto() {
        // 打开系统照相机
        // Android 6.0 必须主动申请权限
        MPermissions.requestPermissions(PaymentGemstoneActivity.this, REQUECT_CODE_SDCARD,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions so the proxy can call requestSdcardSuccess or
        // requestSdcardFailed; without it nothing follows the system prompt.
        MPermissions.onRequestPermissionsResult(PaymentGemstoneActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // 系统拍照
        String[] result = DialogUtil.takePhoto(this);
        // takePhoto returns the file name and the capture path, and onActivityResult later needs
        // both: name to build the saved copy's name without ".jpg", and picPath to read the image.
        name = result[0];
        picPath = result[1];
    }

    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        // 权限被拒绝
        ToastHelper.showCenterToast("未授予权限，不能使用此功能。");
    }

    /**
     * 去除界面上的一些显示
     */
    private void hindShow(String ti_type) {
        if (!ExampleUtil.isEmpty(pdtEntity.getEmerald_category())) {
            if ("9".equals(pdtEntity.getEmerald_category())) {
                if ("1".equals(ti_type)) {
                    phy_Lay.setVisibility(View.VISIBLE);
                    payUserLay.setVisibility(View.VISIBLE);
                    llPostContainer.setVisibility(View.GONE);
                } else if ("2".equals(ti_type)) {
                    payUserLay.setVisibility(View.GONE);
                    phy_Lay.setVisibility(View.GONE);
                    llPostContainer.setVisibility(View.VISIBLE);
                }
                return;
            }
            if ("1".equals(ti_type)) {
                payUserLay.setVisibility(View.VISIBLE);
                llPostContainer.setVisibility(View.GONE);
                phy_Lay.setVisibility(View.VISIBLE);
            } else if ("2".equals(ti_type)) {
                payUserLay.setVisibility(View.GONE);
                llPostContainer.setVisibility(View.VISIBLE);
                phy_Lay.setVisibility(View.GONE);
            }
        }
    }

    class MyCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the two delivery buttons change pickUpWay; for example, checking the mail
            // button sets "2", which shows llPostContainer and hides the pickup views.
            switch (checkedId) {
                case R.id.btn_way_of_pay_buy_mail:
                    pickUpWay = "2";
                    hindShow(pickUpWay);
                    break;
                case R.id.btn_way_of_physic_pay_store:
                    pickUpWay = "1";
                    hindShow(pickUpWay);
                    break;
            }
        }
    }

    /**
     * 宝石下单
     */
    private void manipultionOrderWithCoupon(String phone, String payPwd, String money, String emerald_uuid,
                                            String tiType, String couponId, String pic_url, String address_youji, String deviceId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        String s_url = "https://m.jewel.example/Jewellery/ReserveOrPurchase";// 宝石下单
        rp.put("operationType", "1");
        rp.put("phone", phone);
        rp.put("pwd", payPwd);
        rp.put("money", money);
        rp.put("emerald_id", emerald_uuid);
        rp.put("id_shop", storeId);
        rp.put("deviceId", deviceId);
        rp.put("tiType", tiType);// 配送方式

        if (null != objUserCoupon) {
            rp.put("couponId", couponId);
        }

        if ("2".equals(tiType)) {
            rp.put("pic_url", pic_url);// 照片路径
            rp.put("address_youji", address_youji);// 邮寄地址
        }
        rp.put("versions", "5.30");// 版本号

        // 键值对
        Map<String, String> map = new HashMap<String, String>();
        map.put("operationType", "1");
        map.put("phone", phone);
        map.put("pwd", payPwd);
        map.put("money", money);
        map.put("emerald_id", emerald_uuid);
        map.put("id_shop", storeId);
        map.put("deviceId", deviceId);
        map.put("tiType", tiType);
        map.put("versions", "5.30");

        // The key is derived only from the nine entries in map, formatted and then passed through
        // EncryDataUtils with the action name "ReserveOrPurchase".
        String key = ExampleUtil.formatUrlMap(map, true, true);
        key = EncryDataUtils.encryData(key, "ReserveOrPurchase");
        rp.put("key", key);
        client.post(s_url, rp, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status "1001" means success: the success screen opens with buytype "2", payS
                    // and more, and finishOtherActivity is called with MainActivity. "1002" shows
                    // the server message, and "1003" leaves the current login state and shows the
                    // remote-login warning. Any other status does nothing, and a missing field
                    // lands in the catch.
                    if (response.get("status").toString().equals("1001")) {
                        Intent intent = new Intent(is, SubscribeSuccessActivity.class);
                        intent.putExtra("buytype", "2");
                        intent.putExtra("prePay", payS);
                        intent.putExtra("more", more);
                        startActivity(intent);
                        AppManager.getInstance().finishOtherActivity(MainActivity.class);
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastHelper.showCenterToast(response.get("message").toString());
                    } else if (response.get("status").toString().equals("1003")) {
                        CustomDialogUtils.exitCurrentState(is);
                        WarnDialogUtils.showRemoteLogin(is, response.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures reach only the superclass; no message is shown, and the
                // progress dialog is closed in onFinish.
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // dialog is created in onInPutFinish just before this request is sent.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * 跳转到充值界面
     */
    public void jumpTo(String title) {
        UserInfoUtil.manilationRecharge(is, title);
    }

    /**
     * 当用户的余额比支付的余额充足显示 输入支付密码
     */
    protected void showDefineDialog() {
        // Resets the submit button, which the mail path disabled during the photo upload.
        btnSubmit.setText("确认支付");
        btnSubmit.setEnabled(true);
        PayPwdInputDialog paySetDialog = new PayPwdInputDialog(is);
        paySetDialog.showInputDialog();
        paySetDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {

            @Override
            public void onInPutFinish(String pwd) {
                dialog = ProgressDialog.show(PaymentGemstoneActivity.this, "", "正在加载...");
                // The amount is read from the label processCouponDisplay wrote, so "￥700.00"
                // becomes "700.00" and the money sent matches payS as displayed.
                String money = needMoney.getText().toString().replace("￥", "").trim();
                // When no coupon is selected, this value is not put into the request.
                String couponId = (objUserCoupon == null) ? "-1" : objUserCoupon.getUser_coupon_uuid();
                manipultionOrderWithCoupon(phone, pwd, money, pdtEntity.getEmerald_uuid(), pickUpWay, couponId, pic,
                        postAddress, deviceId);
            }
        });
    }

    /**
     * 获取用户的信息表
     */
    private void DataManipulationCollection() {
        // Loads the account record into userInfos and shows its balance; until this callback has
        // run, the submit button does nothing past the delivery-way check.
        CommonInterface commonInstance = new CommonInterface(PaymentGemstoneActivity.this);
        commonInstance.userNetInfo(phone);
        commonInstance.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {

            @Override
            public void setUserInfoListener(UserPrivate userInfo) {
                userInfos = userInfo;
                // 显示余额
                balance.setText(userInfos.getMoney());

            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onResume() {
        // Both requests repeat on every resume, so balance and coupon count refresh after
        // returning from the recharge or coupon screens; the isFirst guard keeps the user's coupon
        // choice.
        super.onResume();
        // 获取支付信息
        DataManipulationCollection();
        // 请求用户的优惠券
        DataManipulationCouponNumber();
    }

    // 触发器接收
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The coupon and address screens are both started with request code 200, so only
        // resultCode tells them apart: 400 carries a chosen coupon, 600 clears it, and 300 carries
        // an address. The camera result is handled first, under RESULT_OK and TAKE_PHOTO.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    bitmap = DialogUtil.getBitmap(data, picPath);
                    // name must have been set by requestSdcardSuccess; its ".jpg" suffix is
                    // dropped before saving, and the returned path is what submit checks for.
                    newPicPath = DialogUtil.saveBitmapFromCamera(bitmap, name.replace(".jpg", ""));
                    ivUserPhoto.setImageBitmap(bitmap);
                    break;
            }
        }
        //接收优惠券
        if (400 == resultCode) {
            objUserCoupon = (UserCoupon) data.getSerializableExtra("coupon");
            processCouponDisplay(objUserCoupon);
        } else if (600 == resultCode) {// 不使用优惠券
            objUserCoupon = null;
            tvUseDescState.setVisibility(View.GONE);
            tvUsestate.setText("未使用");
            // A coupon replaces totalMoney's text with the discounted total, so clearing it
            // restores the order's original total before the amount due is recomputed.
            totalMoney.setText("￥ " + pdtEntity.getMoney_total());
            processCouponDisplay(objUserCoupon);
        } else if (300 == resultCode) {// 收货地址
            Address addressGms = (Address) data.getSerializableExtra("mail_address");
            if (null != addressGms) {
                tvUserInfo.setVisibility(View.VISIBLE);
                tvUserAddress.setTextColor(Color.parseColor("#333333"));
                tvUserAddress.setGravity(Gravity.CENTER_VERTICAL);
                postAddress = addressGms.getAddress();
                StringBuilder sb = new StringBuilder(phone);
                mailId = addressGms.getId();
                // The phone is masked with StringBuilder.replace(3, 7, "****"), so "13812345678"
                // becomes "138****5678".
                tvUserInfo.setText(addressGms.getName() + "    " + sb.replace(3, 7, "****"));
                tvUserAddress.setText(postAddress);
            }
        }
    }

    /**
     * 获取默认地址
     */
    private void DataManipulationRefreshAddress() {
        // The listener is attached before manipulationReceiveAddress is called at the end. A
        // parsed address with an empty id is handled like a failure: the add-address prompt is
        // shown and mailId is cleared, which keeps mail delivery from submitting.
        CommonInterface commonIns = new CommonInterface(this);
        commonIns.setOnRecevieAddressListener(new CommonInterface.OnRecevieAddressListener() {

            @Override
            public void onSuccess(String userAddressList) {
                address = JSON.parseObject(userAddressList, Address.class);
                if (address != null && !ExampleUtil.isEmpty(address.getId())) {
                    tvUserInfo.setVisibility(View.VISIBLE);
                    tvUserAddress.setTextColor(Color.parseColor("#333333"));
                    tvUserAddress.setGravity(Gravity.CENTER_VERTICAL);
                    postAddress = address.getAddress();
                    StringBuilder sb = new StringBuilder(phone);
                    mailId = address.getId();
                    // The name is optional; without it only the masked phone is shown.
                    if (!ExampleUtil.isEmpty(address.getName())) {
                        tvUserInfo.setText(address.getName() + "    " + sb.replace(3, 7, "****"));
                    } else {
                        tvUserInfo.setText(sb.replace(3, 7, "****"));
                    }
                    tvUserAddress.setText(postAddress);
                } else {
                    tvUserInfo.setVisibility(View.GONE);
                    tvUserAddress.setText("点击添加地址");
                    tvUserAddress.setTextColor(Color.parseColor("#FF5D38"));
                    tvUserAddress.setGravity(Gravity.CENTER);
                    mailId = "";
                }
            }

            @Override
            public void onFailure(String status, String reason) {
                tvUserInfo.setVisibility(View.GONE);
                tvUserAddress.setText("点击添加地址");
                tvUserAddress.setTextColor(Color.parseColor("#FF5D38"));
                tvUserAddress.setGravity(Gravity.CENTER);
                mailId = "";
            }

            @Override
            public void onFinish() {
            }
        });
        commonIns.manipulationReceiveAddress(uid, phone);
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Submit checks run in this order, and each failure returns or shows a prompt:
            // delivery way, loaded user info, balance against payS (too little opens recharge),
            // pay password set, then for mail delivery an address and a saved photo. Store pickup
            // goes straight to the password dialog; mail delivery gets it only after the upload
            // succeeds.
            switch (v.getId()) {
                case R.id.btn_edit_mail_ll_photo:
                    //照相机
                    menuWindow = new SelectPicForPicPopupWindow(PaymentGemstoneActivity.this, itemsOnClick);
                    menuWindow.showAtLocation(btnSubmit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    break;
                case R.id.btn_gemstone_payment_back:
                    finish();
                    // 返回
                    break;
                case R.id.btn_order_payment_submit:
                    if ("0".equals(pickUpWay)) {
                        ToastUtils.showTips(PaymentGemstoneActivity.this, "请选择配送方式！");
                        return;
                    }
                    if (userInfos != null) {

                        if (ArithmeticUtil.strcompareTo2(userInfos.getMoney(), String.valueOf(payS))) {
                            if (userInfos.getPayPwdStatus()) {
                                if ("1".equals(pickUpWay)) {
                                    showDefineDialog();
                                } else if ("2".equals(pickUpWay)) {
                                    if (ExampleUtil.isEmpty(mailId)) {
                                        ToastUtils.showTips(PaymentGemstoneActivity.this, "请添加收货地址");
                                        return;
                                    }
                                    if (ExampleUtil.isEmpty(newPicPath)) {
                                        ToastUtils.showTips(PaymentGemstoneActivity.this, "请上传本人照片！");
                                        return;
                                    }
                                    // 如果首先要上传照片
                                    try {
                                        // The button stays disabled while the upload runs so it
                                        // cannot be pressed again; the upload callbacks or
                                        // showDefineDialog turn it back on, and the catch does so
                                        // if starting the upload throws.
                                        btnSubmit.setEnabled(false);
                                        btnSubmit.setText("正在操作……");
                                        gemstoneUpDatePic();
                                    } catch (Exception e) {
                                        btnSubmit.setEnabled(true);
                                        btnSubmit.setText("确认支付");
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                // 设置支付密码
                                WarnDialogUtils.showTipsForPwd(PaymentGemstoneActivity.this);
                            }
                        } else {// 余额不足 点击充值按钮
                            jumpTo("账户余额不足，请充值");
                        }
                    }
                    break;
                case R.id.order_by_buy_mail_payment:// 快递方式
                    // 进入地址选择界面
                    startActivityForResult(
                            new Intent(PaymentGemstoneActivity.this, MailAddressListActivity.class), 200);
                    break;
                case R.id.ll_use_coupon_pay:

                    // The coupon screen gets the product id, the current selection and product
                    // type "4", and answers with resultCode 400 or 600.
                    Intent inCoupon = new Intent();
                    inCoupon.setClass(PaymentGemstoneActivity.this, AvailableCouponsView.class);
                    // 添加产品ID
                    inCoupon.putExtra("product_id", pdtEntity.getEmerald_uuid());
                    inCoupon.putExtra("ke", "");
                    inCoupon.putExtra("coupon", objUserCoupon);
                    inCoupon.putExtra("product_type", "4");// 4 宝石
                    startActivityForResult(inCoupon, 200);
                    break;
                case R.id.payment_order_charge:
                    UserInfoUtil.toCharge(PaymentGemstoneActivity.this, "1", "1", false);
                    break;
            }
        }
    }

    /**
     * 获取用户优惠券个数操作
     */
    protected void DataManipulationCouponNumber() {
        // Asks for coupons usable on this gemstone, type "4". The response JSON gives the count in
        // "able" and a default coupon in "Coupon"; the default is applied only on the first
        // response, and parse errors are only printed.
        CommonInterface commonIns = new CommonInterface(is);
        commonIns.payOrderDefaultCoupon(uid, "", pdtEntity.getEmerald_uuid(), "4");// 4 宝石
        commonIns.setOnPayOrderCouponListener(new CommonInterface.OnPayOrderCouponListener() {
            @Override
            public void onSuccess(String jobj) {
                try {
                    JSONObject obj = new JSONObject(jobj);
                    tvUseableCount.setText(obj.get("able") + "张可用");
                    if (isFirst) {
                        UserCoupon couponResult = JSON.parseObject(obj.get("Coupon").toString(), UserCoupon.class);
                        objUserCoupon = couponResult;
                        processCouponDisplay(couponResult);
                        isFirst = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String status, String postDatasReason) {

            }

            @Override
            public void onFinish() {
                // Runs however the request ends, so payS is set even when no coupon arrives.
                processCouponDisplay(objUserCoupon);
            }
        });
    }

    /**
     * 根据优惠券计算并显示应付金额
     */
    private void processCouponDisplay(UserCoupon result) {
        // With no coupon, payS is payM rounded to two places. With a coupon, the order total is
        // multiplied by the coupon's temp value and shown as the new total, and the deposit is
        // subtracted from it to give payS. Every caller passes objUserCoupon or the value just
        // stored in it, so the description read from objUserCoupon and the factor read from result
        // belong to the same coupon.
        if (null == result) {
            tvUseDescState.setVisibility(View.GONE);
            payS = ArithmeticUtil.roundStr(payM, 2);
        } else {
            tvUseDescState.setVisibility(View.VISIBLE);
            tvUsestate.setText(objUserCoupon.getZhekou_desc());
            String user_temp = result.getTemp();
            String temp = ArithmeticUtil.mulStr(pdtEntity.getMoney_total(), user_temp, 2);
            totalMoney.setText("￥ " + temp);
            payS = ArithmeticUtil.strSub(temp, pdtEntity.getMoney_dingjin(), 2);// 真实的金额
        }
        // needMoney is the label showDefineDialog later reads back as the amount to send.
        needMoney.setText("￥" + payS);
    }

    /**
     * 回收图片并记录状态
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps an already recycled image from being recycled again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Stores "x" under "isShow" in the default preferences each time this screen is destroyed.
        SharedPreferences mPerferences;
        mPerferences = PreferenceManager.getDefaultSharedPreferences(is);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("isShow", "x");
        mEditor.apply();
    }

    /**
     * 上传附加信息的照片
     */
    private void gemstoneUpDatePic() {

        // Uploads the saved photo with uid and type "2". On success the returned string becomes
        // pic, later sent as pic_url, and the password dialog opens, but only when
        // AppUtil.isDismiss(is) is true; otherwise the button stays disabled. A failure re-enables
        // the button and shows the reason.
        new UploadFileService(UploadFileService.getParamInstance(this, uid, newPicPath, "2"),
                new UploadFileService.OnUploadFileListener() {
            @Override
            public void onUploadSuccess(String postDatas) {
                try {
                    pic = postDatas;
                    if (AppUtil.isDismiss(is)) {
                        // 在主线程的ui上执行
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnSubmit.setText("确认支付");
                                btnSubmit.setEnabled(true);
                                showDefineDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    btnSubmit.setText("确认支付");
                    btnSubmit.setEnabled(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadFailure(String status, String postDatasReason) {
                btnSubmit.setText("确认支付");
                btnSubmit.setEnabled(true);
                ToastHelper.showCenterToast(postDatasReason);
            }
        });
    }

}
