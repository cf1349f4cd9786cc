/*
 * Shows gold products in a grid, each row with an image, name, type text and a quantity field
 * between a minus button (bt01) and a plus button (bt02). Per-row quantities live in listTest by
 * position, apart from the recycled views; getView pads listTest and writes the stored value back
 * into the field on every bind. A button step updates listTest and the row's Etalon through setGe,
 * posts the Etalon to the handler given to the constructor (what 3 for a nonzero count, 4 when
 * minus reaches zero) and rebinds the grid. Rows whose getInactive() is not "0" hide the field,
 * and their buttons only show a toast.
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
import com.solverel.utility.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 取金的适配器
 */
public class PickUpGoldGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater linf;

	private List<Etalon> data;
	private HttpHelper helper;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The same goldloading drawable covers empty URIs, loading and failure, so a recycled row
	 * never keeps the previous product's image; results are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.goldloading)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.showImageOnLoading(R.drawable.goldloading).cacheOnDisc(true)
			.showImageOnFail(R.drawable.goldloading).build();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Etalon et = (Etalon) msg.obj;
		}
	};
	/**
	 * Quantity per row, indexed by position. An entry is appended when a new row view is
	 * inflated, and missing entries up to a bound position are filled with the initial count.
	 */
	private List<Integer> listTest = new ArrayList<Integer>();
	/**
	 * Working copy of one row's count during a click, read from and written back to listTest.
	 */
	private int ellll;
	/**
	 * The count parsed from a freshly inflated row's field, used to pad listTest for positions not
	 * yet stored.
	 */
	private int initialCount;

	public PickUpGoldGridViewAdapter(Context context, List<Etalon> data,
			Handler mHandler) {
		this.context = context;
		this.data = data;
		// The passed handler replaces the field's default one, so every count message goes to the
		// caller's handler.
		this.mHandler = mHandler;
		helper = HttpHelper.getInstance(context);
		linf = LayoutInflater.from(context);
	}

	public void setData(List<Etalon> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Same empty-list fallback as the other adapters: a null list means zero rows.
		if(data==null){
			data=new ArrayList<Etalon>();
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
		final ViewHolder holder;
		final int num = position;

		// 先将ellll初始化为零
		this.ellll = 0;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = linf.inflate(R.layout.pick_up_gui_ge_item, null);
			holder.ib = (ImageView) convertView
					.findViewById(R.id.fragment_pickup_rb_gold_ib);
			holder.tv = (TextView) convertView
					.findViewById(R.id.fragment_pickup_rb_gold_tv);
			holder.tvdig = (TextView) convertView
					.findViewById(R.id.fragment_pickup_rb_tv);
			holder.et = (EditText) convertView
					.findViewById(R.id.fragment_pickup_rb_gold_ets);
			holder.bt01 = (Button) convertView.findViewById(R.id.addbt);
			holder.bt02 = (Button) convertView.findViewById(R.id.subbt);
			holder.tvSup = (TextView) convertView
					.findViewById(R.id.fragment_pickup_rb_gold_support);
			holder.proType = (TextView) convertView
					.findViewById(R.id.id_product_type);
			convertView.setTag(holder);
			// The layout's initial field text must parse as an integer, or parseInt throws
			// NumberFormatException; the value becomes both a new listTest entry and initialCount.
			int suijishu = Integer.parseInt(holder.et.getText().toString());
			listTest.add(suijishu);
			initialCount = suijishu;
			// 对按钮之间建一个 tag
			holder.bt01.setTag("" + position);
			holder.bt02.setTag("" + position);
			// A typed count is stored and sent as a button step is.
			holder.et.addTextChangedListener(new TypedCountWatcher(this, listTest, holder.bt01, mHandler));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		{

			holder.ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PickUpPisShowActivity.class);
					context.startActivity(intent);
				}
			});
			// The image click opens PickUpPisShowActivity without extras, so every row opens the
			// same screen.
			imageLoader.displayImage(data.get(num).getUrl(), holder.ib, options);
			holder.tvdig.setText("Au9999");
			String descrp = data.get(num).getBi();
			holder.tv.setText(data.get(num).getKedesc());// 名称
			holder.et.setInputType(InputType.TYPE_CLASS_NUMBER); // 输入数字
			// Example: if listTest holds two entries at this point and position is 4, three copies
			// of initialCount are appended so get(position) has indexes 2 to 4.
			while (listTest.size() <= position) {
				listTest.add(initialCount);
			}
			holder.bt01.setTag("" + position);
			holder.bt02.setTag("" + position);
			// The field is refilled from listTest on every bind; a typed count is already stored
			// there.
			holder.et.setText(String.valueOf("" + listTest.get(position))); // 取金数量
			holder.proType.setText(descrp);
		}
		// Listeners and colours are reset on every bind, because a recycled view keeps the ones
		// from its previous row.
		if ("0".equals(data.get(num).getInactive())) {
			holder.tvSup.setVisibility(View.GONE);
			holder.et.setVisibility(View.VISIBLE);
			holder.bt01.setTextColor(Color.parseColor("#FF5D38"));
			holder.bt02.setTextColor(Color.parseColor("#FF5D38"));

			holder.bt01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取出加减Button上面的标记
					String bt01Tag = (String) v.getTag();
					// 取出按钮标记的索引
					int suoYin01 = Integer.parseInt(bt01Tag);
					// The listTest index comes from the button's tag, which every bind sets to
					// num, the row whose Etalon is updated below.
					ellll = listTest.get(suoYin01);
					// Example: at count 0, minus gives -1, which is undone, so nothing is stored
					// or sent; at count 1 it stores 0 and sends what 4.
					if (--ellll < 0) {
						ellll++;
					} else {
						listTest.set(suoYin01, ellll);
						Etalon et = data.get(num);
						// 调用Etalon的setGe方法设置取金数量
						et.setGe(String.valueOf("" + listTest.get(suoYin01)));

						Message msg = mHandler.obtainMessage();
						msg.obj = et;
						// 取金个数不为零时发送3，为零时发送4
						if (ellll != 0) {
							msg.what = 3;
						}
						else {
							msg.what = 4;
						}
						mHandler.sendMessage(msg);
						// Rebinding rewrites every field from listTest, which is how the new count
						// reaches the screen.
						notifyDataSetChanged();
					}

				}
			});
			holder.bt02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取出加减Button上面的标记
					String bt02Tag = (String) v.getTag();
					int suoYin02 = Integer.parseInt(bt02Tag);
					ellll = listTest.get(suoYin02);
					// This only catches int overflow: plus at Integer.MAX_VALUE wraps to a
					// negative number and is undone, and any other step is stored and sent with
					// what 3.
					if (++ellll < 0) {
						ellll--;
					} else {
						listTest.set(suoYin02, ellll);
						Etalon et = data.get(num);
						// 调用Etalon的setGe方法设置取金数量
						et.setGe(String.valueOf("" + listTest.get(suoYin02)));
						Message msg = mHandler.obtainMessage();
						msg.obj = et;
						msg.what = 3;
						mHandler.sendMessage(msg);
						notifyDataSetChanged();
					}
				}
			});

		} else {

			holder.tvSup.setVisibility(View.VISIBLE);
			holder.et.setVisibility(View.GONE);
			holder.bt01.setTextColor(Color.parseColor("#999999"));
			holder.bt02.setTextColor(Color.parseColor("#999999"));

			// Without the count listeners, neither button changes listTest or sends a message for
			// this row.
			holder.bt01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastHelper.showCenterToast("暂无此产品");
				}
			});
			holder.bt02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastHelper.showCenterToast("暂无此产品");
				}
			});
		}
		return convertView;
	}

	/**
	 * Cached views for one grid row, kept as its tag; getView uses the no-argument constructor and
	 * fills the fields directly.
	 */
	class ViewHolder {
		TextView tvdig;

		ImageView ib;
		TextView tv;
		EditText et;
		Button bt01, bt02;
		TextView tvSup;
		TextView proType;

		public ViewHolder() {
		}

		public ViewHolder(ImageView ib, TextView tv, EditText et, Button bt01,
				Button bt02) {
			this.ib = ib;
			this.tv = tv;
			this.et = et;
			this.bt01 = bt01;
			this.bt02 = bt02;
		}

		public ImageView getIb() {
			return ib;
		}

		public void setIb(ImageView ib) {
			this.ib = ib;
		}

		public TextView getTv() {
			return tv;
		}

		public void setTv(TextView tv) {
			this.tv = tv;
		}

		public EditText getEt() {
			return et;
		}

		public void setEt(EditText et) {
			this.et = et;
		}

		public Button getBt01() {
			return bt01;
		}

		public void setBt01(Button bt01) {
			this.bt01 = bt01;
		}

		public Button getBt02() {
			return bt02;
		}

		public void setBt02(Button bt02) {
			this.bt02 = bt02;
		}
	}

}
