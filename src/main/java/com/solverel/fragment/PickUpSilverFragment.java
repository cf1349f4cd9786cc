/*
 * Lets the user pick silver pickup specifications from a grid and keeps a running total of the
 * chosen weight, then forwards the selection to the delivery-input screen. When the activity is
 * created, it shows a progress dialog, reads the login uid, binds the views and requests the
 * specification list through CommonInterface. The success callback installs a grid adapter that
 * holds mHandler. Add and remove messages update the shared etalons list, and refreshGv then
 * recomputes gvKe, the over-limit hint and the state of the confirm button. The confirm dialog's
 * OK path runs DataManipulationJIAOYAN, which checks the login and both totals before starting
 * PickGoodInputActivity. Amounts here use one decimal place and the text "0.0".
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.goldorsilver.PickGoodInputActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.adapter.PickUpSilverGridViewAdapter;
import com.solverel.entity.Etalon;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.SlidingDrawerGridView;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.logo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PickUpSilverFragment extends Fragment {
	private List<Etalon> etalons = new ArrayList<Etalon>();					// 已选提货规格集合
	private double gvKe = 0;													// 库存明细 格的 克数
	/**
	 * Runs the self-posting rIs loop, which is started in onActivityCreated and removed in
	 * onDestroyView.
	 */
	private Handler handlerIs = new Handler();

	private Context context;
	private Activity activity;
	private Button ibConfig;
	private TextView tvGvAmount, outGramText;
	private LinearLayout outGramLay;

	private SlidingDrawerGridView gvBody;
	private PickUpSilverGridViewAdapter gvAdapter;
	private List<Etalon> listEtalon;

	private ProgressDialog dialog;
	/**
	 * Starts as "0.0" so that, before the list arrives, DataManipulationJIAOYAN treats the
	 * available total as zero and reports that nothing can be picked up.
	 */
	private String totalPickGram = "0.0";
	private String uid;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what codes 3 and 4 are handled: 3 adds or replaces a selected entry and 4
			// removes one, both matching entries by getId.
			if (msg.what == 3 || msg.what == 4) {
				Etalon eta = (Etalon) msg.obj;
				// 解析数据
				if (msg.what == 3) {
					// 购物车添加
					if (eta != null) {
						// Removing any earlier entry with the same id before adding keeps one
						// entry per id, so sending an item again replaces its count.
						for (int i = 0; i < etalons.size(); i++) {
							if (etalons.get(i).getId().equals(eta.getId())) {
								etalons.remove(i);
							}
						}
					}
					// An entry whose getGe is "0" is not added back, so setting a count to zero
					// removes it from the selection.
					if (eta == null || !"0".equals(eta.getGe())) {
						etalons.add(eta);
					}
					refreshGv(etalons);
				} else {
					// 删除购物车
					if (eta != null) {
						for (int i = 0; i < etalons.size(); i++) {
							if (etalons.get(i).getId().equals(eta.getId())) {
								etalons.remove(i);
							}
						}
					}
					gvKe = 0;
					refreshGv(etalons);
				}
			}
		}
	};

	/**
	 * Posts itself again every 2000 ms and does nothing else; the first run comes 1000 ms after
	 * onActivityCreated.
	 */
	public Runnable rIs = new Runnable() {
		@Override
		public void run() {
			handlerIs.postDelayed(rIs, 2000);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pickup_rb_silver, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context and activity refer to the same host activity, and every view below is looked up
		// through it.
		context = activity = getActivity();

		context = activity = getActivity();
		// The progress dialog is closed only from onFailure or onFinish of the list request.
		dialog = ProgressDialog.show(context, "", "正在加载...");
		dialog.setCanceledOnTouchOutside(false);
		logo helper = new logo(context);
		uid = helper.Login_();
		// initView must come before DataManipulationReceiver so that gvBody exists when the
		// success callback sets its adapter.
		initView();
		DataManipulationReceiver();
		handlerIs.postDelayed(rIs, 1000);
	}

	@Override
	public void onDestroyView() {
		// Removing rIs here stops the repeating post once the view is destroyed.
		handlerIs.removeCallbacks(rIs);
		super.onDestroyView();
	}

	/**
	 * Lookups go through the activity, so the ids must be unique in the host activity and the
	 * layout from onCreateView must already be attached.
	 */
	private void initView() {
		tvGvAmount = (TextView) activity.findViewById(R.id.fragment_pickup_rb_silver_choice_amount);
		gvBody = (SlidingDrawerGridView) activity.findViewById(R.id.fragment_pickup_rb_silver_gvbody_);
		ibConfig = (Button) activity.findViewById(R.id.fragment_pickup_rb_silver_ibconfirm);
		outGramLay = (LinearLayout) activity.findViewById(R.id.norms_silver_gramout);
		outGramText = (TextView) activity.findViewById(R.id.pickup_silver_out_pro);

		ibConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTips("请确认当前操作，一经操作，无法撤销提货");
			}
		});
	}

	public void showTips(String str) {
		// This local dialog hides the progress dialog field, so the buttons below close only the
		// confirmation dialog.
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		View view = View.inflate(activity, R.layout.custom_dialog, null);
		TextView tv_info_to_customer = (TextView) view
		.findViewById(R.id.info_to_customer);
		tv_info_to_customer.setText(str);
		// 确定按钮
		Button dialog_button_ok = (Button) view .findViewById(R.id.dialog_button_ok);
		// 取消按钮
		Button dialog_button_cancel = (Button) view.findViewById(R.id.dialog_button_cancel);
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				DataManipulationJIAOYAN();
			}
		});
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel finishes the whole host activity, not just the dialog.
				dialog.dismiss();
				activity.finish();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void DataManipulationReceiver() {
		/**=====================================================================
		 * 规格类接口实例化
		 *=====================================================================*/
		CommonInterface commonInterface = new CommonInterface(activity);
		// The silver fragment passes "1", "2", "2" where the gold fragment passes "1", "1", "2".
		commonInterface.manipulationPickStandard(uid,"1", "2", "2");

		/**=========================================================
		 * 回调接口
		 *=========================================================*/
		commonInterface.setOnPickStanrdListener(new CommonInterface.OnPickStanrdListener() {
			@Override
			public void onSuccess(JSONObject data, String totalKe) {
				try {
					// A JSONException is only logged, which leaves the grid without an adapter and
					// totalPickGram at "0.0".
					listEtalon = JSON.parseArray(data.get("list_gg").toString(),Etalon.class);// 获取提货克重规格等信息
					totalPickGram = totalKe;
					// Giving mHandler to the adapter lets it post the what 3 and 4 messages
					// handled above.
					gvAdapter = new PickUpSilverGridViewAdapter(context,listEtalon, mHandler);
					gvBody.setAdapter(gvAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String status, String error) {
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

	/**=====================================================================
	 * 统计所选规格总克重并刷新提示
	 *=====================================================================*/
	private void refreshGv(List<Etalon> lst) {
		// Sums title times ge over the list; for example, title "5", ge "3" plus title "1", ge "2"
		// gives gvKe 15 + 2 = 17.0, which is then shown through floorStr at scale 1. A title or ge
		// that is not numeric makes Double.valueOf throw NumberFormatException.
		gvKe = 0;		// 库存明细 格的 克数
		if (lst.size() != 0) {
			for (int i = 0; i < lst.size(); i++) {
				gvKe += (Double.valueOf(lst.get(i).getTitle()) * Double.valueOf(lst.get(i).getGe()));
			}
			tvGvAmount.setText(ArithmeticUtil.floorStr(gvKe, 1));
			// Compares against the displayed, rounded text rather than gvKe, so the check matches
			// what the user sees.
			if (ArithmeticUtil.strcompareTo2(totalPickGram,tvGvAmount.getText().toString())) {
				outGramLay.setVisibility(View.GONE);// 超出克数提示限制
				outGramText.setVisibility(View.GONE);
				ibConfig.setEnabled(true);// 下一步 设置可点击
				tvGvAmount.setTextColor(Color.parseColor("#333333"));
				ibConfig.setBackgroundResource(R.drawable.btn_background_selector_08);
			} else {
				ibConfig.setEnabled(false);// 下一步 设置不可点
				ibConfig.setBackgroundResource(R.drawable.btngray_background);
				outGramText.setVisibility(View.VISIBLE);
				outGramLay.setVisibility(View.VISIBLE);
				tvGvAmount.setTextColor(Color.parseColor("#FF5D38"));
				// The over-limit hint shows the displayed amount minus totalPickGram at scale 1.
				String valOverflow = ArithmeticUtil.sub(tvGvAmount.getText().toString(), totalPickGram, 1);
				outGramText.setText("超出" + valOverflow + "克");
			}
		} else {
			outGramLay.setVisibility(View.GONE);
			outGramText.setVisibility(View.GONE);
			ibConfig.setEnabled(true);
			ibConfig.setBackgroundResource(R.drawable.btn_background_selector_08);
			tvGvAmount.setTextColor(Color.parseColor("#333333"));
			// Exactly "0.0" is what DataManipulationJIAOYAN tests for to detect an empty
			// selection.
			tvGvAmount.setText("0.0");
		}
	}

	/**====================================================================
     * 输入一键提货，下一步
     *====================================================================*/
	private void DataManipulationJIAOYAN() {
		// Without a uid the user goes to the login screen; otherwise each failed check shows a
		// toast, and only a selection that passes every check is sent on.
		if (!ExampleUtil.isEmpty(uid)) {
			// These checks match only the exact text "0.0"; a zero formatted another way counts as
			// non-zero.
			if (!"0.0".equals(totalPickGram)) {
				if (!"0.0".equals(tvGvAmount.getText().toString())) {// 校验物品克重
					if (ArithmeticUtil.strcompareTo2(totalPickGram,tvGvAmount.getText().toString())) {
						Map<String, Object> params = new HashMap<String, Object>();
						// Type "2" separates this request from the gold fragment's "1"; the map
						// goes out as the JSON string extra "params", shaped like
						// {"type":"2","etalons":[...],"total":"17.0"}.
						params.put("type", "2");
						params.put("etalons", JSON.toJSON(etalons));
						params.put("total", tvGvAmount.getText().toString());// 选择提货克重
		                
						// 跳转到收货地址页面
						Intent intent_ = new Intent(context, PickGoodInputActivity.class);
						intent_.putExtra("params", JSON.toJSONString(params));
						startActivity(intent_);
					} else {
						ToastHelper.showCenterToast("所选提货规格总克重不能超过可提总克重");
					}
				} else {
					ToastHelper.showCenterToast("请选择提货规格");
				}
			} else {
				ToastHelper.showCenterToast("您暂无可提货克重");
				ibConfig.setText("下一步");
				ibConfig.setEnabled(true);
			}
		} else {
			// 跳转到登陆页面
			Intent intent = new Intent(context, LoginPwdActivity.class);
			context.startActivity(intent);
		}
	}

}
