/*
 * Binds each goods item to a newly inflated row that shows its name, fee per gram and available
 * ke, with an editor for an amount to take of at most one decimal place. Each row's TextWatcher
 * tidies the typed text and, in afterTextChanged, checks it against the ke read at bind time. It
 * posts what 1 with a copy of the item carrying the entered amount, or what 2 with the item itself
 * when the amount is too large or the field is empty. The list is static, so all instances of this
 * adapter share the list set last.
 */
package com.solverel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.entity.Goods;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PickUpSilverListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private static  List<Goods> list;
	private Message msg = new Message();
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		Goods good = (Goods) msg.obj;
		}
		
		
	};
	public PickUpSilverListViewAdapter(Context context,List<Goods> list,Handler handler){
		this.context = context;
		this.list = list;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}
	
	
	public void setList(List<Goods> list){
		// Unlike the constructor, this refreshes the shown rows at once.
		this.list = list;
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<>();
		}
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
	 * This formats epoch milliseconds as yyyy-MM-dd in the default time zone, and getView does not
	 * call it.
	 */
	public static  String  getDateToString(long  stamp){
		Date d = new Date(stamp);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(d);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final int num = position;
		// Rows are inflated fresh on every call, each with its own watcher, so a watcher only ever
		// serves the item it was bound with.
		convertView = inflater.inflate(R.layout.fragment_pickup_litview_item,
				null);
		TextView tvSize = (TextView) convertView.findViewById(R.id.fragment_pickup_litview_size);
		TextView tvType = (TextView) convertView.findViewById(R.id.fragment_pickup_litview_type);
		TextView tvExpire = (TextView) convertView.findViewById(R.id.fragment_pickup_litview_expire);
		final EditText etInput = (EditText) convertView.findViewById(R.id.fragment_pickup_litview_etInput);
		etInput.setHint("0.0");
		
		if (list != null && list.size() != 0) {
			tvSize.setText(list.get(position).getProductname_nick());
			if (!ExampleUtil.isEmpty(list.get(position).getFee_ti()))
			tvExpire.setText("手续费 "+list.get(position).getFee_ti()+"元/克");
			etInput.setVisibility(View.VISIBLE);
			// The limit is the item's ke at bind time. The entered amount goes into a copy of the
			// item, so the limit stays the same after a rebind.
			final double totalKe = Double.valueOf(list.get(num).getKe());	
			etInput.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					//判断小数点后只能输入一位
					if(s.toString().contains(".")){
						// Digits after the first decimal place are cut off, so "1.25" becomes
						// "1.2". setText reruns this watcher, which then finds nothing to trim.
						if(s.length()-1-s.toString().indexOf(".")>1){
							s = s.toString().subSequence(0, s.toString().indexOf(".")+2);
							etInput.setText(s);
							etInput.setSelection(etInput.getText().length());
						}
						}
					
					// A lone "." becomes "0." with the cursor after it.
					if(s.toString().trim().equals(".")){    
						s = "0"+s;
						etInput.setText(s);
						etInput.setSelection(2);
						}
					   					
						// A leading zero with a digit after it is cut back to "0", so "07" becomes
						// "0", while "0.7" is left alone.
						if(s.toString().startsWith("0") 
								&& s.toString().trim().length()>1 
								&& !s.toString().substring(1, 2).equals(".")){   
							etInput.setText(s.subSequence(0, 1));
							etInput.setSelection(1);
							return;
							} 			
						
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					//将修改后的数据通过handler发送出去
					try {
					if(!etInput.getText().toString().equals("")){
					// Integers are checked at any length, but text with a point waits until it is
					// over two characters. So "3." sends nothing, while "2.5" is checked.
					if(!etInput.getText().toString().trim().contains("."))
						if(Integer.valueOf( etInput.getText().toString().trim())<=totalKe){
							// A JSON round trip copies the item, so setting ke to the amount
							// rounded to one place leaves the list entry and totalKe unchanged.
							Goods good = JSON.parseObject(JSON.toJSONString(list.get(num)), Goods.class);
							good.setKe(ArithmeticUtil.strRound(etInput.getText().toString(),1));
							msg = new Message();
							msg.obj=good;
							msg.what=1;
							handler.sendMessage(msg);
						}else{
							Goods good = list.get(num);
							// The watcher is taken off while the field is cleared, so clearing
							// does not re-enter it and only this one what 2 message is sent.
							etInput.removeTextChangedListener(this);
							etInput.setText("");
							etInput.addTextChangedListener(this);
							msg = new Message();
							msg.obj=good;
							msg.what=2;
							handler.sendMessage(msg);
						}
					else  if(etInput.getText().toString().trim().length()>2){
						if(Double.valueOf(etInput.getText().toString().trim())<=totalKe){
							Goods good = JSON.parseObject(JSON.toJSONString(list.get(num)), Goods.class);
							good.setKe(ArithmeticUtil.strRound(etInput.getText().toString(),1));
							msg = new Message();
							msg.obj=good;
							msg.what=1;
							handler.sendMessage(msg);
						}else{
							Goods good = list.get(num);
							etInput.removeTextChangedListener(this);
							etInput.setText("");
							etInput.addTextChangedListener(this);
							msg = new Message();
							msg.obj=good;
							msg.what=2;
							handler.sendMessage(msg);
						}
					}
					}else{
						Goods good = list.get(num);
						Message msg = new Message();
						msg.obj = good;
						msg.what = 2;
						handler.sendMessage(msg);
					}
					
					} catch (NumberFormatException e) {
						// Text that fails to parse, such as an integer too large for int, sends
						// nothing and leaves the field as typed.
						e.printStackTrace();
					}
				}
			});
		
		}
		// This shows the item's full ke through ArithmeticUtil.floor at scale 1, not the typed
		// amount.
		tvType.setText(ArithmeticUtil.floor(list.get(num).getKe(),1)+"克");
		
		return convertView;
	}

}
