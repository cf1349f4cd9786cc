/*
 * Binds a list of gold recycling orders to the rows of an Android list view. getView inflates the
 * row layout only for a new view, caches its six text views in a ViewHolder kept as the view's
 * tag, and reads them back from the tag when a row is reused. Each bind copies the order number,
 * weight and shop name into the row, then picks text colors and an arrow background from two
 * status strings. The list is held by reference, and setList only swaps that reference.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.RecycleGoldOrder;

import java.util.List;

public class ReCycleOrderAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<RecycleGoldOrder> list;
	
	/**
	 * Only replaces the reference, so the list view shows the new rows once the adapter is
	 * notified of a data change.
	 */
	public void setList(List<RecycleGoldOrder> list) {
		this.list = list;
	}

	public ReCycleOrderAdapter(Context context, List<RecycleGoldOrder> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recycle_order_item, null);
			holder.tvOrderNum = (TextView) convertView.findViewById(R.id.recycle_order_item_number);
			holder.tvSize = (TextView) convertView.findViewById(R.id.recycle_order_item_size);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.recycle_order_item_address);
			holder.iv = (TextView) convertView.findViewById(R.id.recycle_order_item_iv);
			holder.tvPls = (TextView) convertView.findViewById(R.id.recycle_order_item_pls);
			holder.tvStore = (TextView) convertView.findViewById(R.id.recycle_order_item_store);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Status values are compared by calling equals on the returned string, so each order needs
		// non-null status fields. Only "2" and "0" are handled; any other value leaves whatever
		// color a reused row got from the order it showed before.
		if (list.get(position).getStatus_goldshop().equals("2")) {
			holder.tvStore.setTextColor(Color.parseColor("#FF732D"));
		}else if (list.get(position).getStatus_goldshop().equals("0")) {
			holder.tvStore.setTextColor(Color.parseColor("#9E9E9E"));
		}
		
		if (list.get(position).getStatus_customer().equals("2")) {
			holder.iv.setBackgroundResource(R.drawable.jiantou1);
			holder.tvPls.setTextColor(Color.parseColor("#FF732D"));
		}else if(list.get(position).getStatus_customer().equals("0")){
			holder.iv.setBackgroundResource(R.drawable.jiantou2);
			holder.tvPls.setTextColor(Color.parseColor("#9E9E9E"));
		}
		
		holder.tvOrderNum.setText(list.get(position).getUuid().toString());
		// A ".000" suffix is removed before the unit text is appended, so a weight of "5.000"
		// shows as "5" while "5.500" keeps its decimals.
		holder.tvSize.setText(list.get(position).getKe().toString().replace(".000", "")+"克黄金");
		holder.tvAddress.setText(list.get(position).getShopName());
		return convertView;
	}
	static class ViewHolder{
		private TextView tvOrderNum;
		private TextView tvSize;
		private TextView tvStore;
		private TextView tvAddress;
		private TextView iv;
		private TextView tvPls;
	}
}
