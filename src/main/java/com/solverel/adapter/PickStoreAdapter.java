/*
 * Lists physical stores as rows grouped under region headers, each with a check mark for the
 * selected row, a shop-type background, service badges, a photo and an optional showcase link.
 * getView reads each PhysicalStoreInfo from list and recycles rows through a ViewHold kept in the
 * view's tag, so each branch sets every view it touches in both states. A header is shown only
 * when a row's region differs from the row above, so rows of one region must be adjacent for that
 * region to get a single header. setSelected keeps at most one selected position in lastPosition
 * and rebinds the rows.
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
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.tool.ImageShow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 定义PickStoreAdapter 适配器
 * 
 */
public class PickStoreAdapter extends BaseAdapter {

	private Context context;
	private List<PhysicalStoreInfo> list;
	private LayoutInflater linf;
	private ImageShow imageShow = new ImageShow();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.loading).cacheInMemory(true)
			.build();

	private List<Bitmap> bitmapList;

	public PickStoreAdapter(Context context, List<PhysicalStoreInfo> list,
			List<Bitmap> bitmapList) {
		this.context = context;
		this.list = list;
		this.bitmapList = bitmapList;
		linf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The constructor's list must not be null, because size() is called on it without a
		// fallback.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold vh;
		if (convertView == null) {
			convertView = linf.inflate(R.layout.physical_store_info_item, null);
			vh = new ViewHold();
			vh.region = (LinearLayout) convertView
					.findViewById(R.id.ll_physical_store_info);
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
			vh.storeCheckImage = (ImageView) convertView
					.findViewById(R.id.pick_store_check);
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
			// The margin is captured at inflation, before any bind changes it, so later rows can
			// restore it even when the view was reused from position 0 and set to 15.
			vh.regionTopMargin = ((ViewGroup.MarginLayoutParams) vh.region
					.getLayoutParams()).topMargin;

			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		// 判断地区不同时，才显示地区名称
		if (position == 0) {
			// 设置最上面region与上方标题的距离
			ViewGroup.LayoutParams params = vh.region.getLayoutParams();
			((ViewGroup.MarginLayoutParams) params).setMargins(0, 15, 0, 0);
			// setMargins works in pixels, so the first header's gap of 15 is not scaled by screen
			// density.
			vh.region.setLayoutParams(params);
			vh.region.setVisibility(View.VISIBLE);
			vh.tvRegion.setText(list.get(position).getRegion());
		} else if (list.get(position).getRegion()
				.equals(list.get(position - 1).getRegion())) {
			// Example with regions A, A, B: row 0 shows A with a top margin of 15, row 1 hides its
			// header, and row 2 shows B with the saved margin. getRegion() must be non-null for
			// any row after the first, because equals is called on it.
			vh.region.setVisibility(View.GONE);
		} else {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.region
					.getLayoutParams();
			params.topMargin = vh.regionTopMargin;
			vh.region.setLayoutParams(params);
			vh.region.setVisibility(View.VISIBLE);
			vh.tvRegion.setText(list.get(position).getRegion());
		}

		// lastPosition is 999 when nothing is selected, so no row matches unless one sits at
		// position 999.
		if (position == lastPosition) {
			vh.storeCheckImage.setImageResource(R.drawable.select_icon);
		} else {
			vh.storeCheckImage.setImageResource(R.drawable.writeba);
		}
		// Putting the literal first keeps a null shop type from throwing; such a value falls
		// through to the last branch.
		if ("0".equals(list.get(position).getShop_type())) {
			vh.tvShopType.setBackgroundResource(R.drawable.direct_416_sale);
		} else if ("1".equals(list.get(position).getShop_type())) {
			vh.tvShopType.setBackgroundResource(R.drawable.union_416_store);
		} else if ("2".equals(list.get(position).getShop_type())) {
			vh.tvShopType.setBackgroundResource(R.drawable.comman_416_shoppe);
		} else {
			// 如果从后台接受的数据判断错误，此处判断成直营
			vh.tvShopType.setBackgroundResource(R.drawable.direct_416_sale);
		}

		// Only "1" shows a badge. Any other value, or a missing one, hides it.
		if ("1".equals(list.get(position).getIs_cunjin())) {
			// The badges are set in both branches because a recycled row still carries the
			// previous store's visibility.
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
		if ("1".equals(list.get(position).getIs_huigou())) {
			vh.tvBuyBack.setVisibility(View.VISIBLE);
		} else {
			vh.tvBuyBack.setVisibility(View.GONE);
		}

		vh.tvAddress.setText(list.get(position).getAddress());
		vh.tvCName.setText(list.get(position).getCname());
		// The options hand ImageShow a loading drawable for an empty URI, so a recycled row need
		// not keep the previous store's photo.
		imageShow.displayImage(list.get(position).getPic_url(), vh.ivPhoto,
				options, bitmapList);
		// Any gg_url except the empty string, null included, shows the showcase panel and makes
		// rlJinPin open ConsultWebViewActivity with that URL as content_url.
		if (!"".equals(list.get(position).getGg_url())) {
			vh.tvPerfect.setVisibility(View.VISIBLE);
			vh.rlJinPin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent in = new Intent(PickStoreAdapter.this.context,
							ConsultWebViewActivity.class);
					in.putExtra("title", "金店精品展示");
					// The URL is read from list at click time, so it belongs to whatever item is
					// at this index then.
					in.putExtra("content_url", list.get(position).getGg_url());
					PickStoreAdapter.this.context.startActivity(in);
				}
			});
		} else {
			vh.tvPerfect.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Row view references and the header's original top margin, stored as the row's tag so a
	 * recycled row skips findViewById.
	 */
	class ViewHold {
		LinearLayout region;
		TextView tvRegion;
		ImageView ivPhoto;
		ImageView storeCheckImage;
		TextView tvAddress;
		TextView tvCName;
		TextView tvShopType;
		TextView tvSave;
		TextView tvTake;
		TextView tvRecycle;
		TextView tvSupply;
		TextView tvBuyBack;
		LinearLayout tvPerfect;

		LinearLayout llShopInfo;
		LinearLayout rlJinPin;
		int regionTopMargin;
	}

	/**
	 * 999 is the no-selection value checked in getView.
	 */
	private int lastPosition = 999;

	/**
	 * Toggles the selection. Example: setSelected(3) sets lastPosition to 3 and row 3 shows
	 * select_icon; setSelected(3) again resets it to 999 so every row shows writeba;
	 * setSelected(5) moves the mark. notifyDataSetChanged rebinds the rows so the icons update.
	 */
	public void setSelected(int position) {
		if (position == this.lastPosition) {
			this.lastPosition = 999;
		} else {
			this.lastPosition = position;
		}
		this.notifyDataSetChanged();
	}
}
