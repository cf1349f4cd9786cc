/*
 * Shows a user's coupons as styled cards, one per UserCoupon, and lets cards of coupon type "4"
 * open MainActivity with that coupon attached. getView reads trimmed text fields from the coupon
 * and sizes the card from the screen width. It then picks the background and accent colour from
 * the coupon type, with one fallback style for any type other than "0", "1" and "4". Views are
 * reused through a ViewHolder, so every bind rewrites the text, colours, visibility and click
 * listener.
 */
package com.solverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.entity.UserCoupon;
import com.solverel.utility.DensityUtil;

import java.util.List;

public class CouponListViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<UserCoupon> aList;
	
	public CouponListViewAdapter(Context context, List<UserCoupon> aList) {
		this.context=context;
		this.aList=aList;
	}

	@Override
	public int getCount() {
		
		return aList.isEmpty() ? 0 : aList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return aList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vg) {
		// Fields are read up front and made final so that the click listener below can capture
		// them for this position.
		final String cDenomination = aList.get(position).getCoupon_amt_benefit().trim();
		final String couponType = aList.get(position).getCoupon_type().trim();
		final String couponName = aList.get(position).getCoupon_item_name().trim();
		final String couComments = aList.get(position).getCoupon_comments().trim();
		final String couponTime = aList.get(position).getUser_coupon_totime().trim();
		// Unlike the other fields read here, this one is not trimmed.
		final String couponModule = aList.get(position).getCoupon_item_type();
		ViewHolder holder = null;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.coupon_list_items, null);
			holder.tvType = (TextView) view.findViewById(R.id.user_listitem_type);
			holder.tvSize = (TextView) view.findViewById(R.id.user_listitem_mony);
			holder.tvFirst = (TextView) view.findViewById(R.id.first_depict);
			holder.tvSecond = (TextView) view.findViewById(R.id.second_depict);
			holder.tvThird = (TextView) view.findViewById(R.id.thirds_depict);
			holder.mLayout = (LinearLayout) view.findViewById(R.id.user_list_items_coupon);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Card height is the screen width times 235/695 in integer arithmetic, so a screen 1080
		// pixels wide gives 1080*235/695 = 365.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DensityUtil.getScreenWidth(context)*235/695);
		holder.mLayout.setLayoutParams(params);
		holder.tvType.setText(couponModule);
		holder.tvSize.setText(cDenomination);

		
		holder.tvFirst.setText(couponName);
		
		holder.tvSecond.setText(couComments);
		
		holder.tvThird.setText(couponTime);
		
		
		// A recycled card may still carry another type's styling, so each branch sets the
		// background, both text colours and the visibility of the first line. Only type "4" hides
		// that line.
		if("0".equals(couponType)){
			holder.mLayout.setBackgroundResource(R.drawable.youxiaointerbg);
			holder.tvType.setTextColor(Color.parseColor("#7A93F7"));
			holder.tvSize.setTextColor(Color.parseColor("#7A93F7"));
			holder.tvFirst.setVisibility(View.VISIBLE);
		}else if("1".equals(couponType)){
			holder.mLayout.setBackgroundResource(R.drawable.youxiaobg);
			holder.tvType.setTextColor(Color.parseColor("#FF4E00"));
			holder.tvSize.setTextColor(Color.parseColor("#FF4E00"));
			holder.tvFirst.setVisibility(View.VISIBLE);
		}else if ("4".equals(couponType)){
			holder.mLayout.setBackgroundResource(R.drawable.emerald_rebate_coupon);
			holder.tvType.setTextColor(Color.parseColor("#30C1A5"));
			holder.tvSize.setTextColor(Color.parseColor("#30C1A5"));
			holder.tvFirst.setVisibility(View.GONE);
		}else{
			holder.mLayout.setBackgroundResource(R.drawable.youxiaorewardbg);
			holder.tvType.setTextColor(Color.parseColor("#FFB62F"));
			holder.tvSize.setTextColor(Color.parseColor("#FFB62F"));
			holder.tvFirst.setVisibility(View.VISIBLE);
		}
		
		
		// A fresh listener is attached on every bind, so a recycled card acts on its current
		// coupon and not the one it was first built for. Clicks on other types do nothing.
		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("4".equals(couponType)){
					UserCoupon coupon = aList.get(position);
					Intent intent = new Intent(context,MainActivity.class);
					intent.putExtra("in","in");
					intent.putExtra("sell", "gem");
					// The coupon object travels as an Intent extra, so UserCoupon has to be
					// Serializable or Parcelable for this call to compile.
					intent.putExtra("coupon", coupon);
					context.startActivity(intent);
				}
				
			}
		});
		
		return view;
	}
	
	/**
	 * Caches the looked-up child views on the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tvType;
		private TextView tvSize;
		private TextView tvFirst;
		private TextView tvSecond;
		private TextView tvThird;
		private LinearLayout mLayout;
	}
	
	

}
