/*
 * Lets the user split a requested pickup weight across goods items and checks the selected sum
 * against that weight. initData reads type, total and etalons from the "params" extra, shows a
 * progress dialog and requests the goods list through CommonInterface. onSuccess stores the list
 * in goodList, and setData binds a gold or silver adapter to it depending on type. The adapters
 * post messages to mhandler, which keeps the chosen items in goods and calls refreshLv to re-add
 * their weights and enable or disable the submit button. Submit forwards everything as JSON to
 * PickUpGoodWayActivity.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.PickUpGoldListViewAdapter;
import com.solverel.adapter.PickUpNormAdapter;
import com.solverel.adapter.PickUpSilverListViewAdapter;
import com.solverel.entity.Etalon;
import com.solverel.entity.Goods;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.SortListUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBarWhite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 黄金-贵金属-提货
 */
public class PickGoodInputActivity extends BasemActivity
{

	private TextView totalWeight;
	private TextView tvAmount;
	private ListViewForScrollView listView;
	private LinearLayout normsLay;
	private ListView normList;
	private ImageView normsImag;
	private TextView gramsOutText;
	private LinearLayout outGramsLay;
	private TextView outGramsText;
	private Button btnSumbit;

	private ProgressDialog dialog;
	private String uid;
	private String type,totalKe;
	/**
	 * Full list returned by the server and shown by the adapter, whereas goods holds only the
	 * items the user has given a weight.
	 */
	private List<Goods> goodList;
	private List<Goods> goods = new ArrayList<Goods>();
	private List<Etalon> etalons;
	/**
	 * Running sum of the selected weights; refreshLv rebuilds it from zero on every call.
	 */
	private double lvKe = 0;
	/**
	 * True means the next tap on the specification header opens the list; initNormsList flips it
	 * on each toggle.
	 */
	private boolean isOpen = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode moves the window instead of resizing it when the keyboard opens over the weight
		// inputs.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_pick_good_input);
		
		RelativeLayout llRoot = (RelativeLayout) findViewById(R.id.llroot);
		llRoot.getRootView().setBackgroundColor(Color.parseColor("#ffffff"));
		
		logo loginHelper = new logo(this);
		uid = loginHelper.Login_();
		
