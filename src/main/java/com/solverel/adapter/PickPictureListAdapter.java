/*
 * Binds each Etalon in data to a row showing its getLitpic() image and description, loading images
 * through a shared ImageShow with the caller's bitmapList. setData only swaps the list; the new
 * rows appear on the next bind, so the owner calls notifyDataSetChanged afterwards.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.Etalon;
import com.solverel.tool.ImageShow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PickPictureListAdapter
 * @Description: 取金片展示Adapter
 */
public class PickPictureListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater linf;
	private List<Etalon> data;
	private ImageShow imageShow = new ImageShow();
	/**
	 * RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
	 * memory but drops alpha.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

	private List<Bitmap> bitmapList;

	public PickPictureListAdapter(Context context, List<Etalon> data,
			List<Bitmap> bitmapList) {
		this.context = context;
		this.data = data;
		this.bitmapList = bitmapList;
		linf = LayoutInflater.from(context);

	}

	public void setData(List<Etalon> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the adapter reports zero rows before data
		// arrives or after setData(null).
		if (data == null) {
			data = new ArrayList<Etalon>();
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so nothing from another position
		// is reused.
		View view = linf.inflate(R.layout.pickup_picturesshow_item, null);
		ImageView iv = (ImageView) view
				.findViewById(R.id.fragment_pickup_picturesshow_item_iv);
		TextView tv = (TextView) view
				.findViewById(R.id.fragment_pickup_picturesshow_item_tv);
		imageShow.displayImage(data.get(position).getLitpic(), iv, options,
				bitmapList);
		tv.setText(data.get(position).getDescription());
		return view;
	}

}
