/*
 * Shows one product's pictures, name and weight, with prices worked out from the live gold price,
 * and lets the user pick a quantity before buying. onCreate takes the GoodProduct passed under
 * pdt_entity. initView starts a gold price request, initData loads the full PdtDetails by uuid,
 * and initListener attaches the listeners. Price results pass through vHandler, which fills the
 * price views from pdtDetails once it is loaded and from the intent's GoodProduct before that. A
 * runnable repeats the price request every 20 seconds until onDestroy, and buying requires a login
 * and a quantity above zero.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.GoodProduct;
import com.solverel.entity.PdtDetails;
import com.solverel.entity.PriceEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CaptainGallery;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.logo;
import com.solverel.view.ScaleScreenImageView;
import com.solverel.view.TopBarWhite;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面
 * 
 *
 */
public class ProductDetailsActivity extends BasemActivity {
	
	private TextView curIndex;
	private CaptainGallery myGalley; // 水平滚动显示图
	private ScaleScreenImageView imageView;
	private TextView tvName;
	private TextView tvGram;
	private TextView tvOPrice; // 商品原价
	private TextView tvBPrice; // 商品价格
	private TextView tvDapan;
	private TextView tvDay;
	private Button addBtn;
	private Button subBtn;
	private Button commitBtn;
	private RelativeLayout infoLay;
	/**
	 * Quantity set with the add and sub buttons; it never drops below 0 and must be above 0 before
	 * buying.
	 */
	private int num = 0;
	private TextView numText;
	
	private PdtDetails pdtDetails;
	private PriceEntity rtList; //金银牌价实体
	
