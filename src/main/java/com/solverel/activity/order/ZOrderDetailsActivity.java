/*
 * Shows one gold order's details. onCreate reads order_type and id_order from the intent and the
 * phone number from the stored login, opens a progress dialog, and posts a signed request to
 * getmadeorderinfo. A successful response is parsed into detailBean and passed through vHandler,
 * which fills the spec list and calls setData. onFinish dismisses the dialog whether the request
 * succeeded or failed. Three delivery options open separate screens, each carrying detailBean as
 * "pdt_details". The pickup row is visible only for order type "2", and onDestroy drops any
 * message still queued on vHandler.
 */
package com.solverel.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.goldorsilver.ZMailGoldActivity;
import com.solverel.activity.goldorsilver.ZSelfGoldActivity;
import com.solverel.activity.goldorsilver.ZStoreGoldActivity;
import com.solverel.adapter.GuigeListAdapter;
import com.solverel.entity.GuiGeEntity;
import com.solverel.entity.ZOrderDetailBean;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.ImageShow;
import com.solverel.utility.DataUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 订单详情
 */
public class ZOrderDetailsActivity extends BasemActivity implements View.OnClickListener {
    private Activity activity;
    private TopBarWhite topTitle ;
    private LinearLayout zhekouLay, orderPickLay;
    private TextView tvMail,tvSelf,tvPick;
    private ImageView ivStore;
    private TextView tvName,tvJia,tvMoney,zgbg,tvZheMoney;
    private TextView tvGongDate, tvBuyTime, tvJiaGong,tvBuyPrice,tvZhouQi;
    private RecyclerView rvGuigeList ;
    /**
     * Created already showing in onCreate, shown again when the request starts, and dismissed in
     * onFinish.
     */
    private ProgressDialog dialog ;
    private String type ; //订单类型
    private String idOrder ; //订单ID
    private String phone ; //手机号码
    private ZOrderDetailBean detailBean ; //订单详情数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_zorder_details );
        activity = this;
        logo l = new logo( this );
        phone = l.Login_phone();

        type = getIntent().getStringExtra( "order_type" );
        idOrder = getIntent().getStringExtra( "id_order" );
        dialog = ProgressDialog.show( activity, "", "正在加载..." ) ;
        // Not cancelable, so the user waits until onFinish closes it.
        dialog.setCancelable( false );

