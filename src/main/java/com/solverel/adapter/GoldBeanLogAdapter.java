/*
 * Shows gold bean log entries, one row each with the description, creation time and quantity
 * received. Rows are reused through a ViewHold stored as the view's tag.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GoldBeanLog;

import java.util.List;

public class GoldBeanLogAdapter extends BaseAdapter {

	LayoutInflater			inflater;
	Context					context;
	List<GoldBeanLog>		beanList;

	public GoldBeanLogAdapter(List<GoldBeanLog> beanList, Context context) {
		this.beanList = beanList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.beanList.size();
	}

	@Override
	public Object getItem(int postion) {
		return this.beanList.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		// A first-use row is inflated and its three TextViews cached in the tag; recycled rows
		// reuse them and skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gold_bean_log_item, null);
			vh = new ViewHold();
			vh.beanType = (TextView) convertView.findViewById(R.id.gold_bean_product_type);
			vh.beanDate = (TextView) convertView.findViewById(R.id.gold_bean_reicve_date);
			vh.beanCount = (TextView) convertView.findViewById(R.id.gold_bean_receive_count);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}

		GoldBeanLog gbl = beanList.get(position);

		vh.beanType.setText(gbl.getComments());

		vh.beanDate.setText(gbl.getTime_create());
		// The quantity is always shown as a gain, so a qty of 5 reads "+5个".
		vh.beanCount.setText("+" + gbl.getQty() + "个");

		return convertView;
	}

	/**
	 * Holds the three text views of one row and is kept as that row's tag.
	 */
	class ViewHold {
		TextView	beanType;
		TextView	beanDate;
		TextView	beanCount;
	}

}
