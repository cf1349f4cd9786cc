/*
 * Lets the user pick gold pickup specifications from a grid and keeps a running total of the
 * chosen weight, then forwards the selection to the delivery-input screen. When the activity is
 * created, it shows a progress dialog, reads the login uid, binds the views and requests the
 * specification list through CommonInterface. The success callback builds the grid adapter and
 * hands it mHandler. Messages reaching mHandler edit the shared etalons list and call refreshGv,
 * which recomputes gvKe and switches the over-limit hint and the confirm button. The confirm
 * button opens a dialog whose OK path runs DataManipulationJIAOYAN, which checks the login and
 * both totals before starting PickGoodInputActivity.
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
import com.solverel.adapter.PickUpGoldGridViewAdapter;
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

public class PickUpGoldFragment extends Fragment {
	private List<Etalon> etalons = new ArrayList<Etalon>();					// 已选提货规格集合
	private double gvKe=0;														// 所选规格总克重

	private ProgressDialog     dialog;
	private Activity           activity;
	private Context			   context;
	private Button             ibConfig;
	private TextView		   tvGvAmount, outGramText;
	private LinearLayout       outGramLay;

	private SlidingDrawerGridView gvBody;
	private PickUpGoldGridViewAdapter gvAdapter;
	private List<Etalon> listEtalon;
	/**
	 * Available total, as the string delivered by the list callback; it stays null until that
	 * callback succeeds, and refreshGv and DataManipulationJIAOYAN compare against it as text.
	 */
	private String totalPickGram;
	private String uid;

	private Handler handlerIs = new Handler();

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what codes 3 and 4 are handled: 3 adds or replaces a selected entry and 4
			// removes one, both matching entries by getId.
			if (msg.what == 3 || msg.what == 4) {
				Etalon eta = (Etalon) msg.obj;// 解析数据
				if (msg.what == 3) {
					// 购物车添加
					if (eta != null) {
						// Removing any earlier entry with the same id before adding keeps one
						// entry per id, so sending an item again updates its count instead of
						// duplicating it.
						for (int i = 0; i < etalons.size(); i++) {
							if (etalons.get(i).getId().equals(eta.getId())) {
								etalons.remove(i);
							}
						}
					}
					// An entry whose getGe is the string "0" is not added back after its old copy
					// was removed, so lowering a count to zero drops it from the selection.
					if (eta == null || !eta.getGe().equals("0")) {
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
	 * Posts itself again on handlerIs every 2000 ms and does nothing else; onActivityCreated
	 * starts the loop after 1000 ms and onStop removes it.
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
		return inflater.inflate(R.layout.fragment_pickup_rb_gold, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context and activity refer to the same host activity, and every view below is looked up
		// through it.
		context = activity = getActivity();

		// The progress dialog stays up until the list request reports failure or finish; onSuccess
		// does not close it.
		dialog = ProgressDialog.show(context, "", "正在加载...");
		dialog.setCanceledOnTouchOutside(false);
		logo helper = new logo(context);
		uid = helper.Login_();
		// initView must run before DataManipulationReceiver so that gvBody exists when the success
		// callback sets its adapter.
		initView();
		DataManipulationReceiver();
		handlerIs.postDelayed(rIs, 1000);
	}

	/**
	 * Views are found through the activity rather than through the inflated fragment view, so this
	 * works only after the layout from onCreateView is attached, and the ids must be unique within
	 * the host activity.
	 */
	private void initView() {
		tvGvAmount = (TextView) activity
		.findViewById(R.id.fragment_pickup_rb_gold_choice_amount);
		gvBody = (SlidingDrawerGridView) activity
		.findViewById(R.id.fragment_pickup_rb_gold_gvbody_);
		ibConfig = (Button) activity.findViewById(R.id.fragment_pickup_rb_gold_ibconfirm);
		outGramLay = (LinearLayout) activity.findViewById(R.id.norms_gramout);
		outGramText = (TextView) activity.findViewById(R.id.pickup_gold_out_pro);

		ibConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTips("请确认当前操作，一经操作，无法撤销提货");
			}
		});
	}

	public void showTips(String str) {
		// This local dialog hides the progress dialog field, so cancel and dismiss below act only
		// on the confirmation dialog.
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		View view = View.inflate(activity, R.layout.custom_dialog, null);
		TextView tv_info_to_customer = (TextView) view
		.findViewById(R.id.info_to_customer);
		tv_info_to_customer.setText(str);
		// 确定按钮
		Button dialog_button_ok = (Button) view.findViewById(R.id.dialog_button_ok);
		// 取消按钮
		Button dialog_button_cancel = (Button) view
		.findViewById(R.id.dialog_button_cancel);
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
				// Cancel closes the whole host activity, not just the dialog.
				dialog.dismiss();
				activity.finish();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void DataManipulationReceiver() {
		CommonInterface commonInterface = new CommonInterface(activity);
		// This fragment passes "1", "1", "2" here, where the silver fragment passes "1", "2", "2";
		// the rest of the flow is the same.
		commonInterface.manipulationPickStandard(uid, "1", "1", "2");

		/**=========================================================
		 * 回调接口     获取提货规格信息列表
		 *=========================================================*/
		commonInterface.setOnPickStanrdListener(new CommonInterface.OnPickStanrdListener() {
			@Override
			public void onSuccess(JSONObject result, String totalPickGram) {
				try {
					// The "list_gg" entry is parsed into Etalon objects; a JSONException is only
					// logged and leaves the grid without an adapter.
					listEtalon = JSON.parseArray(result.get("list_gg").toString(), Etalon.class);
					PickUpGoldFragment.this.totalPickGram = totalPickGram;

					// mHandler goes to the adapter so that the adapter can post the what 3 and 4
					// messages handled above.
					gvAdapter = new PickUpGoldGridViewAdapter(context, listEtalon,mHandler);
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

	/**
	 * Sums title times ge over the list into gvKe, shows it through floorStr at scale 3, and
	 * enables or disables confirm by comparing that text with totalPickGram; for example, entries
	 * with title "10", ge "2" and title "2.5", ge "1" give gvKe 20 + 2.5 = 22.5. A title or ge
	 * that is not numeric makes Double.valueOf throw NumberFormatException.
	 */
	private void refreshGv(List<Etalon> lst) {
		gvKe = 0;
		if (lst.size() != 0) {
			for (int i = 0; i < lst.size(); i++) {
				gvKe += (Double.valueOf(lst.get(i).getTitle()) * Double.valueOf(lst
						.get(i).getGe()));
			}
			tvGvAmount.setText(ArithmeticUtil.floorStr(gvKe, 3));
			// The comparison uses the displayed, already rounded string rather than gvKe, so the
			// limit check matches the amount the user sees.
			if (ArithmeticUtil.strcompareTo2(totalPickGram, tvGvAmount.getText().toString())) {
				outGramLay.setVisibility(View.GONE);
				outGramText.setVisibility(View.GONE);
				tvGvAmount.setTextColor(Color.parseColor("#333333"));
				ibConfig.setEnabled(true);
				ibConfig.setBackgroundResource(R.drawable.btn_background_selector_08);
			} else {
				outGramText.setVisibility(View.VISIBLE);
				outGramLay.setVisibility(View.VISIBLE);
				tvGvAmount.setTextColor(Color.parseColor("#FF5D38"));
				ibConfig.setEnabled(false);
				ibConfig.setBackgroundResource(R.drawable.btngray_background);

				// The over-limit hint shows the displayed amount minus totalPickGram at scale 3.
				String valOverflow = ArithmeticUtil.sub(tvGvAmount.getText().toString(), totalPickGram, 3);
				outGramText.setText( "超出" + valOverflow + "克");
			}
		} else {
			outGramLay.setVisibility(View.GONE);
			outGramText.setVisibility(View.GONE);
			ibConfig.setEnabled(true);
			ibConfig.setBackgroundResource(R.drawable.btn_background_selector_08);
			tvGvAmount.setTextColor(Color.parseColor("#333333"));
			// Setting exactly "0.000" lets DataManipulationJIAOYAN recognise an empty selection by
			// string equality.
			tvGvAmount.setText("0.000");
		}
	}

	@Override
	public void onStop() {
		handlerIs.removeCallbacks(rIs);
		super.onStop();
	}

	/**=====================================================================
	 * 一键提货
	 *=====================================================================*/
	private void DataManipulationJIAOYAN() {
		// Each failed check ends with a toast or, when there is no uid, with a jump to the login
		// screen; the selection is sent on only when every check passes.
		if (!ExampleUtil.isEmpty(uid)) {
			// These equality checks match only the exact text "0.000"; a zero formatted any other
			// way counts as non-zero.
			if (!"0.000".equals(totalPickGram)) {
				if (!"0.000".equals(tvGvAmount.getText().toString())) {
					// 校验物品克重
					if (ArithmeticUtil.strcompareTo2(totalPickGram,tvGvAmount.getText().toString())) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("type", "1");
						// The map goes out as a JSON string extra named "params", shaped like
						// {"type":"1","etalons":[...],"total":"22.500"}; type is "1" here and "2"
						// in the silver fragment.
						params.put("etalons", JSON.toJSON(etalons));
						params.put("total", tvGvAmount.getText().toString());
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
