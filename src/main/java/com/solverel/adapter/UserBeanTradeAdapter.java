/*
 * Renders a list of CouponType entries as exchange cards and passes taps to a Handler supplied by
 * the caller. The constructor replaces the field's default handler with the caller's handler. Each
 * click therefore reaches the caller as a Message whose what is 1 and whose obj is the tapped
 * CouponType. Rows are inflated once, and their widgets are reused through the ViewHold tag. The
 * ListView passed in is kept only so that tiaoZhuan can move its selection.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.CouponType;
import com.solverel.utility.DensityUtil;

import java.util.List;

public class UserBeanTradeAdapter extends BaseAdapter {
	private List<CouponType> list;
	private CouponType needBean;

	private Context context;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String wMsg = (String) msg.obj;
		}
	};
	private Message msg = new Message();
	private ListView nListview;

	public UserBeanTradeAdapter(ListView flist, List<CouponType> list,
			Handler uHandler, Context context) {
		// The supplied handler replaces the default one, so it must be non-null, or the first
		// click throws a NullPointerException.
		handler = uHandler;
		this.nListview = flist;
		this.list = list;
		this.context = context;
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

	/**
	 * Passes the index unchanged to ListView.setSelection, which moves the held list to that row.
	 */
	public void tiaoZhuan(int index) {
		nListview.setSelection(index);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_bean_copon_items, null);
			vh = new ViewHold();
			vh.mLay = (LinearLayout) convertView
					.findViewById(R.id.exchange_bean_lay);
			vh.tvCouponType = (TextView) convertView
					.findViewById(R.id.user_coupon_type_one);
			vh.tvBenifit = (TextView) convertView
					.findViewById(R.id.user_coupon_benifit);
			vh.tvBeanCount = (TextView) convertView
					.findViewById(R.id.user_coupon_trade_need_count);
			vh.tvCoupnModule = (TextView) convertView
					.findViewById(R.id.user_trade_coupon_type);
			vh.tvCouponAdapt = (TextView) convertView
					.findViewById(R.id.user_coupon_trade_module);
			vh.tvCouponLimit = (TextView) convertView
					.findViewById(R.id.user_coupon_trade_type);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		// Uses the same 235/695 ratio as the other coupon lists; for example, a screen width of
		// 720 gives 169200 / 695 = 243 after integer division.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(context) * 235 / 695);
		vh.mLay.setLayoutParams(params);
		vh.tvCouponType.setText(list.get(position).getCoupon_item_type());
		vh.tvBenifit.setText(list.get(position).getCoupon_amt_benefit());
		// The exchange quantity is concatenated between two fixed text pieces, so a null quantity
		// would appear as the text "null".
		vh.tvBeanCount.setText("需要"
				+ list.get(position).getCoupon_qty_exchange() + "金豆");
		vh.tvCoupnModule.setText(list.get(position).getCoupon_item_name());
		vh.tvCouponAdapt.setText(list.get(position).getCoupon_comments());
		vh.tvCouponLimit.setText(list.get(position).getCoupon_for_days());
		// Coupon type "0" and type "1" each choose a matching pair of text colors and a card
		// background.
		if ("0".equals(list.get(position).getCoupon_type())) {
			vh.tvCouponType.setTextColor(Color.parseColor("#7A93F7"));
			vh.tvBenifit.setTextColor(Color.parseColor("#7A93F7"));
			vh.mLay.setBackgroundResource(R.drawable.youratebeanbg);
		} else if ("1".equals(list.get(position).getCoupon_type())) {
			vh.tvCouponType.setTextColor(Color.parseColor("#FF4E00"));
			vh.tvBenifit.setTextColor(Color.parseColor("#FF4E00"));
			vh.mLay.setBackgroundResource(R.drawable.youxiaobeanbg);
		}
		// A new listener is attached on every bind, so a recycled row reports the item at its
		// current position, not the one it was first built for.
		vh.mLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				needBean = list.get(position);
				// A fresh Message is created for each click because Android rejects sending a
				// Message that is already in use.
				msg = new Message();
				msg.obj = needBean;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's widgets between binds so they are looked up only once.
	 */
	public final class ViewHold {
		private LinearLayout mLay;
		public TextView tvBeanCount, tvCouponType, tvBenifit, tvCoupnModule,
				tvCouponAdapt, tvCouponLimit;
	}
}
