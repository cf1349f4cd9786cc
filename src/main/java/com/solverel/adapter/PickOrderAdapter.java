/*
 * Lists pickup orders in a ListView; each row shows the order number, the spec, and one of two
 * step bars chosen by th_type. A th_type of 2 shows the four-step mail bar, and 1 shows the
 * three-step self-pickup bar plus the pickup store. getView maps order_status to a count of
 * reached steps and hands it to changeProgress, which paints that many step labels orange
 * (#FF732D) with jiantou1 arrows and the rest grey (#9E9E9E) with jiantou2. Rows are reused
 * through the ViewHolder tag, so any state a bind does not set again stays as the recycled view
 * left it. setList swaps the data without notifying the list.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.PickUpOrder;

import java.util.List;

public class PickOrderAdapter extends BaseAdapter {

	private Context context;

	private List<PickUpOrder> list;

	private LayoutInflater inflater;

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw with the new orders.
	 */
	public void setList(List<PickUpOrder> list) {
		this.list = list;
	}

	public PickOrderAdapter(Context context, List<PickUpOrder> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pickup_order_item, null);
			// 提金单号
			holder.tvOrderNum = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_take_number);
			// 提取规格
			holder.tvSize = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_take_size);
			// 提取门店地址
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_take_address);
			// 自提进度条
			holder.pickLay = (LinearLayout) convertView
					.findViewById(R.id.pick_progress);
			// 待配货
			holder.orderState_01 = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_state_01);
			// 待配货前的进度线
			holder.orderState_01_ = (ImageView) convertView
					.findViewById(R.id.fragment_more_myorder_state_01_);
			// 可提货
			holder.orderState_02 = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_state_02);
			// 可提货前的进度线
			holder.orderState_02_ = (ImageView) convertView
					.findViewById(R.id.fragment_more_myorder_state_02_);
			// 已提货
			holder.orderState_03 = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_state_03);
			
			//邮寄进度条
			holder.mailLay = (LinearLayout) convertView
					.findViewById(R.id.mail_progress);
			
			//待发货
			holder.orderStatem_01  = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_states_01);
			//待发货前的进度线
			holder.orderStatem_01_ = (ImageView) convertView
					.findViewById(R.id.fragment_more_myorder_states_01_);
			//运输中
			holder.orderStatem_02  = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_states_02);
			//运输中前的进度线
			holder.orderStatem_02_ = (ImageView) convertView
					.findViewById(R.id.fragment_more_myorder_states_02_);
			//已签收
			holder.orderStatem_03  = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_states_03);
			//已签收前的进度线
			holder.orderStatem_03_ = (ImageView) convertView
					.findViewById(R.id.fragment_more_myorder_states_03_);
			//已完币
			holder.orderStatem_04  = (TextView) convertView
					.findViewById(R.id.fragment_more_myorder_state_04);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Spec and order number are shown exactly as stored, with no unit or formatting added.
		holder.tvSize.setText(list.get(position).getKe());
		holder.tvOrderNum.setText(list.get(position).getOrder_sn());
		// Store text for pickup rows; it is read for every row but shown only in the th_type 1
		// branch.
		String goldShop=list.get(position).getGold_shop();

		// Mail orders show only the mail bar and hide the store address.
		if("2".equals(list.get(position).getTh_type())){
			holder.mailLay.setVisibility(View.VISIBLE);
			holder.pickLay.setVisibility(View.GONE);
			holder.tvAddress.setVisibility(View.GONE);
			
			// Mail status to reached steps: 0 gives 1, 1 gives 2, 3 gives 3 and 2 gives all 4, so
			// status 2 is the final mail state and 3 the one before it. Any other status skips
			// changeProgress and keeps the colors from the view's previous bind.
			if ("0".equals(list.get(position).getOrder_status())) {
				// 待发货
				changeProgress(holder, "1","1");
			} else if ("1".equals(list.get(position)
					.getOrder_status())) {
				// 运输中
				changeProgress(holder, "2","1");
			} else if ("3".equals(list.get(position)
					.getOrder_status())) {
				// 已签收
				changeProgress(holder, "3","1");
			}else if("2".equals(list.get(position).getOrder_status())){
				//已完币
				changeProgress(holder, "4","1");
			}
			
		}else if("1".equals(list.get(position).getTh_type())){
			// Pickup orders swap which bar is visible and show the store address.
			holder.mailLay.setVisibility(View.GONE);
			holder.pickLay.setVisibility(View.VISIBLE);
			holder.tvAddress.setVisibility(View.VISIBLE);
			// Only the text before the first comma is kept, with a leading space: StoreA,Road 1 is
			// shown as a space then StoreA. A value without a comma is shown unchanged and without
			// the space.
			if(goldShop.contains(",")){
			   String shop=(goldShop.split(","))[0];
			   holder.tvAddress.setText(" "+shop);
			}else{
				holder.tvAddress.setText(goldShop);
			}
			
			// Pickup status to reached steps: 0 gives 1, 1 gives 2 and 2 gives all 3; any other
			// status leaves the colors as they were.
			if ("0".equals(list.get(position).getOrder_status())) {
				// 待配货
				changeProgress(holder, "1","2");
			} else if ("1".equals(list.get(position).getOrder_status())) {
				// 可提货
				changeProgress(holder, "2","2");
			} else if ("2".equals(list.get(position).getOrder_status())) {
				// 已提货
				changeProgress(holder, "3","2");
			}
			
		}

		// A th_type other than 1 or 2 matches neither branch, so both bars and the address keep
		// the visibility from the view's previous bind.
		return convertView;
	}




	/**
	 * 进度条
	 */
	private void changeProgress(ViewHolder holder, String id,String type) {
		
		// id is the number of reached steps as a string from 0 to 4; type 1 selects the mail bar
		// and any other type selects the pickup bar. Each branch sets every label and arrow of the
		// chosen bar, so the result does not depend on earlier colors, and the other bar is left
		// untouched. Id 4 has only a mail branch, so a pickup call with 4 changes nothing; an id
		// outside 0 to 4 also changes nothing.
		if("0".equals(id)){
			//全部灰色
			if("1".equals(type)){
				//邮寄
				holder.orderStatem_01.setTextColor(Color.parseColor("#9E9E9E"));
				// Each arrow image takes the state of the label with the same number: jiantou1
				// when that step is reached, jiantou2 when not.
				holder.orderStatem_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));

				holder.orderStatem_02.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderStatem_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));

				holder.orderStatem_03.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderStatem_03_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));

				// The last mail step has no arrow, so only its text color is set.
				holder.orderStatem_04.setTextColor(Color.parseColor("#9E9E9E"));
			}else{
				//自提
				holder.orderState_01.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderState_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));
				
				holder.orderState_02.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderState_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));
				
				// The pickup bar has three labels and two arrows, and its last label has no arrow.
				holder.orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
			}
			
		}else if("1".equals(id)){
			//第一步橙色，其余灰色
			if("1".equals(type)){
				//邮寄
				holder.orderStatem_01.setTextColor(Color.parseColor("#FF732D"));
				// Example: a mail order with status 0 arrives here with id 1, so the first label
				// and arrow turn orange and the three later steps stay grey.
				holder.orderStatem_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				holder.orderStatem_02.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderStatem_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));

				holder.orderStatem_03.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderStatem_03_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));

				holder.orderStatem_04.setTextColor(Color.parseColor("#9E9E9E"));
			}else{
				//自提
				holder.orderState_01.setTextColor(Color.parseColor("#FF732D"));
				holder.orderState_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));
				
				holder.orderState_02.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderState_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));
				
				holder.orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
			}
		}else if("2".equals(id)){
			//前两步橙色，其余灰色
			if("1".equals(type)){
				//邮寄
				holder.orderStatem_01.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				holder.orderStatem_02.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				holder.orderStatem_03.setTextColor(Color.parseColor("#9E9E9E"));
				holder.orderStatem_03_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou2));

				holder.orderStatem_04.setTextColor(Color.parseColor("#9E9E9E"));
			}else{
				//自提
				holder.orderState_01.setTextColor(Color.parseColor("#FF732D"));
				holder.orderState_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));
				
				holder.orderState_02.setTextColor(Color.parseColor("#FF732D"));
				holder.orderState_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));
				
				holder.orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
			}
			
		}else if("3".equals(id)){
			//前三步为橙色
			if("1".equals(type)){
				//邮寄
				holder.orderStatem_01.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				holder.orderStatem_02.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				// A mail order with status 3 lands here, leaving only the fourth label grey.
				holder.orderStatem_03.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_03_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				holder.orderStatem_04.setTextColor(Color.parseColor("#9E9E9E"));
			}else{
				//自提
				holder.orderState_01.setTextColor(Color.parseColor("#FF732D"));
				holder.orderState_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));
				
				holder.orderState_02.setTextColor(Color.parseColor("#FF732D"));
				holder.orderState_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));
				
				holder.orderState_03.setTextColor(Color.parseColor("#FF732D"));
			}
			
		}else if("4".equals(id)){
			//邮寄全部为橙色
			if("1".equals(type)){
				//邮寄
				holder.orderStatem_01.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_01_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				holder.orderStatem_02.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_02_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				holder.orderStatem_03.setTextColor(Color.parseColor("#FF732D"));
				holder.orderStatem_03_.setImageDrawable(context.getResources().getDrawable(
						R.drawable.jiantou1));

				// Reached only by mail orders with status 2; this is the one case where the fourth
				// mail label turns orange.
				holder.orderStatem_04.setTextColor(Color.parseColor("#FF732D"));
			}
		}
	}

	/**
	 * Static holder kept in each row's tag; it holds both bars' views so one layout serves mail
	 * and pickup orders. Fields ending in an underscore are the arrow images after the labels.
	 */
	static class ViewHolder {
		// 订单号
		private TextView tvOrderNum;

		// 规格
		private TextView tvSize;
		
		private TextView tvAddress;
		
		//*******自提进度条************
		//自提中待配货
		private TextView orderState_01;
		private ImageView orderState_01_;
		//自提中可提货
		private TextView orderState_02;
		private ImageView orderState_02_;
		//自提中已提货
		private TextView orderState_03;
		//自提进度条
		private LinearLayout pickLay;
		
		//******邮寄进度条************
		//邮寄中待发货
		private TextView orderStatem_01;
		private ImageView orderStatem_01_;
		//邮寄中运输中
		private TextView orderStatem_02;
		private ImageView orderStatem_02_;
		//邮寄中已签收
		private TextView orderStatem_03;
		private ImageView orderStatem_03_;
		//邮寄中已完币
		private TextView orderStatem_04;
		//邮寄进度条
		private LinearLayout mailLay;
		
	}
}
