/*
 * Shows a user's cash records, either withdrawals or top-ups, chosen once by the isCharge flag
 * given to the constructor. Each recycled row shows a label, a time and an amount with a yuan
 * suffix. Which ForCash fields are read depends on that flag.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.ForCash;
import com.solverel.jpush.ExampleUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ForCashListViewAdapter extends BaseAdapter{
	
	private Context context;
	private List<ForCash> list;
	private LayoutInflater inflater;
	private static SimpleDateFormat sf = null;
	// "1" shows withdrawals, "2" shows top-ups
	private String isCharge = "3";
	
	/**
	 * The isCharge argument replaces the field's initial value, and only "1" and "2" fill rows in
	 * getView.
	 */
	public ForCashListViewAdapter(Context context, List<ForCash> list,String isCharge) {
		this.context=context;
		this.list=list;
		this.inflater = LayoutInflater.from(context);
		this.isCharge=isCharge;
	}

	@Override
	public int getCount() {
		// A null list becomes an empty list, so the view sees zero rows instead of failing.
		if(list==null){
			list = new ArrayList<ForCash>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		ViewHolder holder = null;
		if(view==null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.for_cash_items, null);
			holder.tvText = (TextView)view.findViewById(R.id.is_charge_text);
			holder.tvData = (TextView)view.findViewById(R.id.fragment_for_cash_item_time);
			holder.tvMoney =(TextView)view.findViewById(R.id.fragment_for_cash_item_money);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// Withdrawal rows read the request time and the cash amount, so an amount of "50" shows as
		// "50元". An empty amount clears the text so that a recycled row never shows a previous
		// amount.
		if("1".equals(isCharge)){
			holder.tvText.setText("提现申请时间");
			holder.tvData.setText(list.get(position).getTime_request());
			if(!ExampleUtil.isEmpty(list.get(position).getAmt_cash())){
				holder.tvMoney.setText(list.get(position).getAmt_cash()+"元");
			}else{
				holder.tvMoney.setText("");
			}
		}else if("2".equals(isCharge)){
			// Top-up rows read the transaction date and the money field instead, with the same
			// empty-amount handling.
			holder.tvText.setText("充值申请时间");
			holder.tvData.setText(list.get(position).getDate_trans());
			if(!ExampleUtil.isEmpty(list.get(position).getMoney())){
				holder.tvMoney.setText(list.get(position).getMoney()+"元");
			}else{
				holder.tvMoney.setText("");
			}
		}


		return view;
	}
	
	 /**
	  * Static, so holders keep no reference to the adapter.
	  */
	 static class ViewHolder {
		private TextView tvData;
		private TextView tvMoney;
		private TextView tvText;

	}

}
