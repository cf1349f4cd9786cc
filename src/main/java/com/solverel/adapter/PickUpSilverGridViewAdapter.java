/*
 * Shows silver standard items in a grid, each with an image, weight, product type and a count
 * editor between two buttons. Counts live in listTest, indexed by position and kept apart from the
 * recycled views, and each bind writes the count for its position back into the editor. Pressing
 * bt01 or bt02 steps that count down or up, writes it into the item's ge and posts the item to the
 * handler. It then rebinds all rows with notifyDataSetChanged. Items whose inactive flag is not
 * "0" hide the editor, grey the buttons and only show a toast when the buttons are pressed.
 */
package com.solverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.goldorsilver.PickUpPisShowActivity;
import com.solverel.entity.Etalon;
import com.solverel.tool.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PickUpSilverGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Etalon> data;
	private LayoutInflater linf;
	
	/**
	 * Images show the loading drawable while loading, on failure and for an empty URL, and are
	 * cached in memory and on disk.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnLoading(R.drawable.silverloading) 
	.showImageOnFail(R.drawable.silverloading).showImageForEmptyUri(R.drawable.silverloading)
	.cacheInMemory(true).cacheOnDisc(true).build();
	
	private  Handler  mHandler;
	/**
	 * This scratch value is shared by both button handlers and holds the count being stepped only
	 * during one click.
	 */
	private  int  ellll;
	/**
	 * One count is appended each time a new view is inflated, and the list is extended with
	 * the initial count whenever a bound position has no entry yet.
	 */
	private  List<Integer> listTest=new ArrayList<Integer>();
	/**
	 * Count read from a freshly inflated editor.
	 */
	private  int  initCount;
	// 基本构造方法
	public PickUpSilverGridViewAdapter(Context context, 
			List<Etalon> data,Handler handler) {
		this.context = context;
		this.data = data;
		mHandler=handler;
		linf = LayoutInflater.from(context);
		}
	public  void  setData( List<Etalon>  data){
		this .data=data;
	}

	@Override
	public int getCount() {
		if (data == null) {
			// A null list is replaced with an empty one, so the grid has no items.
			data = new ArrayList<>();
		}
		return data.size();
	}
	@Override
	public Object getItem(int position) {// 根据位置来获取任务条目
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {// 获取指定位置条目的ID
		return position;
	}
	@Override
	public View getView( int position,  View convertView,  ViewGroup parent) {
		
		final int  num = position;
		//考虑可复用视图
		ViewHold hold;
		if (convertView == null) {
			convertView = linf.inflate(R.layout.pick_up_gui_ge_item, null);
			 hold = new ViewHold();
			hold.ib = (ImageView) convertView.findViewById(R.id.fragment_pickup_rb_gold_ib);
			hold.tv = (TextView) convertView.findViewById(R.id.fragment_pickup_rb_gold_tv);
			hold.tvdig =(TextView) convertView.findViewById(R.id.fragment_pickup_rb_tv);
			hold.et = (EditText) convertView.findViewById(R.id.fragment_pickup_rb_gold_ets);
			hold.bt01 = (Button) convertView.findViewById(R.id.addbt);
			hold.bt02 = (Button) convertView.findViewById(R.id.subbt);
			hold.tvSup=(TextView) convertView.findViewById(R.id.fragment_pickup_rb_gold_support);
			hold.proType=(TextView) convertView.findViewById(R.id.id_product_type);
			/*对应商品类别图片，名称，EditText,bt,在view与holder之间绑定*/
			convertView.setTag(hold);
			//获取EditText中得数据
			listTest.add(Integer.parseInt(hold.et.getText().toString()));
			// The editor's starting text from the layout must be an integer, or parseInt throws.
			// That value becomes initCount, which fills positions that have no count yet.
			initCount = listTest.get(listTest.size() - 1);
			// A typed count is stored and sent as a button step is.
			hold.et.addTextChangedListener(new TypedCountWatcher(this, listTest, hold.bt01, mHandler));
			
		} else {
//		从convertView的原始数据中获取viewholder
			hold = (ViewHold) convertView.getTag();
		}
			// The tags are set on every bind, so they always hold the position now shown.
			// The click handlers index listTest by that tag.
			hold.bt01.setTag(""+position);
			hold.bt02.setTag(""+position);
			//商品类别，单位为Ag9999
			hold.tvdig.setText("Ag9999");
			//从网络拉取图片资源，放入ImageView中
			imageLoader.displayImage(data.get(num).getUrl(), hold.ib,
					options);
			//将TextEdit中的输入内容转化为数字
			hold.et.setInputType(InputType.TYPE_CLASS_NUMBER);
			//将imagebutton+，-两边所控制的“1”加入到EditText中
			try {
				// listTest is extended so that it has an entry for this position.
				while (listTest.size() <= position) {
					// For example, with counts only for positions 0 and 1, binding position 3 adds
					// initCount at 2 and 3, so listTest.get(position) stays in range.
					listTest.add(initCount);
				}
				hold.et.setText(""+String.valueOf(listTest.get(position)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			hold.proType.setText(data.get(num).getBi());
			hold.tv.setText(data.get(num).getTitle()+"克");
			//添加使用PisShow的点击事件
			hold.ib.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This opens PickUpPisShowActivity with no extras, so the activity gets
					// nothing about the item tapped.
					Intent intent=new Intent(context,PickUpPisShowActivity.class);
					context.startActivity(intent);
				}
			});
			// Both branches set listeners on every bind, so a recycled button never keeps a
			// handler from an item in the other state.
			if("0".equals(data.get(num).getInactive())){
				hold.tvSup.setVisibility(View.GONE);
				hold.et.setVisibility(View.VISIBLE);
				hold.bt01.setTextColor(Color.parseColor("#FF5D38"));
				hold.bt02.setTextColor(Color.parseColor("#FF5D38"));
			
				//给hold中得bt加上点击事件
				hold.bt01.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String bt01Tag= (String) v.getTag();
						// The position comes from the tag, while num from this bind picks the
						// item. Both name the same position because the tag and the listener are
						// set together.
						int suoYin01=Integer.parseInt(bt01Tag);
						ellll=listTest.get(suoYin01);	
						--ellll;
							// The count never goes below 0: stepping down from 0 gives -1, which
							// is undone with nothing stored or sent.
							if(ellll<0){
								ellll++;
							}else{
								listTest.set(suoYin01, ellll);
								// The item in data is changed in place, with no copy, so its ge
								// keeps the new count.
								Etalon etalon=data.get(num);
								etalon.setGe(""+String.valueOf(listTest.get(suoYin01)));
								Message msg=mHandler.obtainMessage();
								msg.obj=etalon;
								// what is 3 while some count remains and 4 when it reaches 0, so
								// stepping from 1 to 0 sends 4.
								if(ellll!=0){
								msg.what=3;
								}else {
									msg.what=4;
								}
								mHandler.sendMessage(msg);
								// Rebinding is how the editor shows the new count, since getView
								// sets the editor's text from listTest.
								notifyDataSetChanged();
							}
					}
				});
				//给hold中得bt加上点击事件
				hold.bt02.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String bt02Tag= (String) v.getTag();
						int suoYin02=Integer.parseInt(bt02Tag);
						ellll=listTest.get(suoYin02);	
						++ellll;
						// The count can only go negative here by passing Integer.MAX_VALUE, and
						// the step undoes that.
						if(ellll<0){
							ellll--;
						}else{
							listTest.set(suoYin02, ellll);
							// The new Etalon is replaced at once by the item from data, which is
							// then changed in place.
							Etalon etalon=new Etalon();
							etalon =data.get(num);
							etalon.setGe(""+String.valueOf(listTest.get(suoYin02)));
							Message msg=mHandler.obtainMessage();
							msg.obj=etalon;
							// Stepping up always sends what 3.
							msg.what=3;
							mHandler.sendMessage(msg);
							notifyDataSetChanged();
						}
				}
				});
			}else { 
				// Inactive items hide the editor and show tvSup, and their buttons change no count
				// and send nothing.
				hold.tvSup.setVisibility(View.VISIBLE);
				hold.et.setVisibility(View.GONE);
				hold.bt01.setTextColor(Color.parseColor("#999999"));
				hold.bt02.setTextColor(Color.parseColor("#999999"));
				hold.tvSup.setVisibility(View.VISIBLE);
				hold.bt01.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastHelper.showCenterToast("暂无此产品");
					}
				});
				hold.bt02.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastHelper.showCenterToast("暂无此产品");
						
					}
				});
			}
		return convertView;
	}
	class  ViewHold {
		/*包含图片，克重，EditText，bt01、bt02，商品类别（Ag9999等）*/
		ImageView ib;
		TextView  tv;
		EditText et;
		Button bt01;
		Button bt02;
		TextView  tvdig;
		//添加是否可用字样
		TextView  tvSup;
		//添加Product_type表示字样
		TextView   proType;
		public ViewHold() {

		}

		/**
		 * This sets only five views, so tvdig, tvSup and proType stay null. getView uses the
		 * no-argument constructor instead.
		 */
		public ViewHold(ImageView ib, TextView tv, EditText et, Button bt01, Button bt02) {
			this.ib = ib;
			this.tv = tv;
			this.et = et;
			this.bt01 = bt01;
			this.bt02 = bt02;
		}
	
	}

}