		// initView must run first because the request started in initData later calls setData and
		// refreshLv, which write into these views.
		initView();
		initData();
	}

	private void initData() {
		String jsonStr = getIntent().getStringExtra("params");
		if(!ExampleUtil.isEmpty(jsonStr)){
			Map<String, Object> params = logo.getMapForJson(jsonStr);
			if(params != null){
				type = (String)params.get("type");
				totalKe = (String)params.get("total");
				// Specifications arrive as JSON text and are sorted once here, so the norm adapter
				// and the forwarded params both use the sorted order.
				etalons = JSON.parseArray(params.get("etalons").toString(), Etalon.class);
				etalons = SortListUtils.sortStrMethod(etalons);
			}
		}
		
		// The dialog is dismissed in the listener's onFailure or onFinish callbacks.
		dialog = ProgressDialog.show(PickGoodInputActivity.this, "", "正在加载...");
		DataManipulationReceiver();
	}

	private void initView() {
		totalWeight = (TextView) findViewById(R.id.pick_up_info_total);
		tvAmount = (TextView) findViewById(R.id.pick_up_info_amount);
		listView = (ListViewForScrollView) findViewById(R.id.pick_up_good_lvbody);
		normsLay = (LinearLayout) findViewById(R.id.norms_lay);
		normList = (ListView) findViewById(R.id.norms_list);
		normsImag = (ImageView) findViewById(R.id.norms_details_image);
		gramsOutText = (TextView) findViewById(R.id.pickup_cell_amount);
		outGramsLay = (LinearLayout) findViewById(R.id.out_gram_lay);
		outGramsText = (TextView) findViewById(R.id.out_gram_text);
		LinearLayout normsCheck = (LinearLayout) findViewById(R.id.norms_choose_details);
		btnSumbit = (Button) findViewById(R.id.pick_up_info_ibconfirm);
		TopBarWhite topBarWhite = (TopBarWhite) findViewById(R.id.pickinput_title);
		
		normsCheck.setOnClickListener(clickListener);
		btnSumbit.setOnClickListener(clickListener);
		topBarWhite.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
			@Override
			public void onRightClickListener() {
			}
			
			@Override
			public void onLeftClickListener() {
				finish();
			}
		});
	}
	
	private void setData(){
		totalWeight.setText(totalKe);
		// Type "1" selects the gold adapter and three decimal places; any other type uses the
		// silver adapter and one decimal place.
		if("1".equals(type)){
			tvAmount.setText("0.000");
			PickUpGoldListViewAdapter adapter = new PickUpGoldListViewAdapter(this, goodList, mhandler);
			listView.setAdapter(adapter);
		}else{
			tvAmount.setText("0.0");
			PickUpSilverListViewAdapter adapter = new PickUpSilverListViewAdapter(this, goodList, mhandler);
			listView.setAdapter(adapter);
		}
	}
	
	private void refreshLv(List<Goods> data) {
		// Starts from zero so repeated refreshes don't add the same items twice.
		lvKe = 0;
		if(data.size() != 0){
			for (int i = 0; i < data.size(); i++) {
				lvKe = ArithmeticUtil.addNormal(lvKe, data.get(i).getKe());
			}
			if("1".equals(type)){
				tvAmount.setText(ArithmeticUtil.floorStr(lvKe, 3));
			}else{
				tvAmount.setText(ArithmeticUtil.floorStr(lvKe, 1));
			}
			// The comparisons read back the formatted text, so the check uses the truncated
			// display value rather than the raw lvKe.
			if(ArithmeticUtil.strcompareTo3(totalKe, tvAmount.getText().toString())){
				outGramsLay.setVisibility(View.GONE);
				gramsOutText.setVisibility(View.GONE);
				btnSumbit.setEnabled(true);
				btnSumbit.setBackgroundResource(R.drawable.btn_background_selector_08);
			}else if(ArithmeticUtil.strcompareTo(totalKe, tvAmount.getText().toString())){
				btnSumbit.setEnabled(true);
				btnSumbit.setBackgroundResource(R.drawable.btn_background_selector_08);
				outGramsLay.setVisibility(View.GONE);
				gramsOutText.setVisibility(View.VISIBLE);
				if("1".equals(type)){
					gramsOutText.setText("还差"+ArithmeticUtil.sub(totalKe, tvAmount.getText().toString(), 3)+"克");
				}else{
					gramsOutText.setText("还差"+ArithmeticUtil.sub(totalKe, tvAmount.getText().toString(), 1)+"克");
				}
			}else{
				// Remaining case: the selection exceeds the total, so submit is disabled and the
				// excess (sum minus totalKe) is shown.
				btnSumbit.setEnabled(false);
				btnSumbit.setBackgroundResource(R.drawable.btngray_background);
				outGramsLay.setVisibility(View.VISIBLE);
				gramsOutText.setVisibility(View.VISIBLE);
				if("1".equals(type)){
					gramsOutText.setText("超出"+ArithmeticUtil.sub(tvAmount.getText().toString(), totalKe, 3)+"克");
				}else{
					gramsOutText.setText("超出"+ArithmeticUtil.sub(tvAmount.getText().toString(), totalKe, 1)+"克");
				}
				outGramsText.setText("   已选克重超出已选提货克重");
			}
		}else{
			// With nothing selected the hints are hidden and submit stays enabled; the zero check
			// in the submit handler then asks for a weight.
			btnSumbit.setEnabled(true);
			btnSumbit.setBackgroundResource(R.drawable.btn_background_selector_08);
			outGramsLay.setVisibility(View.GONE);
			gramsOutText.setVisibility(View.GONE);
			if("1".equals(type)){
				tvAmount.setText("0.000");
			}else{
				tvAmount.setText("0.0");
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			// Adapters send a Goods in msg.obj; what 1 updates an item's weight and what 2 removes
			// the item.
			Goods good = (Goods) msg.obj;
			if(msg.what == 1)
			{
				if (good != null) {
					// Drops the existing entry with the same id so an updated item isn't listed
					// twice.
					for (int i = 0; i < goods.size(); i++) {
						if (goods.get(i).getId().equals(good.getId())) {
							goods.remove(i);
						}
					}
				}
				lvKe = 0;
				if (good != null && !ExampleUtil.isEmpty(good.getKe())) {
					// Only a weight that passes strcompareTo against "0" is re-added, so setting
					// an item to zero leaves it removed.
					if(ArithmeticUtil.strcompareTo(good.getKe(), "0")){
						goods.add(good);
					}
				}
				refreshLv(goods);
			}
			else 
			if(msg.what == 2)
			{
				if(good != null){
					for (int i = 0; i < goods.size(); i++) {
						if(goods.get(i).getId().equals(good.getId())){
							goods.remove(i);
						}
					}
				}
				lvKe = 0;
				refreshLv(goods);
			}
		}
		
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.norms_choose_details:
				// The header toggles only when specifications were received.
				if(etalons != null && etalons.size() > 0){
					initNormsList(isOpen);
				}
				break;
			case R.id.pick_up_info_ibconfirm:
				// Two checks in order: the displayed sum must not be zero, then it must match
				// totalKe; each failure shows its own toast.
				if(!ArithmeticUtil.strcompareTo3("0", tvAmount.getText().toString())){
					if(ArithmeticUtil.strcompareTo3(totalKe, tvAmount.getText().toString())){
						Map<String, Object> map = new HashMap<>();
						map.put("type", type);
						map.put("total", totalKe);//总克重
						map.put("etalons", JSON.toJSON(etalons));//规格
						// Forwards only the selected items, not goodList.
						map.put("goods", JSON.toJSON(goods));//已选克重和商品数据
						Intent i = new Intent(PickGoodInputActivity.this, PickUpGoodWayActivity.class);
						i.putExtra("params", JSON.toJSONString(map));
						startActivity(i);
					}else {
						ToastHelper.showCenterToast("指定提货克重必须与已选规格克重相等");
					}
				}else {
					ToastHelper.showCenterToast("请填写提货克重");
				}
				break;
			}
			
		}
	};
	
	private void DataManipulationReceiver(){
		String shopId = "1";
		CommonInterface commonInterface = new CommonInterface(PickGoodInputActivity.this);
		commonInterface.manipulationPickStandard(uid, shopId, type, "1");
		commonInterface.setOnPickStanrdListener(new CommonInterface.OnPickStanrdListener() {
			@Override
			public void onSuccess(JSONObject response, String totalKe) {
				try {
					// Items are read from the "list_gold" array; a parse failure is caught and
					// printed, so the list stays empty.
					goodList = JSON.parseArray(response.get("list_gold").toString(), Goods.class);
					setData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

            @Override
            public void onFailure(String status, String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
	}
	
	/**
	 * 展开或收起规格列表
	 */
	private void initNormsList(boolean open){
		if(open){
			normsLay.setVisibility(View.VISIBLE);
			// A new adapter is built on each open, so it reflects the current etalons and type.
			PickUpNormAdapter adapter = new PickUpNormAdapter(etalons, type, PickGoodInputActivity.this);
	        normList.setAdapter(adapter);
	        normsImag.setImageResource(R.drawable.top_details);
	        isOpen = false;
		}else{
			normsImag.setImageResource(R.drawable.bottom_details);
        	normsLay.setVisibility(View.GONE);
			isOpen = true;
		}
	}
}
