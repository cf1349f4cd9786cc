/*
 * Lists unused coupons, filling each row from a UserCoupon's type label, amount, item name,
 * comments, expiry time and description. Each row is sized from the screen width. Coupon type "0",
 * "1" or "4" picks a matching background, accent colour and side icon, and any other type takes a
 * fallback style. Rows are recycled through a ViewHolder, and this adapter attaches no click
 * handling.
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
import com.solverel.entity.UserCoupon;
import com.solverel.utility.DensityUtil;

import java.util.List;

public class CouponUnusedAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UserCoupon> couponList;
	private Context context;

	/**
	 * The list is kept by reference, and getCount and getView read it directly, so it must be
	 * non-null.
	 */
	public CouponUnusedAdapter(List<UserCoupon> couponList, Context context) {
		super();
		this.couponList = couponList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.solverel_unuse_coupon_item,
					null);
			vh = new ViewHold();
			vh.couponType = (TextView) convertView
					.findViewById(R.id.unuse_user_coupon_type);
			vh.couponValue = (TextView) convertView
					.findViewById(R.id.unuse_user_coupon_value);
			vh.couponCondition = (TextView) convertView
					.findViewById(R.id.unuse_user_coupon_condition);
			vh.couponProduct = (TextView) convertView
					.findViewById(R.id.unuse_user_coupon_product);
			vh.couponIssue = (TextView) convertView
					.findViewById(R.id.unuse_user_coupon_issue_date);
			vh.mUseLay = (LinearLayout) convertView
					.findViewById(R.id.unuse_coupon_lay);
			vh.tvIcon = (TextView) convertView
					.findViewById(R.id.unuse_coupon_left_icon);
			vh.tvComments = (TextView) convertView
					.findViewById(R.id.unuse_coupon_text);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		// Row height is the screen width times 239/1008 in integer arithmetic, so a 1080-pixel
		// screen gives 258120/1008 = 256.
		int width = DensityUtil.getScreenWidth(context)*239/1008;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
		vh.mUseLay.setLayoutParams(params);
		UserCoupon userCoupon = couponList.get(pos);
		// The type is compared untrimmed, so a value with surrounding spaces falls through to the
		// fallback style.
		String couponType = userCoupon.getCoupon_type();
		vh.couponType.setText(userCoupon.getCoupon_item_type());
		vh.couponValue.setText(userCoupon.getCoupon_amt_benefit());
		vh.couponCondition.setText(userCoupon.getCoupon_item_name());
		vh.couponProduct.setText(userCoupon.getCoupon_comments());
		vh.couponIssue.setText(userCoupon.getUser_coupon_totime());
		vh.tvComments.setText(userCoupon.getDesc());


		// The row may be a recycled view styled for another type, so every branch sets all five
		// style properties. Type "4" hides the condition line, and the other types show it.
		if ("0".equals(couponType)) {
			vh.mUseLay.setBackgroundResource(R.drawable.xi_bg);
			vh.couponType.setTextColor(Color.parseColor("#7A93F7"));
			vh.couponValue.setTextColor(Color.parseColor("#7A93F7"));
			vh.tvIcon.setBackgroundResource(R.drawable.jia_sanjiao_icon);
			vh.couponCondition.setVisibility(View.VISIBLE);
		} else if ("1".equals(couponType)) {
			vh.mUseLay.setBackgroundResource(R.drawable.dai_bg);
			vh.couponType.setTextColor(Color.parseColor("#FF4E00"));
			vh.couponValue.setTextColor(Color.parseColor("#FF4E00"));
			vh.couponCondition.setVisibility(View.VISIBLE);
			vh.tvIcon.setBackgroundResource(R.drawable.dai_sanjiao_icon);
		} else if ("4".equals(couponType)){
			vh.mUseLay.setBackgroundResource(R.drawable.discount_coupont_useless_bg);
			vh.couponType.setTextColor(Color.parseColor("#30C1A5"));
			vh.couponValue.setTextColor(Color.parseColor("#30C1A5"));
			vh.couponCondition.setVisibility(View.GONE);
			vh.tvIcon.setBackgroundResource(R.drawable.discount_arrow);
		} else {
			vh.mUseLay.setBackgroundResource(R.drawable.jiang_bg);
			vh.couponType.setTextColor(Color.parseColor("#FFB62F"));
			vh.couponValue.setTextColor(Color.parseColor("#FFB62F"));
			vh.couponCondition.setVisibility(View.VISIBLE);
			vh.tvIcon.setBackgroundResource(R.drawable.jiang_sanjiao_icon);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once at inflation so that rebinding a recycled row needs no
	 * lookups.
	 */
	class ViewHold {
		TextView couponType;
		TextView couponValue;
		TextView couponCondition;
		TextView couponProduct;
		TextView couponIssue;
		TextView tvIcon;
		TextView tvComments;
		LinearLayout mUseLay;
	}
}
