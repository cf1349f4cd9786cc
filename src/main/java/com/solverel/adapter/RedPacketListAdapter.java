/*
 * Feeds a list of red packet entries to list rows. The constructor's disable flag fixes one
 * display mode for the whole adapter. getView reuses rows through a tagged ViewHold, sets each
 * row's height from the screen width, fills in the amount and the validity period, then colors the
 * row by mode and, in mode 2, by each packet's status.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.RedPacketEntity;
import com.solverel.utility.DensityUtil;

import java.util.List;

public class RedPacketListAdapter extends BaseAdapter {

	private List<RedPacketEntity> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * With 1 every row is drawn in the active style; with 2 rows are greyed and get a background
	 * chosen per packet status; any other value skips styling.
	 */
	private int disable;

	public RedPacketListAdapter(List<RedPacketEntity> list,Context context,int disable) {
		this.list = list;
		this.context = context;
		this.disable = disable;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.red_packet_item, null);
			viewHold = new ViewHold();
			viewHold.redPacketType = (TextView) convertView.findViewById(R.id.red_packet_type);
			viewHold.redPacketValue = (TextView) convertView.findViewById(R.id.red_packet_income);
			viewHold.redPacketEndTime = (TextView) convertView.findViewById(R.id.red_packet_endtime);
			viewHold.redPacketLay = (LinearLayout) convertView.findViewById(R.id.red_packet_item_lay); 
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Row height scales with screen width through integer math. On a 1080-pixel-wide screen it
		// is 1080*239/1008 = 256 pixels, so rows keep the same proportions on any width.
		viewHold.redPacketLay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DensityUtil.getScreenWidth(context)*239/1008));
		RedPacketEntity redPacket = list.get(position);
		viewHold.redPacketValue.setText(redPacket.getKe_ling());
		// Shows the period as the start and end values joined by a dash, each taken as the entity
		// returns it.
		viewHold.redPacketEndTime.setText(redPacket.getCreateTime()+"—"+redPacket.getEndTime());
		
		if (disable == 1) {
			viewHold.redPacketType.setTextColor(Color.parseColor("#ff5d38"));
			viewHold.redPacketEndTime.setTextColor(Color.parseColor("#666666"));
			viewHold.redPacketLay.setBackgroundResource(R.drawable.red_packetunused_bg_pre);
		}else if(disable == 2){
			// Putting the constant first lets equals accept a null status. A status other than "1"
			// or "0" keeps the background a recycled row already had.
			if ("1".equals(redPacket.getStatus_ling())) {
				viewHold.redPacketLay.setBackgroundResource(R.drawable.red_packetused_bg);
			}else if ("0".equals(redPacket.getStatus_ling())) {
				viewHold.redPacketLay.setBackgroundResource(R.drawable.red_packetendtime_bg);
			}
			viewHold.redPacketType.setTextColor(Color.parseColor("#cfd1d4"));
			viewHold.redPacketEndTime.setTextColor(Color.parseColor("#cfd1d4"));
		}
		
		return convertView;
	}

	class ViewHold {
		TextView redPacketType;
		TextView redPacketValue;
		TextView redPacketEndTime;
		LinearLayout redPacketLay;
	}

}
