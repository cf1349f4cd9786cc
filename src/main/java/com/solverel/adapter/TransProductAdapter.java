/*
 * Presents purchasable products as selectable list rows. getView reuses rows through a tagged
 * ViewHold and formats the annual interest to two decimals. Depending on a helper comparison, it
 * shows either the rate or an alternate view. A row is styled as selected when its position equals
 * selectIndex. setSelectIndex only records the index, so the list must be refreshed before the
 * style changes.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GoodBuyWay;
import com.solverel.tool.ArithmeticUtil;

import java.text.DecimalFormat;
import java.util.List;

public class TransProductAdapter extends BaseAdapter {
	private Context context;
	private List<GoodBuyWay> list;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row starts out selected.
	 */
	private int selectIndex = -1;
	/**
	 * The "0.00" pattern always gives two decimals; for example 3.5 becomes "3.50", and 0.125
	 * becomes "0.12" under the default half-even rounding.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	
	public TransProductAdapter(Context context, List<GoodBuyWay> list){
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
		ViewHold viewHold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tansaction_product_item, null);
			viewHold = new ViewHold();
			viewHold.productName = (TextView) convertView.findViewById(R.id.id_product_name);
			viewHold.ProductInterest = (TextView) convertView.findViewById(R.id.id_product_interest);
			viewHold.productInter = (TextView) convertView.findViewById(R.id.id_product_interesst);
			viewHold.productBg = (LinearLayout) convertView.findViewById(R.id.id_product_bg);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		GoodBuyWay goodBuyWay = list.get(position);
		// Formatting runs before the check, so the interest must parse as a double even when the
		// rate view ends up hidden. Double.valueOf throws on text that is not a number.
		String interest = df.format(Double.valueOf(goodBuyWay.getInterest_year()));
		// Both branches toggle the two views as a pair, so a recycled row never shows both or
		// neither.
		if (ArithmeticUtil.strcompareTo(goodBuyWay.getInterest_year(), "0")) {
			viewHold.productInter.setVisibility(View.GONE);
			viewHold.ProductInterest.setVisibility(View.VISIBLE);
			viewHold.ProductInterest.setText(interest+"%");
		}else {
			viewHold.productInter.setVisibility(View.VISIBLE);
			viewHold.ProductInterest.setVisibility(View.GONE); 
		}
		viewHold.productName.setText(goodBuyWay.getProductname());
		// Both branches set every color and the background, which a recycled row needs because it
		// may have been the selected row before.
		if (position == selectIndex) {
			convertView.setSelected(true);
			viewHold.productBg.setBackgroundResource(R.drawable.limit_selected);
			viewHold.ProductInterest.setTextColor(Color.parseColor("#FFFFFF"));
			viewHold.productName.setTextColor(Color.parseColor("#FFFFFF"));
			viewHold.productInter.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setSelected(false);
			viewHold.productBg.setBackgroundResource(R.drawable.limit_default);
			viewHold.ProductInterest.setTextColor(Color.parseColor("#FF5D38"));
			viewHold.productInter.setTextColor(Color.parseColor("#FF5D38"));
			viewHold.productName.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
	
	class ViewHold{
		TextView productName;
		TextView ProductInterest;
		TextView productInter;
		LinearLayout productBg;
	}
	
	/**
	 * Does not notify the list; call notifyDataSetChanged afterwards so that getView runs again
	 * with the new index.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
	
}
