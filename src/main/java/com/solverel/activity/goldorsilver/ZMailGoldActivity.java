/*
 * Lets the user submit a mail-delivery pickup for an order passed in the "pdt_details" intent
 * extra. onCreate shows the order number, spec list and fees, and onResume loads the account
 * balance and pay-password status. The commit button runs a chain of checks, then uploads the
 * user's photo; only after the upload succeeds is a pay-password dialog shown, and its input sends
 * the order with the uploaded image URL. The address comes back from MailAddressListActivity with
 * result code 300, and the photo is taken after a camera and storage permission request routed
 * through MPermissions and its generated proxy.
 */
package com.solverel.activity.goldorsilver;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.activity.MailAddressListActivity;
import com.solverel.adapter.GuigeListAdapter;
import com.solverel.entity.Address;
import com.solverel.entity.UserPrivate;
import com.solverel.entity.ZOrderDetailBean;
import com.solverel.entity.ZpickOrderParm;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.UploadFileService;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.tool.ZSubmitOrderService;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DataUtils;
import com.solverel.utility.DialogUtil;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.SelectPicForPicPopupWindow;
import com.solverel.view.TopBarWhite;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class ZMailGoldActivity extends BasemActivity implements View.OnClickListener{
    private Activity activity; //上下文
    private ZOrderDetailBean orderBean; //前一页数据
    private TextView tvOrderNum;//订单编号
    private ImageView mailImage;//图标
    private TextView tvNoAds,tvUserName,tvUserAds,tvUserPhone;//默认收货地址显示
    private LinearLayout addressLay,mailChooseLay, verifyLay;//默认收货地址显示//邮寄方式
    private EditText beizhuEt;
    private TextView tvXuan;
    private TextView tvYanzheng;//身份信息
    private TextView tvBaoxian,tvYunFee,tvTotal;
    private Button commitBtn;
    private RecyclerView mRvGuigeList;
    private TextView verifyTv;

    private Address address;//收货地址信息
    private String newPicPath;//照片路径
    String comments;//客户备注

    private String phone,uid;

    /**
     * Overwritten by maniplutionUserInfo on each resume; until that callback arrives, executePick
     * compares this starting "0.0" against totalFee.
     */
    private String balanceAccount = "0.0";//账户余额字符串
    /**
     * Empty means no address has been chosen, and executePick blocks the submit while it stays
     * empty; initAddress sets it only from a non-null address.
     */
    private String mailId = "";//收货地址id
    /**
     * picUrl holds the upload result that becomes the order's verify image; totalFee is the raw
     * heji string from the order, not the formatted display value.
     */
    private String picUrl,totalFee;

    /**
     * Starts false, so a submit before user info loads shows the set-pay-password prompt.
     */
    private boolean isSetPayPwd;//是否设置支付密码

    private SelectPicForPicPopupWindow menuWindow; //实例化菜单
    private ProgressDialog dialog; //提示框

    CommonInterface commonInterface = new CommonInterface(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmail_gold);
        activity = this;
        // Stays up until one of the user-info callbacks started from onResume dismisses it.
        dialog = ProgressDialog.show(this, "", "正在加载...");

        logo l = new logo(activity);
        uid = l.Login_();//用户id
        phone = l.Login_phone();//电话

        Intent intent = getIntent();
        // The extra must be present, because orderBean is used on the next line and in setInfo.
        orderBean = (ZOrderDetailBean)intent.getSerializableExtra("pdt_details");
        totalFee = orderBean.getHeji();
        // initView must run first, since the listener, info and address steps all use its views;
        // address is still null here, so initAddress shows the no-address state.
        initView();
        setListener();
        setInfo();
        initAddress();
    }
    private void setListener(){
        mailChooseLay.setOnClickListener(this);
        verifyLay.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }
    private void setInfo(){
        tvOrderNum.setText(orderBean.getUuid());
        mRvGuigeList.setLayoutManager(new LinearLayoutManager(this));
        GuigeListAdapter adapter = new GuigeListAdapter(this,orderBean.getGuige_num());
        mRvGuigeList.setAdapter(adapter);
        tvBaoxian.setText(orderBean.getBaoxian_money()+"元");
        tvYunFee.setText(orderBean.getYun_money()+"元");
        // Formatting is for display only; totalFee keeps the unformatted value used in the balance
        // check.
        String heji = DataUtils.formatAmount(orderBean.getHeji());
        tvTotal.setText(heji+"元");
    }
    private void initView(){
        tvOrderNum=(TextView) this.findViewById(R.id.pickself_ordernum);
        mailImage=(ImageView) this.findViewById(R.id.verifity_image_ind);
        tvNoAds=(TextView) this.findViewById(R.id.no_address_info);
        addressLay=(LinearLayout) this.findViewById(R.id.addressinfo_lay);
        tvUserName=(TextView) this.findViewById(R.id.store_user_name);
        tvUserAds=(TextView) this.findViewById(R.id.store_address);
        tvUserPhone=(TextView) this.findViewById(R.id.store_tel);
        mailChooseLay=(LinearLayout) this.findViewById(R.id.mail_mail_storechoose);
        tvXuan=(TextView) this.findViewById(R.id.update_address_text);
        tvYanzheng=(TextView) this.findViewById(R.id.verifymail_over);
        verifyLay=(LinearLayout) this.findViewById(R.id.mail_mail_takephoto);
        verifyTv=(TextView) this.findViewById(R.id.veriti_text);
        tvBaoxian=(TextView) this.findViewById(R.id.pickmail_insurance_fee);
        tvYunFee=(TextView) this.findViewById(R.id.pickmail_feight_fee);
        tvTotal =(TextView) this.findViewById(R.id.pickmail_total_money);
        beizhuEt=(EditText) this.findViewById(R.id.user_mail_comments);
        commitBtn=(Button) this.findViewById(R.id.mailpick_up_btn);
        mRvGuigeList = this.findViewById(R.id.rv_guige_list);
        TopBarWhite rl_back = this.findViewById(R.id.pickmail_title); //标题栏
        // Only the left button has an action, and it closes the screen; the right button does
        // nothing.
        rl_back.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                ZMailGoldActivity.this.finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so a balance or password status that changed while the screen
        // was in the background is current before the next submit.
        maniplutionUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.mail_mail_storechoose:
                Intent intent = new Intent();
                intent.setClass(this, MailAddressListActivity.class);
                // Request code 200 is passed, but onActivityResult checks only the result code 300
                // when reading the chosen address.
                startActivityForResult(intent, 200);
                break;
            case R.id.mail_mail_takephoto:
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicForPicPopupWindow(this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation(this.findViewById(R.id.activity_mail_goodz),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // All checks and the upload start from here.
            case R.id.mailpick_up_btn:
                executePick();
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 300 is treated as an address pick carrying a "mail_address" extra;
        // the request code is not checked.
        if(resultCode==300){
            address=(Address) data.getSerializableExtra("mail_address");
            initAddress();
        }
        // picPath and name were set by requestSdcardSuccess before the camera ran; the bitmap is
        // saved under the name with ".jpg" removed, so "a.jpg" becomes "a", and the label switches
        // to the edit state.
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO){
            Bitmap bitmap = DialogUtil.getBitmap(data, picPath);
            newPicPath = DialogUtil.saveBitmapFromCamera(bitmap, name.replace(".jpg", ""));
            mailImage.setImageResource(R.drawable.gengduo_jiantou);
            tvYanzheng.setVisibility(View.VISIBLE);
            verifyTv.setText("修改");
            verifyTv.setTextColor(Color.parseColor("#999999"));
        }
    }
    /**
     * Called once from onCreate and again after each address pick, switching between the filled
     * address block and the no-address hint.
     */
    private void initAddress() {
        if (address != null) {
            mailId = address.getId();
            addressLay.setVisibility(View.VISIBLE);
            tvNoAds.setVisibility(View.GONE);
            tvUserName.setText(address.getName());
            tvUserAds.setText(address.getAddress());
            tvUserPhone.setText(address.getDianhua());
            tvXuan.setText("修改");
        } else {
            tvXuan.setText("选择");
            addressLay.setVisibility(View.GONE);
            tvNoAds.setVisibility(View.VISIBLE);
        }
    }
    //提交提货单
    private void executePick(){
        // Checks run in a fixed order (balance, then pay password, then address, then photo), and
        // the first one that fails shows its own message and stops the submit.
        if (ArithmeticUtil.strcompareTo2(balanceAccount, totalFee)) {
            // 未设置支付密码,去设置支付密码
            if (isSetPayPwd) {
                if (!ExampleUtil.isEmpty(mailId)) {
                    if (newPicPath!=null) {
                        //2:邮寄提货
                        btnControl(false);
                        if (IsAvailable.isNotFastClick()) {
                            try {
                                DataReceiver_forPic();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        ToastUtils.showTips(this, "请上传本人照片！");
                    }
                }else{
                    ToastUtils.showTips(this, "请添加收货地址");
                }
            }else {
                WarnDialogUtils.showTipsForPwd(this);
            }
        }else {
            WarnDialogUtils.jumpToFcharge(this, "账户余额不足，请充值");
        }
    }
    /**
     * 上传图片
     */
    private void DataReceiver_forPic() {
        new UploadFileService(
                UploadFileService.getParamInstance(this, uid, newPicPath, "1"), new UploadFileService.OnUploadFileListener() {

            @Override
            public void onUploadSuccess(String result) {
                try {
                    picUrl = result;
                    // UI changes after a successful upload are posted to the main thread with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnControl(true);
                            showDefineDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadFailure(String status, String error) {
                ToastHelper.showCenterToast(error);
                btnControl(true);

            }
        });
    }
    //启动支付密码提示框
    private void showDefineDialog(){
        PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(activity);
        payPwdInputDialog.showInputDialog();
        payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
            @Override
            public void onInPutFinish(String pwd) {
                // Reassigns the shared progress dialog so that the submit callbacks can dismiss
                // it.
                dialog = ProgressDialog.show(ZMailGoldActivity.this.activity, "", "正在加载...");
                DataManipulationUp(pwd);
            }
        });
    }
    //处理提交数据
    private void DataManipulationUp(String pwd) {
        comments=beizhuEt.getText().toString().trim();//客户备注
        //提交并返回信息
        String uid = this.uid;
        String phone = this.phone;
        String yonghu_uuid = orderBean.getUuid();
        // address is non-null here, because executePick needs a non-empty mailId, and mailId is
        // only set from a non-null address.
        String address_id = address.getId();
        String reqcomment = this.comments;
        String verify_image = picUrl;
        // Type "2" selects mail pickup; the user, order uuid, address id, comment, image URL and
        // password are filled in, and every other field is sent as an empty string.
        ZpickOrderParm parm = new ZpickOrderParm(uid, phone, "2",
                yonghu_uuid, "", address_id,
                "", reqcomment,"","","","",verify_image,"",pwd);

        ZSubmitOrderService.OnDeliveryOrderListener o = new ZSubmitOrderService.OnDeliveryOrderListener() {

            @Override
            public void onSubmitDeliveryOrderSuccess(String result) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                // After a successful submit, the key "sp_f" is written into the "sp_f" preferences
                // file, and then the pickup result tip is shown.
                SharedPreferences mySharedPreferences = getSharedPreferences("sp_f", activity.MODE_PRIVATE);
                //实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                //用putString的方法保存数据
                editor.putString("sp_f", "sp_f");//(键，值)
                //提交当前数据
                editor.apply();

                ToastUtils.showTips_For_Pick(activity,"2");            }

            @Override
            public void onSubmitDeliveryOrderFailure(String status,
                                                     String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Status 1002 shows the server message, and 1003 clears the current login state
                // and shows the remote-login warning; any other status only dismisses the progress
                // dialog.
                if(status.equals("1002")){
                    ToastUtils.showTips(ZMailGoldActivity.this,error);
                }else if(status.equals("1003")){
                    CustomDialogUtils.exitCurrentState(ZMailGoldActivity.this);
                    WarnDialogUtils.showRemoteLogin(ZMailGoldActivity.this, error);
                }
            }


        };
        new ZSubmitOrderService(this, parm, o);
    }
    /**
     * 控制按钮是否可以选择
     *
     * @param canSelected
     */
    private void btnControl(boolean canSelected) {
        commitBtn.setEnabled(canSelected);
        if (canSelected) {
            commitBtn.setText("确认提货");
        } else {
            commitBtn.setText("操作中……");
        }
    }
    /**
     * 获取账户信息
     */
    private void maniplutionUserInfo(){
        // The request starts before the listener is set, and the result is delivered to whichever
        // listener is set when the response arrives.
        commonInterface.userNetInfo(phone);
        commonInterface.setUserInfoListener(new CommonInterface
                .ResponseUserInfoListener() {

            @Override
            public void setUserInfoListener(UserPrivate userInfo) {
                // Only the success callback updates the password status and balance; failure and
                // finish just dismiss the dialog and enable the button, which leaves the earlier
                // values in place.
                isSetPayPwd = userInfo.getPayPwdStatus();
                balanceAccount =userInfo.getMoney();
                if(dialog !=null){
                    dialog.dismiss();
                }
                btnControl(true);
            }

            @Override
            public void onFailure(String status) {
                if(dialog !=null){
                    dialog.dismiss();
                }
                btnControl(true);
            }

            @Override
            public void onFinish() {
                if(dialog !=null){
                    dialog.dismiss();
                }
                btnControl(true);
            }
        });
    }


    /*******************************照相功能****************************************************/
    // 图片路径
    private String picPath;
    // 图片名称
    private String name;

    /**
     * Request code checked in onActivityResult to recognise the camera result.
     */
    protected static final int TAKE_PHOTO = 101;// 拍照

    /**
     * Must equal the 208 handled by the generated permission proxy, which calls the annotated
     * success and failure methods below.
     */
    protected static final int REQUECT_CODE_SDCARD = 208;

    // 开始拍照
    protected void takephoto() {
        // Both storage and camera access are requested together, and the outcome arrives through
        // onRequestPermissionsResult.
        MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which dispatches to requestSdcardSuccess or
        // requestSdcardFailed by request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // DialogUtil.takePhoto returns the image name at index 0 and its path at index 1; both are
        // kept for saving the bitmap in onActivityResult.
        String[] result = DialogUtil.takePhoto(this);
        name = result[0];
        picPath = result[1];
    }

    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        ToastHelper.showToast("未授予权限，不能使用此功能。");
    }


    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes on any tap; only the take-photo button starts the permission
            // request and the camera.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    takephoto();
                    break;

                default:
                    break;
            }
        }
    };
}