	private String uid;
	private String uuid;
	private GoodProduct goodProduct;
	private String[] mirs;
	/**
	 * mHandler schedules the first price refresh and mhandler the later ones, which is why
	 * onDestroy removes the runnable from both.
	 */
	private Handler mhandler = new Handler();
	private Handler mHandler = new Handler();
	@SuppressLint("HandlerLeak")
	private Handler vHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only dapanPrice sends messages, always with what 0 and the price string in obj.
			if (msg.what == 0) {
				goldprice = (String) msg.obj;
				// Until the details request has answered, the views are filled from the
				// GoodProduct passed in the intent, using the same fields initMoney reads from
				// pdtDetails.
				if (pdtDetails == null){
					tvDapan.setText(goldprice + "元/克");
					// Any value other than true or false leaves the original-price view's
					// visibility unchanged.
					if ("true".equals(goodProduct.getIs_show_yuanjia())) {
						tvOPrice.setVisibility(View.VISIBLE);
					} else if ("false".equals(goodProduct.getIs_show_yuanjia())) {
						tvOPrice.setVisibility(View.GONE);
					}
					tvName.setText(goodProduct.getProductname());
					tvGram.setText(goodProduct.getProduct_total_ke() + "g");

					// Both prices come from the current gold price and a weight: the original
					// price uses the total weight and the buy price uses product_ke, each through
					// ArithmeticUtil.mulStr with 2 as the last argument.
					String orignalPrice = ArithmeticUtil.mulStr(goldprice, goodProduct.getProduct_total_ke(),2);
					String buyPrice = ArithmeticUtil.mulStr(goldprice, goodProduct.getProduct_ke(), 2);
					tvOPrice.setText("￥" + orignalPrice);
					tvBPrice.setText("￥" + buyPrice);
					tvDay.setText(goodProduct.getProduct_zhouqi());
				} else {
					initMoney();
				}
			}
		}
	};
	
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private ImageShow imageShow = new ImageShow();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
    .cacheInMemory(false)//设置下载的图片是否缓存在内存中
    .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中 
    .build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		logo l = new logo(this);
		uid = l.Login_();
		
		goodProduct = (GoodProduct) getIntent().getSerializableExtra("pdt_entity");
		// The activity requires pdt_entity in its starting intent; its uuid keys the details
		// request.
		uuid = goodProduct.getUuid();
		initView();
		initData();
		initListener();
    }
	
	private void initView() {
		curIndex = (TextView) findViewById(R.id.product_detail_mrs_indicate);
		myGalley = (CaptainGallery) findViewById(R.id.product_detail_adgallery);
		addBtn = (Button) findViewById(R.id.details_buy_add);
		subBtn = (Button) findViewById(R.id.details_buy_sub);
		numText = (TextView) findViewById(R.id.details_buy_num);
		infoLay = (RelativeLayout) findViewById(R.id.deiails_info);
		commitBtn = (Button) findViewById(R.id.details_btn);
		imageView = (ScaleScreenImageView) findViewById(R.id.product_details_image);
		tvName = (TextView) findViewById(R.id.product_details_name);
		tvGram = (TextView) findViewById(R.id.product_details_gram);
		tvOPrice = (TextView) findViewById(R.id.details_orignal_money);
		tvBPrice = (TextView) findViewById(R.id.details_buy_money);
		tvDapan = (TextView) findViewById(R.id.dapan_price);
		tvDay = (TextView) findViewById(R.id.details_day);

		TopBarWhite topBarWhite = (TopBarWhite) findViewById(R.id.product_details_topbar);
		topBarWhite.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
			@Override
			public void onLeftClickListener() {
				finish();
			}

			@Override
			public void onRightClickListener() {

			}
		});

		// The first price request starts here, before initData schedules the repeating refresh.
		dapanPrice();
	}
	
	private void initData() {
		CommonInterface commonInterface = new CommonInterface(this);
		commonInterface.DataMadeProductInfo(uuid);
		commonInterface.setPdtDetailsListener(new CommonInterface.ResponsePdtDetailsListener() {
			@Override
			public void setPdtDetailsListener(PdtDetails productInfo) {
				pdtDetails = productInfo;
				if (pdtDetails != null) {
					// The description image loads into bitmapList as well, so onDestroy frees it
					// together with the gallery pictures.
					imageShow.displayImage(pdtDetails.getUrl_for_desc(),
							imageView, options, bitmapList);
					// The prices and the gallery are set up only when the product has at least one
					// info picture.
					if (pdtDetails.getProduct_info_pic().size() > 0) {
						mirs = new String[pdtDetails.getProduct_info_pic().size()];
						// Redraws the price views from the loaded details, using whatever
						// goldprice holds at this moment: the default or the latest fetched value.
						initMoney();
						for (int i = 0; i < pdtDetails.getProduct_info_pic()
								.size(); i++) {
							mirs[i] = pdtDetails.getProduct_info_pic()
									.get(i);
						}
						myGalley.start(getApplicationContext(), mirs, null,
								0, null, 0,
								0, bitmapList);
						// The indicator starts on the first picture, for example 1/4 when there
						// are four; the scroll listener keeps it in step afterwards.
						curIndex.setText("1/" + mirs.length);
					}
				}
			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onFinish() {

			}
		});
		// After 20 seconds r runs, fetches the price again and then reschedules itself every 20
		// seconds.
		mHandler.postDelayed(r, 20000);
	}
	
	private void initListener() {
		myGalley.setOnGalleryScollerLisener(new CaptainGallery.OnGalleryScollerLisener() {
			@Override
			public void currentSelectedIndex(int position) {
				// position is zero-based, so position 2 out of 5 pictures shows 3/5.
				curIndex.setText((position + 1) + "/" + mirs.length);
			}
		});
		
		addBtn.setOnClickListener(clickListener);
		subBtn.setOnClickListener(clickListener);
		infoLay.setOnClickListener(clickListener);
		commitBtn.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.details_buy_add:
				num++;
				numText.setText(String.valueOf(num));
				break;
			case R.id.details_buy_sub:
				// Decrementing from 0 gives -1, which is clamped back to 0.
				num--;
				if (num < 0) {
					num = 0;
				}
				numText.setText(String.valueOf(num));
				break;
			case R.id.details_btn:
				// Without a login, a dialog offers to log in and nothing else happens.
				if (ExampleUtil.isEmpty(uid)) {
					CustomDialogUtils.isLogin(ProductDetailsActivity.this,"未登录，是否现在登录？");
					return;
				} else {
					if (num == 0) {
						ToastHelper.showCenterToast("请选择定制数量");
						return;
					}
					Intent intent = new Intent(ProductDetailsActivity.this,
							MallBuyActivity.class);
					intent.putExtra("num", String.valueOf(num));
					// The details object is passed as loaded so far; before the details response
					// arrives it is still null.
					intent.putExtra("pdt_details", pdtDetails);
					startActivity(intent);
				}
				break;
			case R.id.deiails_info:
				Intent intent = new Intent(ProductDetailsActivity.this,
						ConsultWebViewActivity.class);
		        intent.putExtra( "title", getResources().getString(R.string.app_trade_title));
		        intent.putExtra( "content_url", getResources().getString(R.string.app_trade_rule));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Gold price shown and used for the prices until the first price response replaces it.
	 */
	private String goldprice = "270.08";
	/**
	* 获取大盘金价
	*/
	private void dapanPrice(){
		CommonInterface commonInterface = new CommonInterface(this);
		commonInterface.DataManipulationReal_TimeGoldAndSilver(this,"1");
		commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
			@Override
			public void setGoodPriceListener(PriceEntity goodPrice) {
				rtList = goodPrice;
				// Commas are turned into dots before the value is displayed and multiplied, so
				// 270,08 becomes 270.08.
				goldprice = rtList.getGold().replace(",", ".");
				// The price goes through vHandler, so the views are updated on the thread that
				// created that handler.
				Message message = vHandler.obtainMessage();
				message.what = 0;
				message.obj = goldprice;
				vHandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 每20秒刷新一次大盘金价
	 */
	private Runnable r = new Runnable() {

        @Override
        public void run() {
            dapanPrice();
            mhandler.postDelayed(this, 20000);
        }
    };
    
    @Override
	protected void onDestroy() {
		// Frees the bitmaps from the description image and the gallery, then removes the runnable
		// from both handlers, since its first run was posted on mHandler and its later runs on
		// mhandler.
		imageShow.cleanBitmapList(bitmapList);
    	mHandler.removeCallbacks(r);
    	mhandler.removeCallbacks(r);
    	super.onDestroy();
	}
    
	private void initMoney() {
		// Needs pdtDetails to be non-null; it is called from the details callback after a null
		// check and from vHandler only when pdtDetails is set.
		if ("true".equals(pdtDetails.getIs_show_yuanjia())) {
			tvOPrice.setVisibility(View.VISIBLE);
		} else if ("false".equals(pdtDetails.getIs_show_yuanjia())) {
			tvOPrice.setVisibility(View.GONE);
		}
		tvDapan.setText(goldprice + "元/克");
		tvName.setText(pdtDetails.getProductname());
		tvGram.setText(pdtDetails.getProduct_total_ke() + "g");

		String orignalPrice = ArithmeticUtil.mulStr(goldprice, pdtDetails.getProduct_total_ke(),2);
		String buyPrice = ArithmeticUtil.mulStr(goldprice, pdtDetails.getProduct_ke(), 2);
		tvOPrice.setText("￥" + orignalPrice);
		tvBPrice.setText("￥" + buyPrice);
		tvDay.setText(pdtDetails.getProduct_zhouqi());
	}

}
