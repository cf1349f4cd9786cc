/*
 * Screen where the user chooses store pickup or mail delivery for gold or silver goods passed in
 * as JSON, sees the fees and submits a delivery order. onCreate parses the "params" extra into the
 * spec and goods lists, computes pickup totals and asks the server for a matching fee, whose reply
 * recomputes the totals for the current mode. Each onResume reloads the balance and pay-password
 * status, with the pick button disabled until that reply arrives. A tap on the button runs
 * executePick, which opens the password dialog directly for pickup, or after a photo upload for
 * mail; the entered password leads to DataManipulationUp, which sends the order. The fields
 * pickType, storeId, mailId, totalFee, matchFee and hqKe carry state between these steps.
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
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MailAddressListActivity;
import com.solverel.adapter.PickUpNormAdapter;
import com.solverel.entity.Address;
import com.solverel.entity.DeliveryOrder;
import com.solverel.entity.Etalon;
import com.solverel.entity.Goods;
import com.solverel.entity.NumModel;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.SubmitOrderService;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.UploadFileService;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DialogUtil;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.SortListUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.SelectPicForPicPopupWindow;
import com.solverel.view.TopBarWhite;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提货自提选择页
 */
public class PickUpGoodWayActivity extends BasemActivity {
	/**
	 * Request code that onActivityResult checks, together with RESULT_OK, to recognise the camera
	 * result.
	 */
	protected static final int TAKE_PHOTO = 101;
	/**
	 * Same code is read by the generated permission proxy to route grant and denial callbacks.
	 */
	protected static final int REQUECT_CODE_SDCARD = 208;// 权限

