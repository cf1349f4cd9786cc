/*
 * Turns a list of UserCoupon entries into coupon cards for a list view, filling each card with the
 * coupon's texts and picking its background from the coupon's used flag. getView inflates
 * used_couponlist_item only when no recycled view is given and keeps its widgets in a ViewHolder
 * stored as the view's tag, so later calls only rebind data. Every card's height is set from the
 * screen width on each bind.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solverel.R;
import com.solverel.entity.UserCoupon;
import com.solverel.utility.DensityUtil;

import java.util.List;

public class UsedCouponAdapter extends BaseAdapter {
	private List<UserCoupon> list;

	private Context context;

	public UsedCouponAdapter(Context context, List<UserCoupon> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list.isEmpty()) ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		// Every field except the coupon type is trimmed, so a null from any of these getters
		// throws a NullPointerException before the row is bound.
		String cDenomination = list.get(position).getCoupon_amt_benefit()
				.trim();
		String couponType = list.get(position).getCoupon_item_type().trim();
		String couponName = list.get(position).getCoupon_item_name().trim();
		String couComments = list.get(position).getCoupon_comments().trim();
		String couponTime = list.get(position).getUser_coupon_totime().trim();
		String isUsed = list.get(position).getUser_coupon_used().trim();
		String couponTypes = list.get(position).getCoupon_type();
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.used_couponlist_item, null);
			holder.tvType = (TextView) view
					.findViewById(R.id.user_failitem_type);
			holder.tvSize = (TextView) view
					.findViewById(R.id.useritem_fail_coupon_mony);
			holder.tvFirst = (TextView) view
					.findViewById(R.id.user_failitem_first);
			holder.tvSecond = (TextView) view
					.findViewById(R.id.user_failitem_second);
			holder.tvThird = (TextView) view
					.findViewById(R.id.user_failitem_third);
			holder.tvLinearlay = (LinearLayout) view
					.findViewById(R.id.fail_coupon_items);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Card height is screen width × 235 / 695 in integer arithmetic; for example, a width of
		// 1080 gives 253800 / 695 = 365.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(context)
						* 235 / 695);
		holder.tvLinearlay.setLayoutParams(params);
		if (list.size() != 0) {
			holder.tvType.setText(couponType);
			holder.tvSize.setText(cDenomination);
			holder.tvFirst.setText(couponName);
			holder.tvSecond.setText(couComments);
			holder.tvThird.setText(couponTime);
			// A coupon type of "4" hides the name line, and any other value makes it visible
			// again, because a recycled row may still have it hidden.
			if ("4".equals(couponTypes)) {
				holder.tvFirst.setVisibility(View.GONE);
			} else {
				holder.tvFirst.setVisibility(View.VISIBLE);
			}
			// A used flag of "1" selects the usedquanbg background and "2" selects overduequanbg.
			if (isUsed.equals("1")) {
				holder.tvLinearlay.setBackgroundResource(R.drawable.usedquanbg);
			} else if (isUsed.equals("2")) {
				holder.tvLinearlay
						.setBackgroundResource(R.drawable.overduequanbg);
			}
		} else {
			Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	/**
	 * Caches the row's widgets so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView tvFirst, tvType, tvSecond, tvThird, tvSize;
		private LinearLayout tvLinearlay;
	}

}
