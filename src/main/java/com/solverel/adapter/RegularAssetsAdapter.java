/*
 * Shows regular gold or silver holdings in an Android list view, one row each. getView builds a
 * row only when no view is passed in and caches its five text views in a tagged ViewHold. Each
 * bind fills the product nickname, weight, interest and a fixed label from string resources. The
 * end-time line is shown only when the entry has one.
 */
package com.solverel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GoldOrSivlerProperty;
import com.solverel.jpush.ExampleUtil;

import java.util.List;

public class RegularAssetsAdapter extends BaseAdapter {
	private Context context;
	private List<GoldOrSivlerProperty> propList;
	private LayoutInflater inflater;
	private int goodType;

	public RegularAssetsAdapter(Activity activity, List<GoldOrSivlerProperty> propList, int goodName) {
		this.context = activity;
		inflater = LayoutInflater.from(activity);
		this.propList = propList;
		this.goodType = goodName;
	}
	
	@Override
	public int getCount() {
		return propList.size();
	}

	@Override
	public Object getItem(int position) {
		return propList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.regular_assets_item, null);
			viewHold = new ViewHold();
			viewHold.tvZhonglei = (TextView) convertView.findViewById(R.id.gold_or_silver_turn_zhonglei);
			viewHold.tvKe = (TextView) convertView.findViewById(R.id.gold_or_silver_turn_ke);
			viewHold.tvEndTime = (TextView) convertView.findViewById(R.id.gold_or_silver_turn_endtime);
			// The label view and the value view bound just below have nearly identical ids; the
			// one with the tv_ prefix receives the resource label.
			viewHold.tvJinXi = (TextView) convertView.findViewById(R.id.tv_gold_or_silver_turn_xi);
			viewHold.tvXi = (TextView) convertView.findViewById(R.id.gold_or_silver_turn_xi);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		GoldOrSivlerProperty goldOrSi = propList.get(position);
		viewHold.tvZhonglei.setText(goldOrSi.getProductname_nick());
		viewHold.tvKe.setText(goldOrSi.getKe());
		// An empty description hides the end-time view with GONE, not INVISIBLE, so the row closes
		// up instead of keeping a blank line. Both branches set visibility because a recycled row
		// may carry either state.
		if (!ExampleUtil.isEmpty(goldOrSi.getEnd_time_desc())) {
			viewHold.tvEndTime.setText(goldOrSi.getEnd_time_desc());
			viewHold.tvEndTime.setVisibility(View.VISIBLE);
		}else {
			viewHold.tvEndTime.setVisibility(View.GONE);
		}
		// The label is read from resources on every bind, so it follows the current configuration
		// and relies on the context kept from the constructor.
		viewHold.tvJinXi.setText(context.getResources().getString(R.string.give_gram_weight));
		viewHold.tvXi.setText(goldOrSi.getInterest());
		return convertView;
	}

	class ViewHold {
		TextView tvZhonglei;
		TextView tvKe;
		TextView tvEndTime;
		TextView tvJinXi;
		TextView tvXi;
	}

}
