/*
 * Binds each goods item to a newly inflated row that shows its name, fee per gram and available
 * ke, with an editor for an amount to take of up to three decimal places. Each row's TextWatcher
 * tidies the typed text in onTextChanged. In afterTextChanged it checks the amount against the ke
 * read at bind time and posts to the handler given to the constructor. It sends what 1 with a copy
 * of the item carrying the entered amount, or what 2 with the item itself when the amount is too
 * large or the field is empty. The list is static, so every instance of this adapter reads the
 * list set most recently by the constructor or setList.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @category 黄金提料界面列表adapter
 *
 */
public class PickUpGoldListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private  static  List<Goods> list;
	private Message msg = new Message();
	private  Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		Goods good = (Goods) msg.obj;
		}
	};
	public PickUpGoldListViewAdapter(Context context,List<Goods> list,Handler mhandler){
		this.context=context;
		this.list=list;
		// The handler passed in replaces the one built by the field initializer, so messages from
		// the row watchers go to the caller.
		this.handler=mhandler;
		inflater =LayoutInflater.from(context);
		}
	/**
	 * This does not call notifyDataSetChanged, so the caller must do so for rows to show the new
	 * list.
	 */
	public  void setList(List<Goods> goodsList){
		this .list=goodsList;
	}
	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so the count is 0 instead of failing.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final int num = position;
		// A new row and a new watcher are made on every call and convertView is not reused, so
		// each watcher belongs only to the row and item it was made for.
		convertView = inflater.inflate(R.layout.fragment_pickup_litview_item,null);
		TextView tvSize = (TextView) convertView.findViewById(R.id.fragment_pickup_litview_size);
		TextView tvType = (TextView) convertView.findViewById(R.id.fragment_pickup_litview_type);
		TextView tvExpire = (TextView) convertView.findViewById(R.id.fragment_pickup_litview_expire);
		final EditText etInput = (EditText)convertView.findViewById(R.id.fragment_pickup_litview_etInput);
		
		if (list != null && list.size() != 0) {
			tvSize.setText(list.get(position).getProductname_nick());
			if (!ExampleUtil.isEmpty(list.get(position).getFee_ti()))
			tvExpire.setText("手续费 "+list.get(position).getFee_ti()+"元/克");
			
			etInput.setVisibility(View.VISIBLE);
			// The limit is read from the item's ke when the row is bound. afterTextChanged sends a
			// copy of the item that holds the entered amount, so the item keeps its available ke.
			final double totalKe = Double.valueOf(list.get(num).getKe());	
			
			etInput.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					//判断小数点后只能输入三位
					if(s.toString().contains(".")){
						// This counts the digits after the point. For example, "1.2345" gives
						// 6-1-1=4, which is over 3, so the text becomes "1.234".
						if(s.length()-1-s.toString().indexOf(".")>3){
							s = s.toString().subSequence(0, s.toString().indexOf(".")+4);
							etInput.setText(s);
							etInput.setSelection(etInput.getText().length());
						}
						}
					
					// A lone "." becomes "0." with the cursor after it.
					if(s.toString().equals(".")){    
						s = "0"+s;
						etInput.setText(s);
						etInput.setSelection(2);
						}
					   
						// A leading zero followed by a digit is cut back to "0", so "05" becomes
						// "0" while "0.5" is kept.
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
					if(!etInput.getText().toString().equals("")){
					try {
					// Plain integers are checked at any length, but text with a point is only
					// checked once it is over two characters. So "3." sends nothing, and "2.5"
					// with a limit of 3.0 sends what 1.
					if(!etInput.getText().toString().trim().contains("."))
						if(Integer.valueOf( etInput.getText().toString().trim())<=totalKe){
							// The item is copied through a JSON round trip, so setting ke to the
							// typed amount leaves the list entry unchanged.
							Goods good = JSON.parseObject(JSON.toJSONString(list.get(num)), Goods.class);
							good.setKe( ArithmeticUtil.strRound(etInput.getText().toString(),3));
							msg = new Message();
							msg.obj=good;
							msg.what=1;
							handler.sendMessage(msg);
						}else{
							Goods good = list.get(num);
							// Clearing the field calls this watcher again, which takes the empty
							// branch and sends a second what 2 message for the same item.
							etInput.setText("");
							msg = new Message();
							msg.obj=good;
							msg.what=2;  //2代表超出限额
							handler.sendMessage(msg);
						}
					else  if(etInput.getText().toString().trim().length()>2){
						if(Double.valueOf(etInput.getText().toString().trim())<=totalKe){
							Goods good = JSON.parseObject(JSON.toJSONString(list.get(num)), Goods.class);
							good.setKe(ArithmeticUtil.strRound(etInput.getText().toString(),3));
							msg = new Message();
							msg.obj=good;
							msg.what=1;
							handler.sendMessage(msg);
						}else{
							Goods good = list.get(num);
							etInput.setText("");
							msg = new Message();
							msg.obj=good;
							msg.what=2;
							handler.sendMessage(msg);
						}
					}
					
					} catch (NumberFormatException e) {
						// Text that does not parse, such as an integer too large for int, sends
						// nothing.
						e.printStackTrace();
					}
					}else{
						Goods good = list.get(num);
						Message msg = new Message();
						msg.obj = good;
						msg.what = 2;
						handler.sendMessage(msg);
					}
					
				}
			});
		
  }
		// This shows the item's full ke through ArithmeticUtil.floor at scale 3, not the typed
		// amount.
		tvType.setText(ArithmeticUtil.floor(list.get(num). getKe(),3)+"克");
		return convertView;
	}

}
