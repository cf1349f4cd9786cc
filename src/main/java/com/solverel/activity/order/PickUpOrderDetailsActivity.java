/*
 * Shows one gold pick-up order, either collected at a shop or mailed, and lets the user confirm
 * receipt of a mailed order. onCreate reads the order id and th_type from the intent, picks the
 * shop or mailing layout, and immediately posts a signed details request. Its success handler
 * fills the views, turns the spec string into list rows and greys status steps by order_status.
 * The confirm button posts a second signed request whose reply updates the cached "order_type"
 * value and either closes the screen or hands off to the remote-login dialog.
 */
package com.solverel.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.MyOrderdetaAdapter;
import com.solverel.entity.OrderGui;
import com.solverel.entity.PickUpOrder;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request this screen sends carries the phone number and, for confirmation, the device id.
 * Both are read once in onCreate, before either request can start.
 */
public class PickUpOrderDetailsActivity extends BasemActivity {

    private ListViewForScrollView lvBody;
    private String orderId ;//获取当前的id
    private MyOrderdetaAdapter mAdapter;
    private TextView mailgoodFapiao,iAddress,tvAddress,tvOrderNum,tvSize,tvTotalMoney,tvComemt,tvShopName,tvShopPhone,goodId;
    private TextView orderState_02,orderState_021,tvName,tvPhone,orderState_03,commLine,tvEms;
    private ImageView orderState_02_,orderState_021_;
    private LinearLayout llfapiao,llComment,llTicket;
    private TextView llline;
    /**
     * The value "1" selects the shop pick-up layout; any other value, null included, selects the
     * mailed layout in onCreate and in the details handler.
     */
    private String th_type;
    private String phone;//手机号码
    private String deviceId;
    /**
     * Reused as a scratch reference: each parsed spec entry gets a fresh OrderGui assigned here
     * before it is appended to mlist.
     */
    OrderGui mType;
    /**
     * The adapter wraps this same list. Every successful details reply appends to it, so rows
     * accumulate if that request ever runs more than once.
     */
    private List<OrderGui> mlist=new ArrayList<>();
    private Button ibConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickuporder_details);
        // The logo helper supplies both the login phone and, further down, the device id that the
        // two requests send.
        logo l = new logo(this);
        phone = l.Login_phone();
        // Either extra may be absent. orderId then stays null and is sent as such, and a null
        // th_type falls through to the mailed layout.
        if (getIntent()!=null){
            Intent intent = getIntent();
                th_type = intent.getStringExtra("th_type");
            orderId = intent.getStringExtra("order_id");
        }

        llline = (TextView)findViewById(R.id.fragmentss_line);
        goodId = (TextView)findViewById(R.id.fragment_more_myorder_id);
        llfapiao = (LinearLayout)findViewById(R.id.fragment_myorder_mailling_fapiao);
        lvBody = (ListViewForScrollView) findViewById(R.id.fragment_pickup_de_lvbody);
        mailgoodFapiao = (TextView) findViewById(R.id.fragment_more_myorder_details_fapiao);
        iAddress = (TextView) findViewById(R.id.inf_details_id);//收货地址：  提货地址：
        tvAddress = (TextView) findViewById(R.id.fragment_more_myorder_details_address);
        tvOrderNum = (TextView) findViewById(R.id.fragment_more_myorder_details_ordernum);
        tvSize = (TextView) findViewById(R.id.fragment_more_myorder_details_size);
        tvTotalMoney = (TextView) findViewById(R.id.fragment_more_myorder_details_totalmoney);
        TextView shopLine = (TextView)findViewById(R.id.id_shop_line);
        llTicket = (LinearLayout)findViewById(R.id.id_fa_piao_ticket);
        LinearLayout llEMSNum = (LinearLayout)findViewById(R.id.id_mail_pick_);
        tvEms = (TextView) findViewById(R.id.id_ems_num);
        llComment = (LinearLayout)findViewById(R.id.id_user_descrip_tion_ll);
        tvComemt = (TextView) findViewById(R.id.fragment_more_myorder_details_descrip);
        LinearLayout llShopInfo = (LinearLayout)findViewById(R.id.id_gold_shop_info);
        tvShopName = (TextView) findViewById(R.id.gold_shop);
        tvShopPhone = (TextView) findViewById(R.id.gold_shop_tel);
        TopBarWhite topBarWhite = (TopBarWhite) findViewById(R.id.pick_orderdetails_title);
        topBarWhite.hidenBottomLine();
        topBarWhite.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
        tvName = (TextView) findViewById(R.id.fragment_more_myorder_details_name);
        tvPhone = (TextView) findViewById(R.id.fragment_more_myorder_details_phone);
        orderState_02 = (TextView) findViewById(R.id.myorder_details_status_02);
        orderState_02_ = (ImageView)findViewById(R.id.myorder_details_status_02_);
        orderState_021 = (TextView)findViewById(R.id.myorder_details_status_021);
        orderState_021_ = (ImageView)findViewById(R.id.myorder_details_status_021_);
        orderState_03 = (TextView) findViewById(R.id.myorder_details_status_03);
        commLine = (TextView) findViewById(R.id.id_comments_decration);


        // Shop pick-up shows the shop name and phone block and hides the tracking-number row and
        // the shop divider. The mailed case shows tracking and hides the shop block, but leaves
        // shopLine as the layout sets it.
        if ("1".equals(th_type)){
            llShopInfo.setVisibility(View.VISIBLE);
            llEMSNum.setVisibility(View.GONE);
            shopLine.setVisibility(View.GONE);
        }else {
            llEMSNum.setVisibility(View.VISIBLE);
            llShopInfo.setVisibility(View.GONE);
        }
        ibConfirm = (Button)findViewById(R.id.pic_confirm);
        // deviceId is only read by DataReceiver, so it must be set before the confirm button can
        // be pressed.
        deviceId = l.getDeviceId(PickUpOrderDetailsActivity.this);
        ibConfirm.setOnClickListener(ibclickListener);
        // The details request starts as soon as the views are bound. Every view its handler
        // touches must therefore be looked up above this call.
        DataManipulationReceiver();

    }
    /**
     * Only the confirm button is registered with this listener, so the switch has a single case.
     */
    private View.OnClickListener ibclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pic_confirm://确认收货
                    DataReceiver();
                    break;
            }

        }
    };


    /**
     * Posts the receipt confirmation for orderId. The same four values go into both the request
     * parameters and the map used to derive "key", so the two must be edited together.
     */
    private void DataReceiver() {
        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams requestParams=new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("deviceId", deviceId);
        requestParams.put("phone", phone);
        requestParams.put("versions", "5.30");
        Map<String, String> map=new HashMap<>();
        map.put("orderId", orderId);
        map.put("deviceId", deviceId);
        map.put("phone", phone);
        map.put("versions", "5.30");
        // formatUrlMap flattens the map, and encryData combines the result with the "orderStatus"
        // label to produce the key sent alongside the plain values.
        String key = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "orderStatus");
        requestParams.put("key", key);

        httpClient.post("https://m.shop.example/more/orderStatus/", requestParams,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Each branch re-reads "status" from the reply. Statuses 1001 and 1002 both
                    // store "3" and close the screen; 1001 toasts the "data" field and 1002 toasts
                    // "message". Any other status does nothing visible.
                    if (response.get("status").toString().equals("1001")){
                        CacheShare.putValue(PickUpOrderDetailsActivity.this, "order", "order_type", "3");
                        ToastHelper.showCenterToast(response.get("data").toString());
                        finish();

                    }else if (response.get("status").toString().equals("1002")){
                        CacheShare.putValue(PickUpOrderDetailsActivity.this, "order", "order_type", "3");
                        ToastHelper.showCenterToast(response.get("message").toString());
                        finish();
                    }else if (response.get("status").toString().equals("1003")){
                        // Status 1003 stores "1" instead, runs exitCurrentState, and shows the
                        // remote-login warning on BasemActivity.is rather than on this activity.
                        // This screen is not finished here.
                        CacheShare.putValue(PickUpOrderDetailsActivity.this, "order", "order_type", "1");
                        CustomDialogUtils.exitCurrentState(PickUpOrderDetailsActivity.this);
                        WarnDialogUtils.showRemoteLogin(BasemActivity.is, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The handler calls one of the two onFailure overloads, depending on whether the error
            // body parsed as JSON. Both show the same toast so the user sees one message either
            // way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("获取数据失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("获取数据失败");
            }
        });
    }

    /**
     * Loads the order details. The parameter names here (order_id) differ from the confirmation
     * request (orderId), and the key is derived with the "myPick_up_details" label over a map
     * mirroring the three sent values.
     */
    private void DataManipulationReceiver() {
        AsyncHttpClient asyncHttpClient =new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("order_id", orderId);
        params.put("phone",phone);
        params.put("versions", "5.30");
        Map<String, String> map=new HashMap<>();
        map.put("order_id", orderId);
        map.put("phone", phone);
        map.put("versions","5.30");
        String key = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"myPick_up_details");
        params.put("key",key);
        asyncHttpClient.post("https://m.shop.example/more/myPick_up_details",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Replies with any status other than 1001 leave every view as bound in
                    // onCreate, with no toast.
                    if (response.get("status").toString().equals("1001")){

                        // th_type is compared null-safely below, so an intent without "th_type"
                        // takes the mailed layout here too.
                        PickUpOrder morderType = JSON.parseObject(response.get("data").toString(), PickUpOrder.class);
                        // fastjson maps the "data" object onto PickUpOrder by field name before
                        // any of its getters are used here.
                        tvSize.setText(morderType.getKe());
                        //添加备注

                        if (!ExampleUtil.isEmpty(morderType.getComments())){
                            llComment.setVisibility(View.VISIBLE);
                            tvComemt.setText(morderType.getComments());
                        }else {
                            llComment.setVisibility(View.GONE);
                            commLine.setVisibility(View.GONE);
                            if ("1".equals(th_type)){
                                llTicket.setVisibility(View.GONE);
                            }
                        }

                        // 规格按"克"拆分为重量和数量
                        if (morderType.getGuige().contains(",")){
                            String[] guike = morderType.getGuige().split(",");
                            for (int i =0;i<guike.length;i++){
                                String guige = guike[i].substring(0, guike[i].indexOf("克")+1);
                                String amount = guike[i].substring(guike[i].lastIndexOf("克")+1);
                                mType = new OrderGui();
                                mType.setPickke(guige);
                                mType.setPickcou(amount);
                                mlist.add(mType);
                            }
                        }else {
                            String guike = morderType.getGuige();
                            String guige = guike.substring(0, guike.indexOf("克")+1);
                            String amount = guike.substring(guike.lastIndexOf("克")+1);
                            mType = new OrderGui();
                            mType.setPickke(guige);
                            mType.setPickcou(amount);
                            mlist.add(mType);
                        }

                        // A new adapter is created over the accumulated list on every successful
                        // reply instead of notifying an existing one.
                        mAdapter = new MyOrderdetaAdapter(PickUpOrderDetailsActivity.this, mlist);
                        lvBody.setAdapter(mAdapter);
                        tvOrderNum.setText(morderType.getOrder_sn());
                        // heji is shown as returned, with "元" appended and no number formatting.
                        tvTotalMoney.setText(morderType.getHeji() + "元");
                        tvName.setText(morderType.getContacts());
                        tvAddress.setText(morderType.getAddress());
                        tvPhone.setText(morderType.getTel());
                        // In shop mode the intermediate 021 step and its arrow are hidden, leaving
                        // a two-step track. The shop name and phone come from gold_shop and phone
                        // in the reply.
                        if ("1".equals(th_type)){
                            orderState_021.setVisibility(View.GONE);
                            orderState_021_.setVisibility(View.GONE);
                            tvShopName.setText(morderType.getGold_shop());
                            tvShopPhone.setText(morderType.getPhone());
                            // Greying works backwards from the last step. Status "1" greys only
                            // step 03, while "0" also greys step 02 and swaps its arrow to
                            // jiantou2. Other values leave every step at its layout colour.
                            if (morderType.getOrder_status().equals("1")){
                                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
                            }else if (morderType.getOrder_status().equals("0")){
                                orderState_02.setTextColor(Color.parseColor("#9E9E9E"));
                                orderState_02_.setImageDrawable(getResources().getDrawable(R.drawable.jiantou2));
                                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
                            }
                        }else {
                            // Only an exactly empty tracking number shows the "暂未发货" placeholder
                            // in grey. Any other value, null included, is passed to tvEms as is.
                            if ("".equals(morderType.getYunhuo_sn())){
                                tvEms.setText("暂未发货");
                                tvEms.setTextColor(Color.parseColor("#9E9E9E"));
                            }else {
                                tvEms.setText(morderType.getYunhuo_sn());
                            }

                            // Mailed orders show the intermediate 021 step and relabel the address
                            // and number captions. These views are shared with shop mode, which
                            // keeps the layout's text.
                            orderState_021.setVisibility(View.VISIBLE);
                            orderState_021_.setVisibility(View.VISIBLE);
                            iAddress.setText("收货地址：");
                            goodId.setText("提货单号：");
                            // Status "0" greys all three later steps and swaps both arrows, and
                            // "1" greys 021 and 03. Status "3" greys only 03 and shows the confirm
                            // button, so confirmation is offered only to mailed orders in that
                            // state.
                            if (morderType.getOrder_status().equals("0")){
                                orderState_02.setTextColor(Color.parseColor("#9E9E9E"));
                                orderState_02_.setImageDrawable(getResources().getDrawable(R.drawable.jiantou2));
                                orderState_021.setTextColor(Color.parseColor("#9E9E9E"));
                                orderState_021_.setImageDrawable(getResources().getDrawable(R.drawable.jiantou2));
                                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
                            }else if (morderType.getOrder_status().equals("3")){
                                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
                                ibConfirm.setVisibility(View.VISIBLE);
                            }else if (morderType.getOrder_status().equals("1")){
                                orderState_021.setTextColor(Color.parseColor("#9E9E9E"));
                                orderState_021_.setImageDrawable(getResources().getDrawable(R.drawable.jiantou2));
                                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
                            }
                        }
                        // With an invoice, the invoice row and its divider show. Without one they
                        // are hidden, and the ticket section is dropped only if comments are also
                        // empty. For example, a mailed order with comments but no invoice keeps
                        // the ticket block for the comment row.
                        if (!ExampleUtil.isEmpty(morderType.getFapiao())){
                            llline.setVisibility(View.VISIBLE);
                            llfapiao.setVisibility(View.VISIBLE);
                            mailgoodFapiao.setText(morderType.getFapiao());
                        }else {
                            llline.setVisibility(View.GONE);
                            llfapiao.setVisibility(View.GONE);
                            if (ExampleUtil.isEmpty(morderType.getComments())){
                                llTicket.setVisibility(View.GONE);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network or server errors leave the screen with only the layout defaults and a toast.
            // No retry is made.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("获取数据失败");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("获取数据失败");
            }
        });
    }

    /**
     * MobclickAgent session tracking is paired across onResume and onPause, so both calls must
     * stay together for analytics to count time on this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
