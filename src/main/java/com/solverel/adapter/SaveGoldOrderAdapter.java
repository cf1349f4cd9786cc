/*
 * Lists gold deposit orders in an Android list view. getView reuses rows through a tagged
 * ViewHolder and fills in the order number, weight and shop name. It then derives a single status
 * line from three status strings checked in a fixed order: the document status first, then the
 * gold shop status, then the customer status. setList only swaps the held reference.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.SaveGoldOrder;

import java.util.List;

public class SaveGoldOrderAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<SaveGoldOrder> list;
	public void setList(List<SaveGoldOrder> list) {
		this.list = list;
	}

	public SaveGoldOrderAdapter(Context context, List<SaveGoldOrder> list){
		this.context = context;
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.save_gold_order_item, null);
			holder.tvOrderNum = (TextView) convertView.findViewById(R.id.save_gold_order_item_Id);
			holder.tvSize = (TextView) convertView.findViewById(R.id.save_gold_order_item_weight);
			holder.tvStoreName = (TextView) convertView.findViewById(R.id.save_gold_order_item_name);
			holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.schedule_gold_order_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvOrderNum.setText(list.get(position).getUuid().toString());
		// ".000" is removed before the unit text is added, so "12.000" shows as "12" and "12.250"
		// is kept whole.
		holder.tvSize.setText(list.get(position).getKe().toString().replace(".000", "")+"克黄金");
		holder.tvStoreName.setText(list.get(position).getShopName());
		
				// The first deciding status wins. Document "2" sets the final text whatever the
				// others are. With document "0", shop "2" decides. Only when both are "0" does the
				// customer status choose between the two remaining texts; for example document
				// "0", shop "0", customer "0" gives the last text. Any other combination sets no
				// text and leaves what a recycled row showed before.
				if (list.get(position).getStatus_document().equals("2")) {
					holder.tvOrderStatus.setText("存金到账");
				}else if(list.get(position).getStatus_document().equals("0")){
				if(list.get(position).getStatus_goldshop().equals("2")){
					holder.tvOrderStatus.setText("金店已确认");
				} else if(list.get(position).getStatus_goldshop().equals("0")){
					if (list.get(position).getStatus_customer().equals("2")) {
						holder.tvOrderStatus.setText("存金申请");
					}else if (list.get(position).getStatus_customer().equals("0")) {
						holder.tvOrderStatus.setText("存金被拒");
					}
				}
			}
		
		return convertView;
	}
	static class ViewHolder{
		private TextView tvOrderNum;
		private TextView tvOrderStatus;
		private TextView tvSize;
		private TextView tvStoreName;
	}
}
