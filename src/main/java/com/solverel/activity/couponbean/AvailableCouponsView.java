/*
 * Lets the user choose a coupon for a product and returns the choice to the caller through
 * setResult. The list comes from a GetCouponList POST that sends the user id, product id, "ke"
 * value and product type, plus a signed "key" parameter. The reply is split into usable and
 * unusable coupons, each shown under its own tab with counts in the radio labels. A coupon passed
 * in as the "coupon" extra is preselected by matching user_coupon_uuid. The list is requested in
 * onCreate and again in every onResume, so returning from an exchange screen refreshes it.
 */
package com.solverel.activity.couponbean;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.CouponUnusedAdapter;
import com.solverel.adapter.CouponsListAdapter;
import com.solverel.entity.UserCoupon;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
  * @Class Name: AvailableCouponsView
  * @description 可用优惠卷列表视图
  */
public class AvailableCouponsView extends BasemActivity {
	
	// 控件
	private ListView mCoupon, invaildListView;
	private ScrollView mLayout;
	private Button btnCoupon, btnUsed;
	private String uid; // 用户id
	private String product_id;
	private List<UserCoupon> couponList = new ArrayList<UserCoupon>();
	private List<UserCoupon> unCouponList = new ArrayList<UserCoupon>();
	private ProgressDialog dialog;
	private CouponsListAdapter mAdapter;
	private LinearLayout available, disavailable;
	private RadioButton rgUseAble,rgDisAble;
	/**
	 * userCoupon is the caller's current coupon; coupon is the one selected now, and it is what
	 * the use button returns.
	 */
	private UserCoupon userCoupon, coupon = null;// 传入的优惠卷，当前选中的优惠卷
	private View ivNullCoupon;
	private String productType;
	/**
	 * Replaced in onCreate by the "ke" extra, which may be null.
	 */
	private String ke ="";
	/**
	 * True when the usable list is empty; the tab listener uses it to decide whether to show the
	 * exchange button again.
	 */
	private boolean isInvalid = false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_available);
		
		logo l= new logo(this);
		uid = l.Login_();
		Intent intent = getIntent();
		product_id = intent.getStringExtra("product_id");
		ke = intent.getStringExtra("ke");
		// Shown before the first request and dismissed in the response handler's onFinish, whether
		// the request succeeds or fails.
		dialog = ProgressDialog.show(this, "", "正在加载...");
		initView();
		initData();
	}
		
	/**
	 * @description 初始化数据
	 */
	private void initData() {
		userCoupon = (UserCoupon) getIntent().getSerializableExtra("coupon");
		productType = getIntent().getStringExtra("product_type");
		DataManipulationTrade(productType);
	}

	/**
	 * @description 初始化View
	 */
	private void initView() {
		LinearLayout lBack;
		//返回
		lBack = (LinearLayout) findViewById(R.id.determine_solverel_goldsell_back);
		//优惠卷列表
		mCoupon = (ListView) findViewById(R.id.my_fullcoupon_list);
		//去兑换
		btnCoupon = (Button) findViewById(R.id.coupon_buy_trans_bean);
		//无优惠卷布局 
		mLayout = (ScrollView) findViewById(R.id.no_fullcoupon);
		//使用优惠卷
		btnUsed = (Button) findViewById(R.id.coupon_use_it_to_buy);
		
		btnCoupon.setOnClickListener(clickListener);
		//RadioGroup
		RadioGroup rgbody = (RadioGroup) findViewById(R.id.couponlist_Invalid_effective_rgBody);
		//不可用布局
		disavailable = (LinearLayout) findViewById(R.id.ll_coupon_list_disavailable);
		//可用布局
		available = (LinearLayout) findViewById(R.id.ll_coupon_list_avaiable);
		//不可用优惠卷列表
		invaildListView = (ListView) findViewById(R.id.disavailable_my_fullcoupon_list);
		//无优惠卷
		ivNullCoupon = findViewById(R.id.disavailable_image_wuquan);
		//可用按钮
		rgUseAble = (RadioButton) findViewById(R.id.couponlist_effective_rg);
		//不可用按钮
		rgDisAble = (RadioButton) findViewById(R.id.couponlist_Invalid_rg);
		
		lBack.setOnClickListener(clickListener);
		btnUsed.setOnClickListener(clickListener);
		rgbody.setOnCheckedChangeListener(checkedListener);

		mCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 判断是否选择
				if (coupon != null && coupon.getUser_coupon_uuid().equals(couponList.get(position).getUser_coupon_uuid())) {
					coupon = null;
				} else {

					coupon = couponList.get(position);
				}
				//刷新列表
				mAdapter.setSelected(position);
			}
		});
	}
	
	/**
	  * @description 优惠券
	  */
	private void DataManipulationTrade(String type) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid",uid);
		params.put("product_id",product_id);
		params.put("ke", ke);
		params.put("versions", "5.30");
		// couponProductType is sent as a parameter but is not part of the map signed below.
		params.put("couponProductType", type);

		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		map.put("uid", uid);
		map.put("ke", ke);
		map.put("product_id", product_id);

		// The key is EncryDataUtils.encryData applied to the formatted versions/uid/ke/product_id
		// map, labelled with "GetCouponList".
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "GetCouponList"));
		client.post("https://m.app.example/Main/GetCouponList", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Status "1001" carries data, "1002" means there is nothing to show, and any
					// other status changes nothing on screen.
					if(response.get("status").toString().equals("1001"))
					{
						JSONObject object = new JSONObject(response.get("data").toString());
						// Each list is parsed in its own try, so a failed parse keeps that field's
						// earlier value: the initial empty list, or the list from a previous
						// response.
						try{
							couponList = JSON.parseArray(object.get("CanUser").toString(), UserCoupon.class);
						}catch (Exception e){
						}
						try{
							unCouponList = JSON.parseArray(object.get("CanNotUse").toString(), UserCoupon.class);
						}catch (Exception e){
						}

						if (couponList != null)
						{
							if(couponList.size() == 0){
								// With no usable coupons, the empty layout and exchange button
								// replace the list and the use button.
								mLayout.setVisibility(View.VISIBLE);
								mCoupon.setVisibility(View.GONE);
								btnUsed.setVisibility(View.GONE);
								rgUseAble.setText("可用优惠券(" + 0 + ")");
								btnCoupon.setVisibility(View.VISIBLE);
								isInvalid = true;
							}else {
								
								mLayout.setVisibility(View.GONE);
								mCoupon.setVisibility(View.VISIBLE);
								btnUsed.setVisibility(View.VISIBLE);
								btnCoupon.setVisibility(View.GONE);
								isInvalid = false;
								//设置优惠卷数量
								rgUseAble.setText("可用优惠券(" + couponList.size() + ")");
								mAdapter = new CouponsListAdapter(couponList, AvailableCouponsView.this);
								mCoupon.setAdapter(mAdapter);
								// The passed-in coupon is matched by uuid against the new list; on
								// a match, coupon is set to the caller's object rather than the
								// list element.
								if (userCoupon != null) {
									for (int i = 0; i < couponList.size(); i++) {
										if (userCoupon.getUser_coupon_uuid().equals(couponList.get(i).getUser_coupon_uuid())) {
											//设置选中的优惠卷
											mAdapter.setSelected(i);
											coupon = userCoupon;
										}
									}
								}
							}
							
						}
						if(unCouponList != null)
						{
							//判断是否有优惠券
							if(unCouponList.size() == 0){
								rgDisAble.setText("不可用优惠券(" + 0 + ")");
								invaildListView.setVisibility(View.GONE);
								//无优惠卷
								ivNullCoupon.setVisibility(View.VISIBLE);
							}else{
								rgDisAble.setText("不可用优惠券(" + unCouponList.size() + ")");
								//显示不可用优惠卷列表
								invaildListView.setVisibility(View.VISIBLE);
								ivNullCoupon.setVisibility(View.GONE);

                                CouponUnusedAdapter nAdapter = new CouponUnusedAdapter(unCouponList,AvailableCouponsView.this);
								invaildListView.setAdapter(nAdapter);
							}
						}
					}else if(response.get("status").toString().equals("1002")){
						// Status "1002" leaves the tab counts as they were.
						mCoupon.setVisibility(View.GONE);
						btnUsed.setVisibility(View.GONE);
						mLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	
	/**
	  * @description 页面点击事件
	  */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId())
				{
				case R.id.determine_solverel_goldsell_back:
					//返回
					finish();
					break;
				case R.id.coupon_buy_trans_bean:
					Intent intent = new Intent();
					// Product type "4" opens the promotion-code exchange; every other type, null
					// included, opens the coupon exchange.
					if("4".equals(productType)){
						intent.setClass(AvailableCouponsView.this, PromotionCodeExchangeActivity.class);
					}else{
						intent.setClass(AvailableCouponsView.this, ExchangeCouponActivity.class);
					}
					startActivity(intent);
					break;
				case R.id.coupon_use_it_to_buy:
					// With nothing selected, the result code is 600 and the intent is empty.
					// Otherwise the code is 400, with "state" set to "used" and the coupon
					// attached.
					if (coupon == null) {
						//不使用，直接返回
						Intent couponIntent = new Intent();
						setResult(600, couponIntent);
						finish();
					} else{
                        Intent couponIntent = new Intent();
                        couponIntent.putExtra("state", "used");
                        couponIntent.putExtra("coupon", coupon);
                        setResult(400, couponIntent);
                    }
					finish();
					break;
				}
		}
	};
	
	/**
	  * @description RadioGroup点击事件
	  */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 根据选中的RadioButton的id决定显示相应的布局
			//可用优惠劵
			if (checkedId == R.id.couponlist_effective_rg) {
				available.setVisibility(View.VISIBLE);
				disavailable.setVisibility(View.GONE);
				// The exchange button comes back on the usable tab only when that list was empty;
				// the unusable tab always hides it.
				if (isInvalid) {
					btnCoupon.setVisibility(View.VISIBLE);
				}
			//不可用优惠劵
			} else if (checkedId == R.id.couponlist_Invalid_rg){
				available.setVisibility(View.GONE);
				disavailable.setVisibility(View.VISIBLE);
				btnCoupon.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onResume() {
	    super.onResume();
		// Sends the request again each time the screen resumes, so the first display triggers two
		// requests, one from onCreate and one from here.
		initData();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving with the back key finishes without setResult, so the caller gets the default
		// result and no coupon data.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			AvailableCouponsView.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
