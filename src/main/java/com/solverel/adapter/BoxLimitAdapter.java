/*
 * Feeds a list of rental periods to an AdapterView, one row per BoxLimitEntity, showing its type
 * followed by a month suffix and its fee after a yuan sign. Rows are recycled through a
 * ViewHolder. The one index set by setSelectIndex is drawn with the checked background, and every
 * other row gets the unchecked one.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.BoxLimitEntity;

import java.util.ArrayList;
import java.util.List;

public class BoxLimitAdapter extends BaseAdapter{

	private Context context;
	private List<BoxLimitEntity> data;
	private LayoutInflater linf;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectIndex is called.
	 */
	private int selectIndex = -1;
	
	public BoxLimitAdapter(Context context, List<BoxLimitEntity> data) {
		this.context=context;
		this.data=data;
		this.linf=LayoutInflater.from(context);
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh the
	 * view before the new rows appear.
	 */
	public void setData(List<BoxLimitEntity> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one here, so once the view has counted rows, later
		// reads in getView never see null.
		if(data==null){
			data = new ArrayList<BoxLimitEntity>();
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup vg) {
		ViewHolder holder = null;
		if(view==null){
			holder = new ViewHolder();
			view = linf.inflate(R.layout.box_limits_item, null);
			holder.limitLay = (LinearLayout) view.findViewById(R.id.rent_limit_lay);
			holder.limitView = (TextView)view.findViewById(R.id.limit_day);
			holder.limitRentMoney = (TextView) view.findViewById(R.id.limit_rent_money);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		if(data!=null){
			holder.limitView.setText(data.get(position).getType()+"个月");
			holder.limitRentMoney.setText("￥"+data.get(position).getFee());
		}
		// Both branches set the selected state and the background, because a recycled view keeps
		// the previous row's look.
		if(position==selectIndex){
			view.setSelected(true);
			holder.limitLay.setBackgroundResource(R.drawable.box_buttonchecked_bg);
		}else{
			view.setSelected(false);
			holder.limitLay.setBackgroundResource(R.drawable.box_buttonunchecked_bg);
		}
		return view;
	}
	
	class ViewHolder {
		private TextView limitView;
		private TextView limitRentMoney;
		private LinearLayout limitLay;
	}
	
	/**
	 * Like setData, this only records the index, and rows change when the adapter is next rebound.
	 */
	public void setSelectIndex(int i){
		selectIndex = i;
	}

}
