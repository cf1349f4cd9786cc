/*
 * Lists coupons the user can choose from, with at most one selected at a time. getView fills each
 * row from a UserCoupon and styles it by coupon type "0", "1", "3" or "4". A row whose position
 * equals lastPosition gets a pressed-look background. A row whose type matches none of these is
 * restored to the styling captured from the freshly inflated layout. setSelected toggles or moves
 * the selection and asks the list to redraw.
 */
package com.solverel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class CouponsListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<UserCoupon> couponList;
	private Context context;
	// 999 means no coupon is selected
	private int lastPosition = 999;

	public CouponsListAdapter(List<UserCoupon> couponList, Context context) {
		super();
		this.couponList = couponList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int pos) {
		return couponList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_solverel_sell_item, null);
			vh = new ViewHold();
			vh.couponType = (TextView) convertView.findViewById(R.id.user_coupon_type);
			vh.couponValue = (TextView) convertView.findViewById(R.id.user_coupon_value);
			vh.couponCondition = (TextView) convertView.findViewById(R.id.user_coupon_condition);
			vh.couponProduct = (TextView) convertView.findViewById(R.id.user_coupon_product);
			vh.couponIssue = (TextView) convertView.findViewById(R.id.user_coupon_issue_date);
			vh.mUseLay = (LinearLayout) convertView.findViewById(R.id.user_use_coupon_lay);
			// The layout's own background, colours and condition visibility are saved once per
			// inflated view, before any styling. This lets resetStyle undo type-specific styling
			// on a recycled row.
			vh.defaultBg = vh.mUseLay.getBackground();
			vh.defaultTypeColors = vh.couponType.getTextColors();
			vh.defaultValueColors = vh.couponValue.getTextColors();
			vh.defaultConditionVisibility = vh.couponCondition.getVisibility();
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		// Same height rule as the unused-coupon list: 239/1008 of the screen width, or 256 pixels
		// on a 1080-pixel screen.
		int width = DensityUtil.getScreenWidth(context)*239/1008;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
		vh.mUseLay.setLayoutParams(params);
		UserCoupon userCoupon = couponList.get(pos);
		vh.couponType.setText(userCoupon.getCoupon_item_type());
		vh.couponValue.setText(userCoupon.getCoupon_amt_benefit());
		vh.couponCondition.setText(userCoupon.getCoupon_item_name());
		vh.couponProduct.setText(userCoupon.getCoupon_comments());
		vh.couponIssue.setText(userCoupon.getUser_coupon_totime());
		String couponType = userCoupon.getCoupon_type();
		// For each type, the selected and unselected branches differ only in the background
		// drawable. The colours and condition visibility are the same.
		if(pos==lastPosition){
			if ("0".equals(couponType)) {
				vh.mUseLay.setBackgroundResource(R.drawable.xi_bg_pre);
				vh.couponType.setTextColor(Color.parseColor("#7A93F7"));
				vh.couponValue.setTextColor(Color.parseColor("#7A93F7"));
				vh.couponCondition.setVisibility(View.VISIBLE);
			} else if ("1".equals(couponType)) {
				vh.mUseLay.setBackgroundResource(R.drawable.bg_pre);
				vh.couponType.setTextColor(Color.parseColor("#FF4E00"));
				vh.couponValue.setTextColor(Color.parseColor("#FF4E00"));
				vh.couponCondition.setVisibility(View.VISIBLE);
			}  else if ("4".equals(couponType)){
				vh.mUseLay.setBackgroundResource(R.drawable.discount_coupon_selected);
				vh.couponType.setTextColor(Color.parseColor("#30C1A5"));
				vh.couponValue.setTextColor(Color.parseColor("#30C1A5"));
				// Type "4" is the only type that hides the condition line, in both branches.
				vh.couponCondition.setVisibility(View.GONE);
			}else if ("3".equals(couponType)) {
				vh.mUseLay.setBackgroundResource(R.drawable.jiang_bg_pre);
				vh.couponType.setTextColor(Color.parseColor("#FFB62F"));
				vh.couponValue.setTextColor(Color.parseColor("#FFB62F"));
				vh.couponCondition.setVisibility(View.VISIBLE);
			} else {
				// Unknown types fall back to the saved defaults, so a recycled row does not keep a
				// previous row's colours or background.
				resetStyle(vh);
			}
		}else{
			if ("0".equals(couponType)) {
				vh.mUseLay.setBackgroundResource(R.drawable.xi_bg);
				vh.couponType.setTextColor(Color.parseColor("#7A93F7"));
				vh.couponValue.setTextColor(Color.parseColor("#7A93F7"));
				vh.couponCondition.setVisibility(View.VISIBLE);
			} else if ("1".equals(couponType)) {
				vh.mUseLay.setBackgroundResource(R.drawable.dai_bg);
				vh.couponType.setTextColor(Color.parseColor("#FF4E00"));
				vh.couponValue.setTextColor(Color.parseColor("#FF4E00"));
				vh.couponCondition.setVisibility(View.VISIBLE);
			} else if ("4".equals(couponType)){
				vh.mUseLay.setBackgroundResource(R.drawable.discount_coupont_useless_bg);
				vh.couponType.setTextColor(Color.parseColor("#30C1A5"));
				vh.couponValue.setTextColor(Color.parseColor("#30C1A5"));
				vh.couponCondition.setVisibility(View.GONE);
			} else if ("3".equals(couponType)) {
				vh.mUseLay.setBackgroundResource(R.drawable.jiang_bg);
				vh.couponType.setTextColor(Color.parseColor("#FFB62F"));
				vh.couponValue.setTextColor(Color.parseColor("#FFB62F"));
				vh.couponCondition.setVisibility(View.VISIBLE);
			} else {
				resetStyle(vh);
			}
		}

		return convertView;
	}
	
	// Selecting the selected item again clears the selection
	public void setSelected(int pos){
		// For example, with nothing selected, setSelected(2) selects row 2. setSelected(5) then
		// moves the selection to row 5, and calling setSelected(5) again clears it back to 999.
		if(pos==lastPosition){
			lastPosition = 999;
		}else{
			lastPosition = pos;
		}
		// Rebinding the visible rows redraws both the previously selected row and the newly
		// selected one.
		notifyDataSetChanged();
	}

	/**
	 * Restores the values captured at inflation, so it depends on getView having filled those
	 * fields for this holder first.
	 */
	private void resetStyle(ViewHold vh) {
		// The saved Drawable may be null if the layout had no background, in which case the
		// background is removed.
		vh.mUseLay.setBackgroundDrawable(vh.defaultBg);
		vh.couponType.setTextColor(vh.defaultTypeColors);
		vh.couponValue.setTextColor(vh.defaultValueColors);
		vh.couponCondition.setVisibility(vh.defaultConditionVisibility);
	}

	/**
	 * Besides the view references, keeps each row's default styling so it survives recycling.
	 */
	class ViewHold {
		TextView couponType;
		TextView couponValue;
		TextView couponCondition;
		TextView couponProduct;
		TextView couponIssue;
		LinearLayout mUseLay;
		Drawable defaultBg;
		ColorStateList defaultTypeColors;
		ColorStateList defaultValueColors;
		int defaultConditionVisibility;
	}
}
