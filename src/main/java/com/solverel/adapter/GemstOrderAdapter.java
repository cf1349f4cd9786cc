/*
 * Binds gem order entities into gemst_order_item rows through the shared CommonAdapter and
 * ViewHolder helpers. Each row is filled from the entity at its position. The delivery method
 * chooses between a pickup shop and a masked mail address. The order status sets the two
 * setViewGone flags for the pay row and the bottom bar, and the stored seconds timestamp is
 * formatted as a date. A click on the repay button sends that row's entity and the more string to
 * PaymentGemstoneActivity.
 */
package com.solverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solverel.R;
import com.solverel.activity.gemstone.PaymentGemstoneActivity;
import com.solverel.entity.GemstOrderEntity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.CommonAdapter;
import com.solverel.utility.DataUtils;
import com.solverel.utility.ViewHolder;

import java.util.List;

public class GemstOrderAdapter extends CommonAdapter<GemstOrderEntity>{

	private List<GemstOrderEntity> datas;
	private Context mContext;
	/**
	 * Passed unchanged into every payment Intent as the "more" extra.
	 */
	private String more="";

	public GemstOrderAdapter(Context context, List<GemstOrderEntity> mDatas,String more) {
		super(context, mDatas);
		mContext=context;
		datas=mDatas;
		this.more=more;
	}

	public void setData(List<GemstOrderEntity> list){
		this.datas=list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder= ViewHolder.get(mContext, convertView, parent, R.layout.gemst_order_item, position);
		
		// With an empty list the inflated row is returned with nothing bound to it.
		if (datas.size()==0) {
			return holder.getConverView();
		}
		final GemstOrderEntity entry=datas.get(position);
		String address_info = "";
		String address = "";
		String of_way="";


		// Status "0" sets isPayOn, and the two setViewGone calls below always get opposite flags
		// from it.
		boolean isPayOn=("0".equals(entry.getStatusOrder())) ? true:false;



		// Methods other than "1" and "2" leave the label and both address lines empty.
		if ("1".equals(entry.getTi_method())) {// 1代表提货
			address_info = entry.getCname();// 提货店铺
			address = entry.getAddress();// 提货店铺详细地址
			// 如果是提货隐藏物流单号
			holder.setViewGone(R.id.order_status_mail_num, false);
			of_way="提货店铺";
		}

		if ("2".equals(entry.getTi_method())) {// 代表收货
			// 隐藏手机号中间 4 位
			StringBuffer sb = new StringBuffer(entry.getPhone_shouhuo());
			// Characters 3 to 6 are masked, so 13812345678 becomes 138****5678; a number shorter
			// than three characters makes replace throw.
			sb.replace(3, 7, "****");

			address_info = entry.getName_shouhuo() + "  " + sb;
			address = entry.getAddress_youji();// 获取邮寄详细地址

			holder.setViewGone(R.id.order_status_mail_num, true);
			
			holder.setText(R.id.gemstone_order_num, entry.getExpress_number());// 物流单号
			of_way="收货地址";
		}
		
		/*订单状态*/
		holder.setText(R.id.gemstone_order_status, entry.getStatusOrderKey(), "");
		
		holder.setText(R.id.order_of_way, of_way, "");
		holder.setText(R.id.order_already_payed, "预付款：￥ "+entry.getMoney_dingjin(), "");
		/*订单总价*/
		holder.setText(R.id.gemstone_order_money, "￥ " + entry.getEmerald_money_desc(), "");
		
		
		holder.setViewGone(R.id.order_status_to_pay, (isPayOn) ? false:true);
		holder.setViewGone(R.id.ll_order_bottom, (isPayOn) ? true:false);
		
		/*产品名称*/
		holder.setText(R.id.gemstone_order_pro_cname, entry.getEmerald_name(), "");
		
		/*加载产品图片*/
		if (!ExampleUtil.isEmpty(entry.getEmerald_url_pic_list())) {
			holder.setImageUrl(R.id.gemstone_order_pro_icon, entry.getEmerald_url_pic_list());
		} else {
			((ImageView) holder.getConverView().findViewById(R.id.gemstone_order_pro_icon)).setImageDrawable(null);
		}

		/*提货点，或发货点*/
		holder.setText(R.id.gemstone_order_address_info, address_info, "");
		/*收货地址，或发货地址*/
		holder.setText(R.id.gemstone_order_address, address, "");
		
		/*时间戳反转*/
		if (!ExampleUtil.isEmpty(entry.getTime_create())) {
			// The stored time is in seconds; appending "000" makes milliseconds, so "1600000000"
			// becomes 1600000000000 before formatting.
			holder.setText(R.id.gemstone_order_create_time, 
					DataUtils.getDateToString_YY_MM_DD(Long.valueOf(entry.getTime_create()+"000"))
					, "");
		} else {
			// Blanking the field keeps a recycled row from showing another order's date.
			holder.setText(R.id.gemstone_order_create_time, "", "");
		}
		
		//再次支付
		holder.setOnClickListener(R.id.order_child_last_pay, new ViewHolder.OnItemViewClickListener() {
			
			@Override
			public void onChildViewClick(int position) {
				// entry is the final value captured for this row, so each button opens payment for
				// its own order.
				Intent intent=new Intent(mContext, PaymentGemstoneActivity.class);
				intent.putExtra("gemstorder", entry);
				intent.putExtra("more",more);
				mContext.startActivity(intent);
			}
		});

		return holder.getConverView();
	}

}
