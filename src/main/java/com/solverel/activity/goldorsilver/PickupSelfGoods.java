/*
 * Lets the user switch between a gold and a silver pick-up specification page, and shows how many
 * grams of each are being withdrawn. onCreate reads the logged-in uid, binds the tab views and
 * requests the in-progress amounts through CommonInterface. It then opens the tab stored under
 * goodPhoto in the GoodPhotos preferences, with gold as the default. initChange is the one place
 * that recolours both tabs and swaps the fragment in the body container, so the startup choice and
 * the tab clicks stay consistent. onDestroy writes 0 back to the alertgold and alertsilver keys of
 * the same preferences.
 */
package com.solverel.activity.goldorsilver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solverel.R;
import com.solverel.fragment.PickUpGoldFragment;
import com.solverel.fragment.PickUpSilverFragment;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.utility.logo;
import com.solverel.view.TopBarWhite;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提金提现 提供的规格说明界面
 * 
 * 
 */
public class PickupSelfGoods extends FragmentActivity {

	/**
	 * Obtained when the activity is constructed and reused for every tab-switch transaction.
	 */
	private FragmentManager fm = getSupportFragmentManager();
	private View goldView;
	private View silverView;
	private TextView goldText;
	private TextView silverText;
	private TextView pickGoldPro;//提现中黄金
	private TextView pickSilverPro;//提现中白银

	private String uid;
	/**
	 * Filled from the pick-standard response; both stay null until a non-null result arrives.
	 */
	private String goldGram;
	private String silverGram;

	private SharedPreferences PickUpGoodsForPhoto;
	private SharedPreferences.Editor GoodsPhotosEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_norms);
		//打开界面时隐藏输入法键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		logo l = new logo(this);
		// uid must be read before initData, because the pick-standard request sends it.
		uid = l.Login_();
		initView();
		initData();
		PickUpGoodsForPhoto = getSharedPreferences("GoodPhotos", MODE_PRIVATE);
		// A stored value other than gold or silver matches neither branch, so no fragment is shown
		// until a tab is tapped.
		String fragGOrS = PickUpGoodsForPhoto.getString("goodPhoto", "gold");
		if (fragGOrS.equals("gold")) {
			initChange("1");
		} else if (fragGOrS.equals("silver")) {
			initChange("2");
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppManager.getInstance().addActivity(this);
    }

	/**
	 * 初始化数据
	 */
	private void initData() {
		DataManipulationReceiver();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		RelativeLayout rgGold = (RelativeLayout) findViewById(R.id.pick_gold_lay);
		RelativeLayout rgSilver = (RelativeLayout) findViewById(R.id.pick_silver_lay);
		goldText = (TextView) findViewById(R.id.pickgold_btn);
		silverText = (TextView) findViewById(R.id.picksilver_btn);
		goldView = findViewById(R.id.check_goldline);
		silverView = findViewById(R.id.check_silverline);
		pickGoldPro = (TextView) findViewById(R.id.user_pickgold);
		pickSilverPro = (TextView) findViewById(R.id.user_picksilver);

		TopBarWhite topBarWhite = (TopBarWhite) findViewById(R.id.picknorms_title);
		topBarWhite.setRightText("须知");
		topBarWhite.hidenBottomLine();
		topBarWhite.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
			@Override
			public void onLeftClickListener() {
				finish();
			}

			@Override
			public void onRightClickListener() {
				Intent intent = new Intent(PickupSelfGoods.this,PickWarnActivity.class);
				startActivity(intent);
			}
		});

		rgGold.setOnClickListener(listener);
		rgSilver.setOnClickListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
		//将存储的值清空
		PickUpGoodsForPhoto = getSharedPreferences("GoodPhotos", MODE_PRIVATE);
		GoodsPhotosEditor = PickUpGoodsForPhoto.edit();
		GoodsPhotosEditor.putString("alertgold", "0");
		GoodsPhotosEditor.putString("alertsilver", "0");
		GoodsPhotosEditor.apply();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly; the event is still passed to the superclass
		// afterwards, and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PickupSelfGoods.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// OnClickListener实例化
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both tab layouts share this listener; the view id decides the tab, and any other id
			// does nothing.
			case R.id.pick_gold_lay:
				initChange("1");
				break;
			case R.id.pick_silver_lay:
				initChange("2");
				break;
			default:
				break;
			}
		}
	};

	// 改变Fragment
	//是1的话显示是金，不是1的话显示是银
	private void initChange(String isGold) {
		// Each call builds a new fragment and replaces whatever the container holds. Only one of
		// the two pages is attached at a time, and tapping the current tab recreates it.
		FragmentTransaction ft = fm.beginTransaction();
		// Any value other than 1 selects silver. The chosen tab's text and underline take the
		// accent colour, and the other tab gets grey text and a white underline.
		if ("1".equals(isGold)) {
			goldText.setTextColor(Color.parseColor("#ff8019"));
			goldView.setBackgroundColor(Color.parseColor("#ff8019"));
			silverText.setTextColor(Color.parseColor("#333333"));
			silverView.setBackgroundColor(Color.parseColor("#ffffff"));
			PickUpGoldFragment fragment1 = new PickUpGoldFragment();
			ft.replace(R.id.fragment_pickup_vpBody, fragment1);
			ft.commit();
		} else {
			goldText.setTextColor(Color.parseColor("#333333"));
			goldView.setBackgroundColor(Color.parseColor("#ffffff"));
			silverText.setTextColor(Color.parseColor("#ff8019"));
			silverView.setBackgroundColor(Color.parseColor("#ff8019"));
			PickUpSilverFragment fragment = new PickUpSilverFragment();
			ft.replace(R.id.fragment_pickup_vpBody, fragment);
			ft.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void DataManipulationReceiver(){
		CommonInterface commonInterface = new CommonInterface(this);
		// The uid and the three fixed arguments go unchanged to the pick-standard request; the
		// listener registered below receives its result.
		commonInterface.manipulationPickStandard(uid,"1","1","2");
		commonInterface.setOnPickStanrdListener(new CommonInterface.OnPickStanrdListener() {
			@Override
			public void onSuccess(JSONObject result, String totalKe) {
				try {
					// A null result keeps the previous values; the isEmpty checks below then skip
					// any amount that was never read.
					if (result != null) {
						goldGram = result.get("gold_ke").toString();
						silverGram = result.get("silver_ke").toString();

					}
					if (!ExampleUtil.isEmpty(goldGram)) {
						// Gold goes through ArithmeticUtil.floor with 3 as the second argument and
						// silver with 1, so the two labels show different precision.
						pickGoldPro.setText(String.valueOf(ArithmeticUtil.floor(goldGram,3)));
					}
					if (!ExampleUtil.isEmpty(silverGram)) {
						pickSilverPro.setText(String.valueOf(ArithmeticUtil.floor(silverGram,1)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String status, String error) {

			}

			@Override
			public void onFinish() {

			}
		});
	}
	
}
