/*
 * Shows one physical store's details, passed in as a serialized PhysicalStoreInfo under the
 * "storeentry" extra. onCreate builds the image options and reads the store, then initView binds
 * views and sizes the banner, and initBackGround fills in the text and badges. The number kept in
 * the phone field feeds showDialog, which offers to open the dialer. Once the banner is laid out,
 * its height drives onScrollChanged, which slides the header bar down and fades its background in
 * as the page scrolls. Both back controls and the back key close the page.
 */
package com.solverel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.DensityUtil;
import com.solverel.widget.ObservableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 门店详情页面
 * */
public class StoreDetailsActivity extends BasemActivity implements
		ObservableScrollView.ScrollViewListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TextView mRecyle;
	private Dialog dialog_pay;
	private TextView mWeiBao;
	private TextView mSave;
	private TextView mBack;
	private TextView mPick;
	private TextView mAddress;
	private TextView mName;
	private ImageView mDirect;
	private PhysicalStoreInfo storeInfo;
	/**
	 * Number to dial: the first space-separated token of the store phone, or the fallback set in
	 * showDialog when empty. mPhone shows the full string instead.
	 */
	String phone;

	private TextView mPhone;
	private LinearLayout mStoreBack;
	private ObservableScrollView scrollView;
	private RelativeLayout layoutHead;
	private RelativeLayout fl;
	/**
	 * Banner height in pixels, 0 until the first global layout. onScrollChanged derives every
	 * threshold from it.
	 */
	private int heights;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_details);
		// Uses the default store drawable for an empty URI and keeps decoded images in the memory
		// cache.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.store_default)
				.cacheInMemory(true).build();
		storeInfo = (PhysicalStoreInfo) getIntent().getSerializableExtra("storeentry");
		// initView must run before initBackGround, because initBackGround writes into the views
		// that initView looks up.
		initView();
		initBackGround();
		mStoreBack.setOnClickListener(clickListener);
	}

	private void initView() {
		ImageView mImage = findViewById(R.id.fragment_solverel_store_details_image);
		mStoreBack = findViewById(R.id.fragment_solverel_store_details_back);
		LinearLayout mBackLay = findViewById(R.id.fragment_solverel_store_detailss_back);
		mDirect = findViewById(R.id.fragment_solverel_store_details_type);
		mPick = findViewById(R.id.fragment_solverel_storepick_type);
		mRecyle = findViewById(R.id.fragment_solverel_storerecy_type);
		mSave = findViewById(R.id.fragment_solverel_storesave_type);
		mBack = findViewById(R.id.fragment_solverel_storebuyback_type);
		mWeiBao = findViewById(R.id.fragment_solverel_storemaintain_type);
		RelativeLayout mCallLay =  findViewById(R.id.fragment_solverel_store_details_callphone);
		mName = findViewById(R.id.fragment_solverel_store_details_name);
		mAddress = findViewById(R.id.fragment_solverel_store_details_address);
		mPhone = findViewById(R.id.fragment_solverel_store_details_phone);
		scrollView = findViewById(R.id.scrollview);
		layoutHead = findViewById(R.id.layout_stores_head);
		fl = findViewById(R.id.binner_over_show);
		// The banner keeps a 348:750 height-to-width ratio against the screen width. On a
		// 1080-pixel-wide screen that is 1080*348/750 = 501 pixels after integer division.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (DensityUtil.getScreenWidth(this) * 348 / 750));
		fl.setLayoutParams(linearParams);
		// The header starts fully transparent in the same colour onScrollChanged uses, so
		// scrolling only has to change the alpha.
		layoutHead.setBackgroundColor(Color.argb(0, 255, 93, 56));
		ViewTreeObserver vto2 = fl.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself so the height is read once, on the first layout
				// pass.
				fl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				heights = fl.getHeight();
				fl.getWidth();
				// The scroll listener is attached only after heights is known, so onScrollChanged
				// never runs with heights still 0.
				scrollView.setScrollViewListener(StoreDetailsActivity.this);
			}
		});
		// No load is started for an empty URL, which leaves the layout's own image in place.
		if(!ExampleUtil.isEmpty(storeInfo.getPic_big_url())){
			imageLoader.displayImage(storeInfo.getPic_big_url(), mImage, options);
		}
		mCallLay.setOnClickListener(clickListener);
		mBackLay.setOnClickListener(clickListener);
	}

	private void initBackGround() {
		if(storeInfo !=null){
			mName.setText(storeInfo.getCname());
			mAddress.setText(storeInfo.getAddress());
			// With a space, the display keeps the whole string but only the first token is dialed:
			// "123 456" is shown as is and "123" is dialed.
			if(storeInfo.getPhone().contains(" ")){
				phone = storeInfo.getPhone().split(" ")[0];
				mPhone.setText(storeInfo.getPhone());
			}else{
				phone = storeInfo.getPhone();
				mPhone.setText(phone);
			}

			// Any value other than "1" or "2", null included, gets the same drawable as "0".
			if("0".equals(storeInfo.getShop_type())){
				mDirect.setBackgroundResource(R.drawable.stores);
			}else if("1".equals(storeInfo.getShop_type())){
				mDirect.setBackgroundResource(R.drawable.union_store);
			}else if("2".equals(storeInfo.getShop_type())){
				mDirect.setBackgroundResource(R.drawable.zhuangui);
			}else{
				mDirect.setBackgroundResource(R.drawable.stores);
			}

			initViewBack(mSave,storeInfo.getIs_cunjin());
			initViewBack(mPick,storeInfo.getIs_tijin());
			initViewBack(mRecyle,storeInfo.getIs_huangou());
			initViewBack(mWeiBao,storeInfo.getIs_weibao());
			initViewBack(mBack,storeInfo.getIs_huigou());

		}
	}

	/**
	 * Gives a business badge the active look for "1" and the gray look for "0". Any other value,
	 * null included, leaves the layout's background untouched.
	 */
	private void initViewBack(TextView textView,String type) {
		if("1".equals(type)){
			textView.setBackgroundResource(R.drawable.business_background);
		}else if("0".equals(type)){
			textView.setBackgroundResource(R.drawable.business_background_gray);
		}
	}

	//弹出Dialog
	protected void showDialog() {
		// A new dialog is built on every call and stored in dialog_pay, which the button handlers
		// use to close it.
		dialog_pay = new Dialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.custom_call_dialog, null);
		Button okButton =  view.findViewById(R.id.dialog_button_ok);
		Button cancelButton =  view.findViewById(R.id.dialog_button_cancel);
		TextView messageText =  view.findViewById(R.id.et_custom_pwd);
		TextView phoneText =  view.findViewById(R.id.et_cusstoms_pwd);
		// The fallback is written back into phone, so it stays in use for later calls.
		if(ExampleUtil.isEmpty(phone)){
			phone = "4000000000";
		}
		phoneText.setText("(" + phone + ")");
		messageText.setText("确定拨打金店电话？");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This tests the shown number, so the fallback number is dialed as well.
				if (!"".equals(phone.trim())) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
					startActivity(intent);
				}
				dialog_pay.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_pay.cancel();
			}
		});
		dialog_pay.setContentView(view);
		dialog_pay.show();
	}

	/**
	 * Created with the instance, before onCreate, so it is ready when onCreate and initView attach
	 * it. Both back views close the page, and the call row opens the confirmation dialog.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fragment_solverel_store_details_back:
				case R.id.fragment_solverel_store_detailss_back:
					StoreDetailsActivity.this.finish();
					break;
				case R.id.fragment_solverel_store_details_callphone:
					showDialog();
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StoreDetailsActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

		RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)layoutHead.getLayoutParams();
		// Keeps the header above its rest position by the distance still left to 4/5 of the banner
		// height. With heights 501 the threshold is 400: y 100 gives a topMargin of -300, and from
		// y 400 on the margin is 0.
		if (y < heights * 4 / 5) {
			lp.topMargin = y - heights * 4/ 5;
		} else {
			lp.topMargin = 0;
		}
		layoutHead.setLayoutParams(lp);
		if (y <= heights) {
			// The fade starts at 2/3 of the banner height and rises three times as fast as the
			// scroll. With heights 501, y 400 gives scale (400-334)*3 = 198 and alpha 255*198/501
			// ≈ 100, while y 501 gives scale 501 and alpha 255.
			float scale = (float) (y - heights * 2/3)*3;
			// Below the fade start the scale would be negative and so would the alpha, so it is
			// clamped to 0.
			if(scale < 0){
				scale = 0;
			}
			float alpha = (255 *  scale) / heights;
			layoutHead.setBackgroundColor(Color.argb((int) alpha, 255, 93, 56));
		} else {
			// Past the banner the header stays fully opaque.
			layoutHead.setBackgroundColor(Color.argb(255, 255, 93, 56));
		}
	}
}