	private LinearLayout addressLay,updateAddressLay,verifiImg,normsLayDetails,normsListLay,mailFeeLay;//查看黄金/白银,规格信息单击区域,规格列表
    private RelativeLayout verifiLay,mMatchLay,matchWarn;
    private ListViewForScrollView normsListView;
    private ImageView normImage,mailLine,mailImage;
    private EditText remarkInfo,inviceName;
    private TextView totalKeText,noAddress,storeUserName,addressText,contactTel,updateText,insuranceFee,verifiText,verifyOverText,
            warnInfoText,pickTotalFee,pickFee,feightFee,matchFeeText,matchWarnText;
    private PhysicalStoreInfo storeInfo;
    private Address address;
    private Button mPickBtn;
	/**
	 * True means the spec list is collapsed, so the next tap expands it; initNormsList flips it
	 * after each toggle.
	 */
	private boolean isOpen=true;//查看规格信息
	private ProgressDialog dialog;//加载提示框
	private SelectPicForPicPopupWindow menuWindow;//选择照片的窗口
	/**
	 * Rebuilt on every executePick: guigeParams maps each etalon title to its ge value and
	 * goodsParams maps goods id to ke; both are sent as JSON strings in the DeliveryOrder.
	 */
	private Map<String,String> guigeParams,goodsParams;//规格,黄金参数集合
	private List<Goods> goodsList;//更改之前,提货物品的源数据
	private List<Etalon> normList;//更改之前,规格的一组数据集合
	/**
	 * Set only inside executePick, so it stays null until then; in the single-item case it can be
	 * goodsList itself rather than a copy.
	 */
	private List<Goods> goodsDq;//取去除到期物品的黄金集合
	/**
	 * pickType is "1" for pickup and "2" for mail. newPicPath must be set by the camera result
	 * before a mail order can be submitted, and picUrl then holds the uploaded URL. hqKe starts at
	 * "0" and takes the ke of items whose end_time is "0". balanceAccount is "0.0" until user info
	 * arrives, and empty mailId or storeId means nothing has been chosen yet.
	 */
	private String picUrl,pickType,phone,uid,goodType,totalKe,newPicPath,name,picPath,num,matchFee,//matchFee 配款手续费
			remark,invice,balanceAccount="0.0",mailId="",storeId="",hqKe="0";
	private boolean isSetPayPwd;// 设置支付密码
	//点击提货按钮之前的操作
	private void executePick(){
        // The order proceeds only when ArithmeticUtil.strcompareTo2 accepts balanceAccount against
        // totalFee; otherwise the user is sent to the recharge prompt.
        if (ArithmeticUtil.strcompareTo2(balanceAccount,totalFee)) {
            guigeParams = new HashMap<>();
            goodsParams = new HashMap<>();
            if(normList!=null){
                for (int i = 0; i < normList.size(); i++) {
                    guigeParams.put(normList.get(i).getTitle(), normList.get(i).getGe());
                }
            }
            if(goodsList!=null){
                // The single-item case runs only while hqKe is still "0". For example, one item
                // with ke "10" and end_time "0" sets hqKe to "10" and leaves goodsDq untouched, so
                // goodsParams stays empty; a later tap then skips this block because hqKe is no
                // longer "0".
                if(goodsList.size()==1){
                    if("0".equals(hqKe)){
                        if("0".equals(goodsList.get(0).getEnd_time())){
                            hqKe=goodsList.get(0).getKe();
                        }else{
                            hqKe="0";
                            goodsDq=goodsList;
                        }
                    }
                }else{
                    // The JSON round trip yields a separate list, so the removals below cannot
                    // reach goodsList.
                    String arr_dq = JSON.toJSON(goodsList).toString();
                    goodsDq = JSON.parseArray(arr_dq, Goods.class);
                    // Items with end_time "0" are taken out of goodsDq (goodsList keeps them, so a
                    // refused submit leaves the fees as shown) and their ke goes to hqKe. With
                    // several such items, the last one assigned wins.
                    for (int i = 0; i < goodsDq.size(); i++) {
                        if("0".equals(goodsDq.get(i).getEnd_time())){
                            hqKe=goodsDq.get(i).getKe();
                            goodsDq.remove(i);
                            // Stepping back re-examines slot i, which now holds the next element;
                            // for [A, B, C] with A and B both at end_time "0", A is removed, i
                            // returns to 0 and B is checked next.
                            i--;
                        }
                    }
                }
                // goodsDq is null here only when the single-item branch has never assigned it.
                if(goodsDq!=null){
                    for (int i = 0; i < goodsDq.size(); i++) {
                        goodsParams.put(goodsDq.get(i).getId(),goodsDq.get(i).getKe());
                    }
                }
            }
            // isSetPayPwd is filled by maniplutionUserInfo and stays false until that reply
            // arrives.
            if (isSetPayPwd) {//判断是否设置支付密码
                if("1".equals(pickType)){//自提
                    // storeId is set only by initStore once a store has been returned from the
                    // store page.
                    if(ExampleUtil.isEmpty(storeId)){
                        ToastUtils.showTips(this,"请选择提货店铺");
                    }else{
                        // The dialog opens only when IsAvailable.isNotFastClick returns true.
                        if(IsAvailable.isNotFastClick()){
                            showDefineDialog();
                        }
                    }

                }else{//邮寄
                    if(!ExampleUtil.isEmpty(mailId)){
                        // Mail needs both an address and a photo; the button is greyed before the
                        // upload and re-enabled either by the handler or by onUploadFailure.
                        if(newPicPath!=null){
                            btnControl(false);//按钮置灰
                            if(IsAvailable.isNotFastClick()){
                            try {
                                DataReceiver_forPic();//上传图片
                            } catch (Exception e) {
                                e.printStackTrace();
                                }
                            }
                        }else{
                            ToastUtils.showTips(this,"请上传本人照片！");
                        }
                    }else{
                        ToastUtils.showTips(this,"请添加收货地址");
                    }
                }
            } else {//指引去设置支付密码
                WarnDialogUtils.showTipsForPwd(this);
            }
        }else {
            WarnDialogUtils.jumpToFcharge(this, "账户余额不足，请充值");
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Pan mode moves the window so that the focused remark field stays visible above the
        // keyboard.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_pock_up_good_way);
		// initView must run first because setData writes into the views it looks up.
		initView();
		setData();
		setListener();
	}
	private void initView(){
		mPickBtn = (Button) findViewById(R.id.pick_up_btn);
		RadioGroup mPickRg =  findViewById(R.id.pick_up_way_rglay);
		addressLay=(LinearLayout) findViewById(R.id.addressinfo_lay);
		storeUserName = (TextView) findViewById(R.id.store_user_name);
		addressText = (TextView) findViewById(R.id.store_address);
		contactTel = (TextView) findViewById(R.id.store_tel);
		updateAddressLay=findViewById(R.id.mail_self_storechoose);
		updateText=findViewById(R.id.update_address_text);
        noAddress=findViewById(R.id.no_address_info);
        mailLine=findViewById(R.id.user_mailaddress_line);
        verifiLay=findViewById(R.id.user_mail_takephoto);
		verifiText=findViewById(R.id.veriti_text);
        verifyOverText=findViewById(R.id.verify_over);
        verifiImg=findViewById(R.id.mail_self_takephoto);
        totalKeText=findViewById(R.id.user_choose_grams);
        normsLayDetails=findViewById(R.id.mail_self_gramdetails);
        normsListLay=findViewById(R.id.norms_confirm_lay);
        normsListView=findViewById(R.id.norms_confirm_list);
        normImage=findViewById(R.id.norms_detailsimage);
        mailFeeLay=findViewById(R.id.mailfee_detaillay);
        pickFee=findViewById(R.id.pickup_service_charge);
        mailImage=findViewById(R.id.verifity_image_ind);
        mMatchLay=findViewById(R.id.match_feelay);
        matchFeeText=findViewById(R.id.pickup_service_match);
        matchWarn=findViewById(R.id.pickup_match_warn);
        matchWarnText=findViewById(R.id.pickup_warn_match);
        insuranceFee=findViewById(R.id.pickup_insurance_fee);
        feightFee=findViewById(R.id.pickup_feight_fee);
        pickTotalFee=findViewById(R.id.pickup_total_money);
        remarkInfo=findViewById(R.id.user_remark_comments);
        warnInfoText=findViewById(R.id.self_mail_warninfo);
        inviceName=findViewById(R.id.invice_name);
        TopBarWhite topBarWhite = (TopBarWhite) findViewById(R.id.pickway_title);
        // Keeps the remark to at most 100 characters.
        remarkInfo.addTextChangedListener(new EditChangedListener());
        mPickRg.setOnCheckedChangeListener(checkedListener);
		topBarWhite.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
			@Override
			public void onLeftClickListener() {
				finish();
			}

			@Override
			public void onRightClickListener() {

			}
		});
	}
	private void setListener(){
		MyClickListener myClickListener=new MyClickListener();
		mPickBtn.setOnClickListener(myClickListener);
        verifiImg.setOnClickListener(myClickListener);
        normsLayDetails.setOnClickListener(myClickListener);
        updateAddressLay.setOnClickListener(myClickListener);
	}
	private void setData(){
        // storeInfo and address are still null here, so both calls show the empty "choose" state.
        initStore();//默认显示实体店地址
        initAddress();//邮寄模式地址数据
		logo loginInfo = new logo(this);
		uid = loginInfo.Login_();
		phone = loginInfo.Login_phone();
		Intent intent = getIntent();
		// The extra is a JSON map with keys type, total, etalons and goods; if it is empty,
		// nothing is parsed and pickType stays unset.
		String jsonStr = intent.getStringExtra("params");
		// 检索到数据时解析
		if (!ExampleUtil.isEmpty(jsonStr)) {
			Map<String, Object> params = logo.getMapForJson(jsonStr);
			if (null != params) {
				//提货基本默认的必要数据接收
				goodType=params.get("type").toString();
				totalKe=params.get("total").toString();
                normList = JSON.parseArray(params.get("etalons").toString(), Etalon.class);
				goodsList = JSON.parseArray(params.get("goods").toString(), Goods.class);
				// Sorting happens before countMatchFee and before any adapter reads normList.
				normList = SortListUtils.sortStrMethod(normList);
				if(normList!=null&&normList.size()>0){
					// The reply is asynchronous, so initMail(false) below first computes totals
					// with an empty matchFee, which is treated as "0.00"; a positive reply later
					// reruns initMail with the real fee.
					countMatchFee(normList);
				}
                totalKeText.setText(totalKe);
                initMail(false);//默认自提方式
			}
		}
	}
	/**
	 * 规则与信息展开与收起逻辑
	 */
	private void initNormsList(boolean is) {
		// is true expands the list; a new adapter is built from normList on every expand.
		if(is){
            normsListLay.setVisibility(View.VISIBLE);
			PickUpNormAdapter adapter=new PickUpNormAdapter(normList,goodType,this);
			normsListView.setAdapter(adapter);
            normImage.setImageResource(R.drawable.top_details);
            isOpen=false;
		}else {
            normImage.setImageResource(R.drawable.bottom_details);
            normsListLay.setVisibility(View.GONE);
            isOpen=true;
		}
	}


	/**
	 * 自提/邮寄方式选择
	 * @param is=邮寄
	 */
	private void initMail(boolean is){
        // Address and store share the same views; initAddress or initStore overwrites this label
        // with "修改" when a selection exists for the chosen mode.
        updateText.setText("选择");
		if(is){
			// The fee count does not depend on pickType, so pickType can be set after it.
			mailCount(goodsList);
            initAddress();
            pickType="2";
            verifiLay.setVisibility(View.VISIBLE);
            mailLine.setVisibility(View.VISIBLE);
            mailFeeLay.setVisibility(View.VISIBLE);
            noAddress.setText(getResources().getString(R.string.mail_checkaddress));
            warnInfoText.setText(getResources().getString(R.string.mail_warn));
		}else{
            initStore();
			selfCount(goodsList);
            pickType="1";
            verifiLay.setVisibility(View.GONE);
            mailLine.setVisibility(View.GONE);
            mailFeeLay.setVisibility(View.GONE);
            noAddress.setText(getResources().getString(R.string.self_checkstore));
            warnInfoText.setText(getResources().getString(R.string.self_warn));
		}
	}

	/**
	 * 回调参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both pickers are started with request code 200, so the result code tells them apart: 300
        // for the address list and 600 for the store page.
        if (resultCode == 300) {//添加联系人页返回结果
            address = (Address) intent.getSerializableExtra("mail_address");
            initAddress();

        }else if(resultCode==600){//店铺页返回
            storeInfo = (PhysicalStoreInfo) intent.getSerializableExtra("storedata");
            initStore();
        }
        // Rebuilds the bitmap from the intent and picPath, then saves it under name without
        // ".jpg"; the saved path in newPicPath is what unlocks a mail submit.
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {//相机回调
            Bitmap newPic = DialogUtil.getBitmap(intent, picPath);
            newPicPath = DialogUtil.saveBitmapFromCamera(newPic, name.replace(".jpg", ""));
            mailImage.setImageResource(R.drawable.gengduo_jiantou);
            verifyOverText.setVisibility(View.VISIBLE);
            verifiText.setText("修改");
            verifiText.setTextColor(Color.parseColor("#999999"));
        }
    }


    /**
     * mailId is written only when an address exists; with none it keeps its previous value, "" at
     * first.
     */
    private void initAddress(){
        if(address!=null){
            mailId=address.getId();
            addressLay.setVisibility(View.VISIBLE);
            noAddress.setVisibility(View.GONE);
            storeUserName.setText(address.getName());
            addressText.setText(address.getAddress());
            contactTel.setText(address.getDianhua());
            updateText.setText("修改");
        }else{
            updateText.setText("选择");
            addressLay.setVisibility(View.GONE);
            noAddress.setVisibility(View.VISIBLE);
        }
    }
    private void initStore(){
        if (storeInfo!=null) {
            storeId=storeInfo.getId();
            addressLay.setVisibility(View.VISIBLE);
            noAddress.setVisibility(View.GONE);
            storeUserName.setText(storeInfo.getCname());
            addressText.setText(storeInfo.getAddress());
            contactTel.setText(storeInfo.getPhone());
            updateText.setText("修改");
        } else {
            updateText.setText("选择");
            addressLay.setVisibility(View.GONE);
            noAddress.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * 调取摄像头，先申请权限
	 */
	protected void takephoto() {
        // Storage and camera are asked for under one code; the outcome returns through
        // onRequestPermissionsResult and the proxy to requestSdcardSuccess or requestSdcardFailed.
        MPermissions.requestPermissions(PickUpGoodWayActivity.this, REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}

	// 权限回调
	@Override  
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions needs this forward to call the annotated grant and denial methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
    }  
      
    @PermissionGrant(REQUECT_CODE_SDCARD)  
    public void requestSdcardSuccess()  {
       // result[0] is the file name and result[1] the path; both are read back when the camera
       // result arrives.
       String[] result= DialogUtil.takePhoto(PickUpGoodWayActivity.this);
       name=result[0];
       picPath=result[1];
    }
    @PermissionDenied(REQUECT_CODE_SDCARD)  
    public void requestSdcardFailed() {
        ToastHelper.showToast("未授予权限，不能使用此功能。");  
    }

	// 照片上传完成后弹出支付密码框
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            btnControl(true);
            showDefineDialog();
            }
	};
	// 自提费用
    private double ke = 0.0;
    /**
     * Last computed total as a string, "0" until a count runs; executePick compares the balance
     * against it.
     */
    private String totalFee="0";
	/**
	 * Handling fee is the sum of ke times fee_ti, and the total is matchFee plus that fee at two
	 * decimals. For example, goods (ke 10, fee_ti 2) and (ke 5, fee_ti 4) give a fee of 40, so
	 * with matchFee "0.00" the total is 40 at two decimals.
	 */
	private void selfCount(List<Goods> goods) {
		ke = 0.0;
		if(ExampleUtil.isEmpty(matchFee)){
			matchFee="0.00";
		}
        double heji = 0.00;
        for (int i = 0; i < goods.size(); i++) {
            heji = ArithmeticUtil.addNormal(heji, ArithmeticUtil.mulNormal(goods.get(i).getKe(), goods.get(i).getFee_ti()));
            ke = ArithmeticUtil.addNormal(ke, goods.get(i).getKe());
        }
        String shouxu= String.valueOf(heji);
		//求和计算
        totalFee=ArithmeticUtil.strAdd(matchFee,shouxu,2);
        pickFee.setText(ArithmeticUtil.strRound(shouxu,2)+"元");
        matchFeeText.setText(ArithmeticUtil.strRound(matchFee,2)+"元");
        pickTotalFee.setText(totalFee+"元");
	}

	// 计算邮寄手续费
    private double shouxufei = 0;
	/**
	 * Adds to ke without resetting it, so callers must zero ke first, as mailCount does; the
	 * result is also kept in shouxufei.
	 */
	private double poundageCount(List<Goods> goods) {
		shouxufei = 0;
		for (int i = 0; i < goods.size(); i++) {
			shouxufei =  ArithmeticUtil.addNormal(shouxufei, ArithmeticUtil.mulNormal(goods.get(i).getKe(), goods.get(i).getFee_ti()));
            ke = ArithmeticUtil.addNormal(ke, goods.get(i).getKe());
		}
		return shouxufei;
	}
	// 邮寄费用
	private void mailCount(List<Goods> goods) {
        // Insurance is ke × 0.5 for gold (type "1") and ke / 100 otherwise, and freight is fixed
        // at 20. For example, 10 g of gold at fee_ti 2 gives a fee of 20, insurance of 5 and
        // freight of 20, so with no matching fee the total is 45.00.
        ke = 0.0;
        double baoxianfie;
		double yunfei = 20.0;//运费默认20
		shouxufei=poundageCount(goods);
		if ("1".equals(goodType)) {//金
			baoxianfie = ke*0.5;
		} else {//银
			baoxianfie =ke / 100.0;
		}
		if(ExampleUtil.isEmpty(matchFee)){
			matchFee="0.00";
		}
		// The sum is plain double arithmetic, and it is rounded only when turned into totalFee.
		double heji2 =shouxufei+ baoxianfie + yunfei+Double.valueOf(matchFee);
        totalFee=ArithmeticUtil.strRound(String.valueOf(heji2),2);
		String shouxu=ArithmeticUtil.strRound(String.valueOf(shouxufei),2);
        insuranceFee.setText(ArithmeticUtil.strRound(String.valueOf(baoxianfie), 2)+"元");
        matchFeeText.setText(ArithmeticUtil.strRound(matchFee, 2)+"元");
        pickTotalFee.setText(totalFee+"元");
        pickFee.setText(shouxu+"元");
        feightFee.setText(ArithmeticUtil.strRound(String.valueOf(yunfei), 2)+"元");
	}
	//计算配款手续费
	private void countMatchFee(List<Etalon> normList){
		if(normList!=null){
			for (int i = 0; i < normList.size(); i++) {
				if("1".equals(normList.get(i).getTitle())){
					num=normList.get(i).getGe();
				}
			}
            // commonInterface is shared with maniplutionUserInfo, which registers a separate
            // user-info listener on it.
            commonInterface.pickUpKe(num);
            commonInterface.setResponseListener(new CommonInterface.ResponseListener() {
                @Override
                public void onSuccess(String jsonString, String status) {
                    NumModel numEntity = JSON.parseObject(jsonString, NumModel.class);
                    matchFee=numEntity.getMoney();
                    // Only when strcompareTo holds for matchFee against "0" is the fee row shown
                    // and the totals for the current pickup mode recomputed with the new matchFee.
                    if(ArithmeticUtil.strcompareTo(matchFee,"0")){
                        mMatchLay.setVisibility(View.VISIBLE);
                        matchWarn.setVisibility(View.VISIBLE);
                        matchWarnText.setText(numEntity.getMsg());
                        initMail("2".equals(pickType));
                    }
                }
                @Override
                public void onFailure() {

                }
            });
		}
	}
	@Override
	protected void onResume() {
		// Runs on every return to the screen, including coming back from the pickers, so the
		// balance is refreshed and the button stays disabled until one of the three user-info
		// callbacks re-enables it.
		mPickBtn.setEnabled(false);
		dialog = ProgressDialog.show(this,"","正在加载...");
		maniplutionUserInfo();
		super.onResume();
	}
	/**
	 * 获取用户信息接口
	 */
    CommonInterface commonInterface=new CommonInterface(this);
	private void maniplutionUserInfo(){
        commonInterface.userNetInfo(phone);
        commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
            @Override
            public void setUserInfoListener(UserPrivate userInfo) {
                // These values feed the checks in executePick.
                isSetPayPwd = userInfo.getPayPwdStatus();
                balanceAccount = userInfo.getMoney();
                if (dialog != null) {
                    dialog.dismiss();
                }
                btnControl(true);//按钮可点击
            }
            @Override
            public void onFailure(String status) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                btnControl(true);//按钮可点击
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                btnControl(true);//按钮可点击
            }
        });
    }

	// 上传本人照片
	private void DataReceiver_forPic() {
        // Uploads newPicPath for uid with type "1"; on success the URL goes into picUrl, which
        // DataManipulationUp sends; for pickup, picUrl stays null.
        new UploadFileService(UploadFileService.getParamInstance(this, uid, newPicPath, "1"), new UploadFileService.OnUploadFileListener() {
			@Override
			public void onUploadSuccess(String url) {
				try {
					picUrl = url;
					// The message moves the follow-up work from the upload callback onto the
					// handler's thread.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onUploadFailure(String status, String msg) {
				ToastHelper.showCenterToast(msg);
                btnControl(true);//按钮可点击
			}
		});
	}
    // 弹出提示框
    private void showDefineDialog() {
        // A new dialog is built for each attempt; the entered password replaces the dialog field
        // with a fresh progress dialog before submitting.
        final PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(this);
        payPwdInputDialog.showInputDialog();
        payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
            @Override
            public void onInPutFinish(String pwd) {
                dialog = ProgressDialog.show(PickUpGoodWayActivity.this,"","正在加载...");
                 DataManipulationUp(pwd);
            }
        });
    }
    // 确认自提金银
    private void DataManipulationUp(String pwd) {
        remark=remarkInfo.getText().toString().trim();
        invice=inviceName.getText().toString().trim();
        // pickType is turned into the integer 1 or 2, and the spec and goods maps are sent as JSON
        // strings along with hqKe, storeId, mailId and picUrl.
        DeliveryOrder deliveryOrder=new DeliveryOrder(uid, phone, goodType, totalKe, pwd, Integer.valueOf(pickType),storeId,mailId,invice,remark,picUrl, JSON.toJSONString(guigeParams),hqKe, JSON.toJSONString(goodsParams));
        SubmitOrderService.OnDeliveryOrderListener listener=new SubmitOrderService.OnDeliveryOrderListener() {
            @Override
            public void onSubmitDeliveryOrderSuccess(String memberId) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On success, a "sp_f" entry is written into the private preferences file of the
                // same name.
                SharedPreferences mySharedPreferences=getSharedPreferences("sp_f", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor=mySharedPreferences.edit() ;
                editor.putString("sp_f", "sp_f");
                editor.apply();
                ToastUtils.showTips_For_Pick(is, pickType);
            }
            @Override
            public void onSubmitDeliveryOrderFailure(String status, String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Status "1002" shows the server message; "1003" calls exitCurrentState and then
                // shows the remote-login warning; any other status only closes the progress
                // dialog.
                if (status.equals("1002")) {
                    ToastUtils.showTips(PickUpGoodWayActivity.this, message);
                } else if (status.equals("1003")) {
                    CustomDialogUtils.exitCurrentState(PickUpGoodWayActivity.this);
                    WarnDialogUtils.showRemoteLogin(PickUpGoodWayActivity.this, message);
                }
            }
        };
        new SubmitOrderService(PickUpGoodWayActivity.this,deliveryOrder,listener);
    }

    /**
     * true enables the button with the confirm label; false disables it with the in-progress
     * label.
     */
    private void btnControl(boolean onSelected){
        mPickBtn.setEnabled(onSelected);
        if(onSelected){
            mPickBtn.setText("确认提货");
        }else {
            mPickBtn.setText("操作中……");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy writes "isShow" = "x" into the default preferences.
        SharedPreferences pfs = PreferenceManager.getDefaultSharedPreferences(PickUpGoodWayActivity.this);
        SharedPreferences.Editor editor = pfs.edit();
        editor.putString("isShow", "x");
        editor.apply();
    }
    class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
                // Opens the store page in pickup mode or the address list in mail mode, both with
                // request code 200; with pickType unset, nothing opens.
                case R.id.mail_self_storechoose://自提店铺（邮寄选择收货地址）
                	if("1".equals(pickType)){
						Intent intent = new Intent();
						intent.setClass(PickUpGoodWayActivity.this, PickStoreActivity.class);
						intent.putExtra("store_id", storeId);
						startActivityForResult(intent, 200);
					}else if("2".equals(pickType)){
                        Intent intent = new Intent();
                        intent.setClass(PickUpGoodWayActivity.this,MailAddressListActivity.class);
                        startActivityForResult(intent, 200);
					} break;
                case R.id.pick_up_btn://提货操作
                	executePick();break;
                case R.id.mail_self_gramdetails://展开规格
                    // Passing isOpen makes a tap expand a collapsed list and collapse an open one.
                    initNormsList(isOpen);break;
                case R.id.mail_self_takephoto:
                    // Any button in the popup dismisses it; only the take-photo button goes on to
                    // request permissions.
                    menuWindow = new SelectPicForPicPopupWindow(PickUpGoodWayActivity.this, itemsOnClick);
                    menuWindow.showAtLocation(findViewById(R.id.activity_pickup_goodway), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
			}
		}
	}
    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId()==R.id.btn_take_photo) {
                takephoto();
            }
        }
    };
    /**
     * 提货方式切换
     */
    private RadioGroup.OnCheckedChangeListener checkedListener =new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        	// Each switch recomputes the fees and re-renders the shared address block for the
        	// chosen mode.
        	if(checkId==R.id.self_pick_btn){
				initMail(false);
			}else if(checkId==R.id.pick_way_mail_btn){
				initMail(true);
			}
        }
    };
    /**
     * 限制输入字数
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Input past 100 characters is cut back to the first 100 and the cursor is clamped to
            // the new end. For example, a paste that reaches 105 characters with the cursor at 105
            // leaves 100 characters with the cursor at 100. The setText call fires this listener
            // again, but with length 100 the branch is skipped, so it does not loop.
            Editable editable = remarkInfo.getText();
            int len = editable.length();
            if (len > 100) {
                ToastHelper.showCenterToast("最多可输入100字以内");
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, 100);
                remarkInfo.setText(newStr);
                editable = remarkInfo.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }
    }

}
