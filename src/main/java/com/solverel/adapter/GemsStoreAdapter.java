/*
 * Lists gem stores so the user can pick one, showing each store's name, address, working hours and
 * picture. The row at lastPosition shows the selected check icon and the other rows show the
 * unselected one. setSelected toggles or moves that position and redraws. Pictures load through
 * the shared Universal Image Loader instance using the options below.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GemsStoreEntry;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GemsStoreAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<GemsStoreEntry> datas;
	private Context context;
	// 999 means no store is selected
	private int lastPosition = 999;
	/**
	 * displayImage needs this shared instance to have been initialised with a configuration first.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Rows with an empty picture URL show the loading drawable, and loaded images are cached in
	 * memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.loading)
			.cacheInMemory(true).build();

	public GemsStoreAdapter(List<GemsStoreEntry> datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gemst_store_items, null);
			vh = new ViewHold();
			vh.storeName = (TextView) convertView.findViewById(R.id.gemst_store_cname);
			vh.storeAddress = (TextView) convertView.findViewById(R.id.gemst_store_address);
			vh.storeTime = (TextView) convertView.findViewById(R.id.gemst_store_office_hour);
			vh.storeCheckImage = (ImageView) convertView.findViewById(R.id.gemst_store_check);
			vh.storeImage = (ImageView) convertView.findViewById(R.id.gemst_store_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		// Both icons are set explicitly, because a recycled row might still show the check mark of
		// another position.
		if(pos==lastPosition){
			vh.storeCheckImage.setImageResource(R.drawable.select_icon);
		}else{
			vh.storeCheckImage.setImageResource(R.drawable.writeba);
		}
		vh.storeName.setText(datas.get(pos).getCname());
		vh.storeAddress.setText(datas.get(pos).getAddress());
		// Hours are joined as begin-end, so "09:00" and "18:00" read "09:00-18:00".
		vh.storeTime.setText(datas.get(pos).getWorktime_begin() + "-" + datas.get(pos).getWorktime_end());
		// The picture loads asynchronously into this row's ImageView, with the options declared
		// above.
		imageLoader.displayImage(datas.get(pos).getPic_url(), vh.storeImage, options);
		return convertView;
	}
	
	// Selecting the selected item again clears the selection
	public void setSelected(int pos){
		// For example, starting from 999, setSelected(0) selects the first store, and calling
		// setSelected(0) again clears the selection.
		if(pos==lastPosition){
			lastPosition = 999;
		}else{
			lastPosition = pos;
		}
		notifyDataSetChanged();
	}

	class ViewHold {
		TextView storeName;
		TextView storeAddress;
		TextView storeTime;
		ImageView storeCheckImage;
		ImageView storeImage;
	}
}
