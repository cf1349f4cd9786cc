/*
 * Lists gold or silver holdings, each row showing product, combined weight, buy price and pickup
 * time, plus a control bar with sell, pickup and transfer buttons. statusType, fixed at
 * construction, and each item's isXuCun decide whether that bar shows. The buttons hand off to
 * GoodsSellActivity, PickupSelfGoods or GoodTransferActivity, and pickup also leaves a gold or
 * silver flag in SharedPreferences for the next screen. The row and the transfer extra show the
 * same weight: ke plus interest via strfloorAdd, with a scale argument of 3 for type "1" and 1
 * otherwise.
 */
package com.solverel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.goldorsilver.GoodTransferActivity;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.activity.goldorsilver.PickupSelfGoods;
import com.solverel.entity.GoldOrSivlerProperty;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.utility.ToastUtils;

import java.util.List;

public class GoldOrSivlerPropertyAdapter extends BaseAdapter {

	LayoutInflater inflater;

	Activity context;

	private List<GoldOrSivlerProperty> propList;
	
	/**
	 * "1" hides the control bar on every row; any other value lets each item's isXuCun decide.
	 */
	private String statusType="1";

	public GoldOrSivlerPropertyAdapter(Activity context, List<GoldOrSivlerProperty> propList,String statusType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.propList = propList;
		this.statusType=statusType;
	}

	@Override
	public int getCount() {
		return this.propList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.propList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHold vh = null;

		// A new row is inflated and its views cached in the tag; recycled rows take them back from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gold_or_silver_property_item, null);
			vh = new ViewHold();
			vh.propNick = (TextView) convertView.findViewById(R.id.gold_or_silver_property_nickName);// 产品名称
			
			vh.tvpropInter = (TextView) convertView.findViewById(R.id.gold_or_silver_property_interestName);
			vh.propInterest = (TextView) convertView.findViewById(R.id.gold_or_silver_property_interest);
			vh.propWeight = (TextView) convertView.findViewById(R.id.gold_or_silver_property_weight);// 克重
			vh.endTime = (TextView) convertView.findViewById(R.id.gold_or_silver_property_endTime);// 最晚提货时间
			
			
			
			vh.tvBuyPrice = (TextView) convertView.findViewById(R.id.gold_or_silver_property_buyPrice);// 买入单价
			vh.tvTotalMoney = (TextView) convertView.findViewById(R.id.gold_or_silver_property_money);// 总金额
			
			vh.controlLay = (RelativeLayout) convertView.findViewById(R.id.property_control_lay);
			vh.pickBtn = (TextView) convertView.findViewById(R.id.property_pick_good);
			vh.transBtn = (TextView) convertView.findViewById(R.id.property_trans_good);
			vh.sellBtn = (TextView) convertView.findViewById(R.id.property_sell_good);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		
		final GoldOrSivlerProperty property = propList.get(position);
		
		// For a type "1" item the call is strfloorAdd(ke, interest, 3); every other type passes 1,
		// the same split the transfer button uses.
		if("1".equals(property.getType())){
			vh.propWeight.setText(ArithmeticUtil.strfloorAdd(property.getKe(),property.getInterest(),3));	
		}else{
			vh.propWeight.setText(ArithmeticUtil.strfloorAdd(property.getKe(),property.getInterest(),1));
		}
			
		
		if ("1".equals(statusType)) {
			vh.controlLay.setVisibility(View.GONE);
		}else {
			// isXuCun "2" hides the bar even when statusType allows it; visibility is set on every
			// path, so recycled rows never keep a stale state.
			if ("2".equals(property.getIsXuCun())) {
				vh.controlLay.setVisibility(View.GONE);
			}else {
				vh.controlLay.setVisibility(View.VISIBLE);
			}
		}
		
		vh.propNick.setText(property.getProduct_desc());
		
		vh.tvBuyPrice.setText(property.getDapan_price());
		
		// "0" means no waiting and shows pickup at any time; any other value is shown with a "可提货"
		// suffix.
		if("0".equals(property.getEnd_time())){
			vh.endTime.setText("随时提货");	
		}else{
			vh.endTime.setText(property.getEnd_time() + " 可提货");
		}
		
		// Listeners are set on every bind because a recycled row must act on its current item,
		// captured here as the final property.
		vh.sellBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开交易
				if ("0".equals(property.getDays_limit())) {
					Intent sell = new Intent();
					sell.putExtra("type", property.getType());
					sell.setClass(context, GoodsSellActivity.class);
					context.startActivity(sell);
				}else {
					ToastUtils.show_pro_sell(context,"sell",propList.get(position));
				}
				
			}
		});
		
		
		vh.pickBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开提货
				Intent pickup = new Intent(context,PickupSelfGoods.class);
				context.startActivity(pickup);
				//保存点击提货信息，用于提货页面的处理
				SharedPreferences PickUpGoodsForPhoto=context.getSharedPreferences("GoodPhotos", Context.MODE_PRIVATE);
				SharedPreferences.Editor GoodsPhotosEditor=PickUpGoodsForPhoto.edit();
				//判断是否是金，银
				String type="gold";
				// Any type other than "1" is stored as silver.
				if (!"1".equals(property.getType())) {
					type="silver";
				}
				GoodsPhotosEditor.putString("goodPhoto",type);
				GoodsPhotosEditor.apply();
			}
		});
		
		vh.transBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开赠送
				Intent trans = new Intent(context,GoodTransferActivity.class);
				// Maps the item to transfer type "1" or "2" and sends the same weight string the
				// row shows, along with the days limit and id.
				String type="1";
				if ("1".equals(property.getType())) {
					trans.putExtra("goodweight",ArithmeticUtil.strfloorAdd(property.getKe(),property.getInterest(),3));
					type="1";
				}else {
					trans.putExtra("goodweight",ArithmeticUtil.strfloorAdd(property.getKe(),property.getInterest(),1));
					type="2";
				}
				trans.putExtra("days_limit",property.getDays_limit());
				trans.putExtra("id", property.getId());
				trans.putExtra("type",type);
				context.startActivity(trans);
			}
		});

		return convertView;
	}

	/**
	 * Caches the views of one property row so rebinding does not look them up again.
	 */
	class ViewHold {
		
		TextView propNick;
		TextView propInterest;
		TextView propWeight;
		TextView endTime;
		
		TextView tvpropInter;
		
		
		
		TextView tvBuyPrice;
		TextView tvTotalMoney;
		
		RelativeLayout controlLay;
		TextView pickBtn;
		TextView transBtn;
		TextView sellBtn;
	}
}
