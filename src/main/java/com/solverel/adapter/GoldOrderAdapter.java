/*
 * Lists gold orders with name, weight, a status label and, for orders flagged is_ding, the end
 * time and amount. The type passed at construction sets the same label on every row: "1" shows in
 * customization, "2" shows ready for pickup. Rows reuse a ViewHolder kept as the view's tag.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.OrderData;

import java.util.ArrayList;
import java.util.List;

public class GoldOrderAdapter extends BaseAdapter {

	private LayoutInflater		linf;
	private Context				context;
	private List<OrderData>		data;
	private String				type;

	/**
	 * Only swaps the list; notifyDataSetChanged is left to the caller.
	 */
	public void setData(List<OrderData> data){
		this.data = data;
	}
	
	public GoldOrderAdapter(Context context, List<OrderData> data, String type) {
		this.context = context;
		this.data = data;
		this.type = type;
		linf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so later calls see zero items instead of
		// failing.
		if (data == null) {
			data = new ArrayList<OrderData>();
		}
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		ViewHolder holder;

		// A first-use row is inflated and its views cached in the tag; recycled rows read them
		// back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = linf.inflate(R.layout.gold_order_item, null);
			holder.pdtName = (TextView) view.findViewById(R.id.product_name);
			holder.pdtEndTime = (TextView) view.findViewById(R.id.product_endtime);
			holder.pdtKe = (TextView) view.findViewById(R.id.product_ke);
			holder.pdtStatus = (TextView) view.findViewById(R.id.product_status);
			holder.pdtMoneyLay = (RelativeLayout) view.findViewById(R.id.buy_money_lay);
			holder.pdtMoney = (TextView) view.findViewById(R.id.product_money);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		if(data != null){
			holder.pdtName.setText(data.get(position).getProductname_nick());
			holder.pdtEndTime.setText(data.get(position).getEnd_time());
			holder.pdtKe.setText(data.get(position).getKe());
			
			if("1".equals(type)){
				holder.pdtStatus.setText("定制中");
			}else if("2".equals(type)){
				holder.pdtStatus.setText("可提货");
			}
			
			// is_ding "1" shows the end time and the money row, so a money value of "200" reads
			// "￥200"; otherwise both are gone. Visibility is set in both branches, so a recycled
			// row never keeps the other order's state.
			if("1".equals(data.get(position).getIs_ding())){
				holder.pdtEndTime.setVisibility(View.VISIBLE);
				holder.pdtMoneyLay.setVisibility(View.VISIBLE);
				holder.pdtMoney.setText("￥"+data.get(position).getMoney());
			}else{
				holder.pdtEndTime.setVisibility(View.GONE);
				holder.pdtMoneyLay.setVisibility(View.GONE);
			}
			
		}

		return view;
	}

	class ViewHolder {
		private TextView		pdtName;
		private TextView		pdtEndTime;
		private TextView		pdtKe;
		private TextView		pdtStatus;
		private RelativeLayout	pdtMoneyLay;
		private TextView		pdtMoney;
	}
}
