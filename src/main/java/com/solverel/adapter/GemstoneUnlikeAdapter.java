/*
 * Lists cancel-reason strings as a single choice: setItemChecked stores one position and redraws,
 * so only that row gets the chosen icon.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solverel.R;
import com.solverel.utility.CommonAdapter;
import com.solverel.utility.ViewHolder;

import java.util.List;

public class GemstoneUnlikeAdapter extends CommonAdapter<String>{

	private Context mContext;
	private List<String> datas;
	/**
	 * -1 matches no row, so nothing is marked until setItemChecked is called.
	 */
	private int curPosition=-1;

	public GemstoneUnlikeAdapter(Context context, List<String> mDatas) {
		super(context, mDatas);
		mContext=context;
		datas=mDatas;
	}
	
	public void setItemChecked(int position) {
		curPosition=position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder= ViewHolder.get(mContext, convertView, parent, R.layout.gemstone_unlike_reason_item, position);
		
		holder.setText(R.id.tv_unlike_reason_content, datas.get(position));
		
		// Every row resets its icon on each bind, so a recycled row never keeps an old check mark.
		if (curPosition==position) {
			holder.setItemEnable(R.id.check_box_unlike, R.drawable.choose_icon);
		}else {
			holder.setItemEnable(R.id.check_box_unlike, R.drawable.gemstone_order_cancel_bg_normal);
		}
		
		return holder.getConverView();
	}

	
}
