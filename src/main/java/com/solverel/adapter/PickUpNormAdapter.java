/*
 * Shows each standard item as a row with its description, its count prefixed with "×" and a total
 * weight in grams, reusing rows through a ViewHolder kept in the view's tag. The total comes from
 * ArithmeticUtil.mulStr on the item's title and ge, at a scale chosen by pickType.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.Etalon;
import com.solverel.tool.ArithmeticUtil;

import java.util.List;

public class PickUpNormAdapter extends BaseAdapter {
	private List<Etalon> list;
	private String pickType;     //类型为1时克重保留三位小数，否则保留一位
	private Context context;

	public PickUpNormAdapter(List<Etalon> list, String pickType,
			Context context) {
		super();
		this.list = list;
		this.pickType = pickType;
		this.context=context;
	}

	@Override
	public int getCount() {
		return (list.isEmpty()) ? 0 : list.size();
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
		
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated, and recycled rows get their
		// holder back from the tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.pickup_norm_details, null);
			viewHolder.mGoodsType=(TextView) convertView.findViewById(R.id.norm_goodgram);
			viewHolder.mGoodsCount=(TextView) convertView.findViewById(R.id.norm_goodcount);
			viewHolder.mTotalGram=(TextView) convertView.findViewById(R.id.norm_good_totalgram);	
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.mGoodsType.setText(list.get(position).getDescription());
		viewHolder.mGoodsCount.setText("×"+list.get(position).getGe());
		String result;
		// The constant comes first, so a null pickType takes the else branch. Only "1" gives scale
		// 3, and any other value gives scale 1.
		if ("1".equals(pickType)) {
			result = ArithmeticUtil.mulStr( list.get(position).getTitle(),list.get(position).getGe(),3) + "克";
		} else {
			result = ArithmeticUtil.mulStr( list.get(position).getTitle(),list.get(position).getGe(),1)+ "克";
		}
		viewHolder.mTotalGram.setText(result);
		return convertView;
	}
	class ViewHolder{
		private TextView mGoodsType;
		private TextView mGoodsCount;
		private TextView mTotalGram;
	}

}
