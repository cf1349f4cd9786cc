/*
 * Feeds a ListView with physical store entries, one row per PhysicalStoreInfo, reusing inflated
 * rows through the ViewHold tag. A row shows a region header only when its region differs from the
 * previous row's, so entries sorted by region appear grouped under one header each. The shop type
 * picks a badge background, and five flag fields each toggle a service badge. Pictures load
 * through ImageShow together with the caller's bitmap list. Tapping the shop area hands the entry
 * to a screen chosen by the operation code, and tapping the showcase area opens its gg_url in a
 * web view.
 */
package com.solverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.StoreDetailsActivity;
import com.solverel.activity.goldorsilver.PickupSelfGoods;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.tool.ImageShow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PhysicalStoreInfoAdapter extends BaseAdapter {
	private Context context;
	private List<PhysicalStoreInfo> list;
	private LayoutInflater linf;
	private ImageShow imageShow = new ImageShow();
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	/**
	 * Operation code read by turnToShop: 3 opens the self-pickup screen and 1 opens the store
	 * details screen.
	 */
	private String operation;
	
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.loading).cacheInMemory(true).build();
	
	public PhysicalStoreInfoAdapter(Context context,List<PhysicalStoreInfo> list,String operation,List<Bitmap> bitmapList)
	{
		this.context = context;
		this.list = list;
		this.operation = operation;
		// The caller's bitmap list replaces the empty one created at the field and is handed to
		// ImageShow on every image load.
		this.bitmapList = bitmapList;
		linf = LayoutInflater.from(context);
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
		ViewHold vh;
		if (convertView == null) {
			convertView = linf.inflate(R.layout.physical_store_info_item,
					null);
			vh = new ViewHold();
			vh.region = (LinearLayout) convertView
					.findViewById(R.id.ll_physical_store_info);
			// Saved once per inflated row because position 0 overwrites the top margin with 15.
			// Later header rows restore this value, so a recycled view that first served position
			// 0 gets its layout spacing back.
			vh.regionTopMargin = ((ViewGroup.MarginLayoutParams) vh.region
					.getLayoutParams()).topMargin;
			vh.tvRegion = (TextView) convertView
					.findViewById(R.id.physical_store_info_region);
			vh.ivPhoto = (ImageView) convertView
					.findViewById(R.id.physical_store_info_photo);
			vh.tvAddress = (TextView) convertView
					.findViewById(R.id.physical_store_info_address);
			vh.tvCName = (TextView) convertView
					.findViewById(R.id.physical_store_info_name);
			vh.tvShopType = (TextView) convertView
					.findViewById(R.id.physical_store_info_type);
			vh.tvSave = (TextView) convertView
					.findViewById(R.id.physical_store_info_save);
			vh.tvTake = (TextView) convertView
					.findViewById(R.id.physical_store_info_take);
			vh.tvRecycle = (TextView) convertView
					.findViewById(R.id.physical_store_info_recycle);
			vh.tvSupply = (TextView) convertView
					.findViewById(R.id.physical_store_info_supply);
			
			vh.tvPerfect = (LinearLayout) convertView
					.findViewById(R.id.physical_store_info_perfect);
			
			vh.tvBuyBack = (TextView) convertView
					.findViewById(R.id.physical_store_info_buy_back);
			vh.llShopInfo = (LinearLayout) convertView
					.findViewById(R.id.subject_ll);
			vh.rlJinPin = (LinearLayout) convertView
					.findViewById(R.id.physical_store_info_jingpin);
			
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}

		// Example with regions A, A, B: position 0 shows header A with a 15 pixel top margin,
		// position 1 hides the header, and position 2 shows header B with the saved margin.
		if (position == 0) {
			ViewGroup.LayoutParams params = vh.region.getLayoutParams();
			((ViewGroup.MarginLayoutParams) params).setMargins(0, 15, 0, 0);
			vh.region.setLayoutParams(params);
			vh.region.setVisibility(View.VISIBLE);
			vh.tvRegion.setText(list.get(position).getRegion());
		} else {
			if (list.get(position).getRegion()
					.equals(list.get(position - 1).getRegion())) {
				vh.region.setVisibility(View.GONE);
			} else {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.region.getLayoutParams();
				params.topMargin = vh.regionTopMargin;
				vh.region.setLayoutParams(params);
				vh.region.setVisibility(View.VISIBLE);
				vh.tvRegion.setText(list.get(position).getRegion());
			}
		}

		// 0直营门店,1联盟商家,2一般商家
		if ("0".equals(list.get(position).getShop_type())) {
			vh.tvShopType.setBackgroundResource(R.drawable.direct_416_sale);
		} else if ("1".equals(list.get(position).getShop_type())) {
			vh.tvShopType.setBackgroundResource(R.drawable.union_416_store);
		} else if ("2".equals(list.get(position).getShop_type())) {
			vh.tvShopType.setBackgroundResource(R.drawable.comman_416_shoppe);
		} else {
			// Any shop type other than 0, 1 or 2, null included, gets the same badge as type 0.
			vh.tvShopType.setBackgroundResource(R.drawable.direct_416_sale);
		}

		// Each service badge shows only for the exact string 1 and is hidden otherwise; both
		// branches are set because a recycled row may still carry the previous store's state.
		if ("1".equals(list.get(position).getIs_cunjin())) {
			vh.tvSave.setVisibility(View.VISIBLE);
		} else {
			vh.tvSave.setVisibility(View.GONE);
		}

		if ("1".equals(list.get(position).getIs_tijin())) {
			vh.tvTake.setVisibility(View.VISIBLE);
		} else {
			vh.tvTake.setVisibility(View.GONE);
		}

		if ("1".equals(list.get(position).getIs_huangou())) {
			vh.tvRecycle.setVisibility(View.VISIBLE);
		} else {
			vh.tvRecycle.setVisibility(View.GONE);
		}

		if ("1".equals(list.get(position).getIs_weibao())) {
			vh.tvSupply.setVisibility(View.VISIBLE);
		} else {
			vh.tvSupply.setVisibility(View.GONE);
		}
		
		if("1".equals(list.get(position).getIs_huigou())){
			vh.tvBuyBack.setVisibility(View.VISIBLE);
		}else{
			vh.tvBuyBack.setVisibility(View.GONE);
		}

		vh.tvAddress.setText(list.get(position).getAddress());
		vh.tvCName.setText(list.get(position).getCname());

		imageShow.displayImage(list.get(position).getPic_url(),
				vh.ivPhoto, options, bitmapList);

		// A new listener is attached on every bind, so a click uses this call's position and not
		// the one the recycled view first served.
		vh.llShopInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToShop(position);
			}
		});
		
		
		// Any value other than the empty string, null included, shows the showcase block; its
		// click sends the URL and a fixed title to ConsultWebViewActivity.
		if(!"".equals(list.get(position).getGg_url())){
			vh.tvPerfect.setVisibility(View.VISIBLE);
			vh.rlJinPin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,ConsultWebViewActivity.class);
					intent.putExtra("title", "金店精品展示");
					intent.putExtra("content_url", list.get(position).getGg_url());
					context.startActivity(intent);
				}
			});
		}else{
			vh.tvPerfect.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 物理门店详情页
	 */
	private void turnToShop(int position) {
		// The intent is built before the null check, and an operation other than 3 or 1 leaves it
		// without a target class. The entry is put in twice, under storeentry and shopInfo, so
		// PhysicalStoreInfo must be Serializable or Parcelable for putExtra to take it.
		Intent intent = new Intent();
		if ("3".equals(operation)) {
			intent.setClass(context, PickupSelfGoods.class);
			intent.putExtra("isSelf", "1");
		} else if ("1".equals(operation)) {
			intent.setClass(context, StoreDetailsActivity.class);
		}
		// A null entry returns here and nothing is started.
		if(list.get(position) == null){
			return;
		}
		intent.putExtra("shopId", list.get(position).getId());
		intent.putExtra("storeentry", list.get(position));
		intent.putExtra("shopInfo", list.get(position));
		context.startActivity(intent);
	}

	class ViewHold {
		LinearLayout llShopInfo;
		LinearLayout region;
		/**
		 * Top margin the header had in the inflated layout, used to undo the position 0 override.
		 */
		int regionTopMargin;
		TextView tvRegion;
		ImageView ivPhoto;
		TextView tvAddress;
		TextView tvCName;
		TextView tvShopType;
		TextView tvSave;
		TextView tvTake;
		TextView tvRecycle;
		TextView tvSupply;
		LinearLayout tvPerfect;
		TextView tvBuyBack;
		LinearLayout rlJinPin;
	}
}
