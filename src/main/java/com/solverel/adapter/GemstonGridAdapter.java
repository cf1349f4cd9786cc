/*
 * Fills a two-column grid of gemstone cards, each a square image over a name, loading pictures
 * through ImageShow with one shared set of display options.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GemstoneEntry;
import com.solverel.tool.ImageShow;
import com.solverel.utility.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GemstonGridAdapter extends BaseAdapter {
	private LayoutInflater linf;
	private Context context;
	private List<GemstoneEntry> data;
	
	private ImageShow imageShow=new ImageShow();
	/**
	 * Shows genstone_defought while loading and when the URL is empty or bad, decodes as RGB_565
	 * and caches in memory.
	 */
	private DisplayImageOptions options=new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.genstone_defought)//设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.genstone_defought)//设置图片Uri为空或是错误的时候显示的图片
	.bitmapConfig(Bitmap.Config.RGB_565)
	.cacheInMemory(true)
	.build();//创建配置过得DisplayImageOption对象
	
	public GemstonGridAdapter(Context context,List<GemstoneEntry> data){
		this.context=context;
		this.data=data;
		linf=LayoutInflater.from(context);
	}
	
	/**
	 * Only replaces the list; callers must call notifyDataSetChanged for the grid to show the new
	 * items.
	 */
	public void setData(List<GemstoneEntry> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so the grid shows no items instead of
		// failing.
		if (data==null) {
			data=new ArrayList<GemstoneEntry>();
		}
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		
		// A fresh row is inflated on every call; the recycled view argument is overwritten.
		view=linf.inflate(R.layout.gemston_grid_item, null);
		//获取屏幕的宽度
		int screenWidth=DensityUtil.getScreenWidth(context);
		//计算布局的宽度
		int imgWidth=(screenWidth-DensityUtil.dip2px(context, 22))/2;
		ImageView iv=(ImageView) view.findViewById(R.id.gemston_item_iv);
		TextView tv=(TextView) view.findViewById(R.id.gemston_item_tv);
		iv.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
		
		
		imageShow.displayImage(data.get(position).getEmerald_url_pic_list(), iv, options);
		tv.setText(data.get(position).getEmerald_name());
		return view;
	}

}