        // initView reads type to decide whether the pickup row is visible, so the intent extras
        // above must be read first.
        initView();
        initData();
        setListener();
    }

    //初始化数据
    private void initData() {
        // type is the order_type extra and is sent to the server unchanged.
        DatOrderDetails( type );
    }

    //填充数据
    private void setData(ZOrderDetailBean detials) {
        // Uses the shared image options, so an empty URL shows gold_list_default.
        ImageShow imageShow = new ImageShow();
        imageShow.displayImage(detials.getUrl_for_desc(), ivStore, option);
        tvName.setText(detials.getName());
        tvJia.setText(detials.getFee_jiagong() + "元/克");
        String money = DataUtils.formatAmount(""+detials.getMoney());
        tvMoney.setText(money);
        // Full price is (market price + processing fee per gram) × total grams, and the shown
        // discount is that minus the amount paid. For example, 400 + 10 = 410 per gram, 11 grams
        // gives 4510, and a payment of 4400 leaves 110, shown as "-" plus the formatted 110.
        String jiage = ArithmeticUtil.addNormal(detials.getDapan_price(),detials.getFee_jiagong()) ;
        String jika = getTotalKe() ;
        String money2 = ArithmeticUtil.mulNormal(jiage,jika) ;
        String sub = ArithmeticUtil.subStr(money2,detials.getMoney());
        // When strcompareTo3 returns true for "0" against the difference, the discount row is
        // hidden; otherwise it shows the difference.
        boolean lsAble = ArithmeticUtil.strcompareTo3( "0" ,sub );
        if (lsAble){
            zhekouLay.setVisibility(View.GONE);
        }else{
            zhekouLay.setVisibility(View.VISIBLE);
            tvZheMoney.setText("-"+ DataUtils.formatAmount(sub));
        }
        tvBuyTime.setText(detials.getCreate_time());
        tvBuyPrice.setText(detials.getDapan_price() + "元/克");
        tvJiaGong.setText(detials.getFee_jiagong() + "元/克");
        tvGongDate.setText(detials.getEnd_time());
        // A days_limit of "0" shows the immediate-pickup text; any other value is shown followed
        // by the day suffix.
        if ("0".equals(detials.getDays_limit())){
            tvZhouQi.setText("即买即提");
        }else{
            tvZhouQi.setText(detials.getDays_limit()+"天");
        }
    }


    private void initView() {
        zhekouLay = (LinearLayout) findViewById(R.id.zhekou_lay);
        orderPickLay = (LinearLayout) findViewById(R.id.order_pick_lay);

        tvMail = (TextView)findViewById(R.id.order_details_mail);
        tvSelf = (TextView)findViewById(R.id.order_details_self) ;
        tvPick = (TextView)findViewById(R.id.order_details_pick );

        ivStore = (ImageView)findViewById( R.id.iv_detail_store ) ;
        tvName = (TextView) findViewById( R.id.pdt_name_tv ) ;
        tvJia = (TextView)findViewById( R.id.jiagong_fei_tv ) ;
        tvMoney = (TextView)findViewById( R.id.order_total_money ) ;
        tvZheMoney = (TextView)findViewById(R.id.order_total_zhekou) ;
        tvBuyTime = (TextView) findViewById(R.id.mall_buy_date);

        tvBuyPrice = (TextView) findViewById(R.id.price_text);
        tvJiaGong = (TextView) findViewById(R.id.mall_buy_jiagongfee);
        tvGongDate = (TextView) findViewById(R.id.order_gonghuo_date);

        rvGuigeList = (RecyclerView) findViewById(R.id.rv_guige_list);
        tvZhouQi = (TextView) findViewById(R.id.mall_buy_zhouqi);

        // Only type "2" shows the delivery options; a missing or different type hides them.
        if ("2".equals(type)){
            orderPickLay.setVisibility(View.VISIBLE);
        }else{
            orderPickLay.setVisibility(View.GONE);
        }
        topTitle = (TopBarWhite) findViewById( R.id.zmalldetails_title );
        topTitle.hidenBottomLine();
        topTitle.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
    }

    //http 请求数据
    private void DatOrderDetails(String  type ) {
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The map holds the order id, type and versions, is formatted by ExampleUtil.formatUrlMap,
        // and is turned into the key field by EncryDataUtils.encryData together with the endpoint
        // name.
        params.put("id_order" , idOrder) ;
        params.put("type" , type);
        params.put("phone" , phone);
        params.put("versions","5.30") ;
        Map<String,String> map = new HashMap<>() ;
        map.put("id_order" , idOrder) ;
        map.put("type" ,type);
        params.put("phone" , phone);
        map.put("versions","5.30") ;
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"getmadeorderinfo"));
        client.post( "https://m.shop.example/n2020api/getmadeorderinfo",params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try{
                    String status = response.get("status").toString()  ;
                    // Only "1001" fills the screen. Any other status, or any exception caught and
                    // logged below, leaves it empty.
                    if ("1001".equals(status)){
                        // The parsed bean is stored and also handed to vHandler as message 0,
                        // which does the view work.
                        detailBean = JSON.parseObject( response.get("data").toString() , ZOrderDetailBean.class);
                        Message message = vHandler.obtainMessage() ;
                        message.what = 0 ;
                        message.obj = detailBean ;
                        vHandler.sendMessage( message ) ;
                    }
                }catch (Exception e){
                    Log.e("ZOrderDetailsActivity", "order detail response could not be read", e);
                }
            }

            // Only calls super, so a failed request leaves the screen empty; onFinish still closes
            // the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the dialog closes in both
                // cases.
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
    }

    private void setListener() {
        tvMail.setOnClickListener( this );
        tvSelf.setOnClickListener( this );
        tvPick.setOnClickListener( this );
    }

    @Override
    public void onClick(View view) {
        // Each option opens its own screen with the same detailBean under "pdt_details".
        switch (view.getId()){
            case R.id.order_details_mail: //快递上门
                Intent intent = new Intent( activity , ZMailGoldActivity.class ) ;
                intent.putExtra("pdt_details" , detailBean );
                startActivity( intent );
                break ;

            case R.id.order_details_self: //到店自提
                Intent intents = new Intent( activity , ZSelfGoldActivity.class ) ;
                intents.putExtra("pdt_details" , detailBean );
                startActivity( intents );
                break;

            case R.id.order_details_pick: //自提点领取
                Intent intentp = new Intent( activity , ZStoreGoldActivity.class ) ;
                intentp.putExtra("pdt_details" , detailBean );
                startActivity( intentp );
                break;
        }
    }


    /**
     * Created in a field initializer during construction, so it is bound to the main thread's
     * Looper and handleMessage runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler vHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled, and a null bean leaves the views untouched.
            if (msg.what == 0){
                detailBean = (ZOrderDetailBean) msg.obj;
                if (detailBean != null){
                    // The spec list comes from getGuige_num before setData runs, and setData reads
                    // the same list again through getTotalKe.
                    rvGuigeList.setLayoutManager(new LinearLayoutManager(ZOrderDetailsActivity.this));
                    GuigeListAdapter adapter = new GuigeListAdapter(ZOrderDetailsActivity.this, detailBean.getGuige_num());
                    rvGuigeList.setAdapter(adapter);

                    setData(detailBean);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback on this handler.
        if (vHandler != null){
            vHandler.removeCallbacksAndMessages( null );
        }
    }

    /**
     * Built when the activity is constructed, before setData uses it. RGB_565 stores two bytes per
     * pixel, and images are cached both in memory and on disk.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageForEmptyUri( R.drawable.gold_list_default )
            .bitmapConfig( Bitmap.Config.RGB_565 )
            .cacheInMemory( true )
            .cacheOnDisc( true )
            .build();

    //获取总克重
    private String getTotalKe() {
        // Sums weight × count over the spec list, skipping null entries, and starts from "0", so
        // an empty list gives "0". For example, specs of 2 g × 3 and 5 g × 1 give 6 + 5 = 11. It
        // is only called from setData, after handleMessage has checked detailBean for null.
        String price = "0";
        List<GuiGeEntity> guige_num = detailBean.getGuige_num();
        for (GuiGeEntity guiGe : guige_num) {
            if (guiGe != null) {
                price = ArithmeticUtil.addNormal(price, ArithmeticUtil.mulNormal(guiGe.getGuige(), guiGe.getNumber()+""));
            }
        }
        return price;
    }

}
