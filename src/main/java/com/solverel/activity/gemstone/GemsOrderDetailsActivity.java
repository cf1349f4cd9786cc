/*
 * Shows one gemstone order passed in through the intent as a serialized GemstOrderEntity under
 * "gemstorder", and lets the buyer confirm receipt. onCreate builds the image options, binds the
 * views, fills them in initData and then wires the clicks, so initView has to run before initData
 * because initData and changeOrderStatus write into the bound fields. The order status highlights
 * one step of a five-step progress row, and the pickup method picks between the store-pickup panel
 * and the mail-delivery panel. Confirming posts the order id to the server and, on success, opens
 * MainActivity and then closes every activity held by AppManager.
 */
package com.solverel.activity.gemstone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.entity.GemstOrderEntity;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.DataUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的用途：宝石订单详情
 */
public class GemsOrderDetailsActivity extends BasemActivity {

    private TextView orderMoney, productName, orderUUid, creatTime, proDisc, orderPaiedMoney,
            proName, tvWayOrder, tvShopName, tvShopAddrees, tvShopTel, tvShopTime;
    private Button mSubmit;
    private ImageView proIcon;
    private LinearLayout btnBack, waySubmit, llMailContainer, llMailAddContanier;
    private Intent intent;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private TextView orderConstract, orderUserPhone;
    private TextView userInfo, userAddress;
    /**
     * Label for the delivery method, set only when ti_method is "1" or "2"; for any other value it
     * stays null and tvWayOrder is given null text.
     */
    String wayTi;
    private ImageView secondImage, threeImage, fourImage, fiveImage;
    private TextView secondText, threeText, fourText, fiveText;
    /**
     * Copied from the entity's uuid in initData and sent by DataConfirmShou, so it is null until
     * initData has run.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gems_order_details);
        // RGB_565 stores each pixel in two bytes with no alpha, half of what ARGB_8888 needs;
        // images are cached in memory, and the loading drawable is shown when the URL is empty.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.loading)
                .cacheInMemory(true)
                .build();
        intent = getIntent();
        initView();
        initData();
        setlistener();
    }

    private void setlistener() {
        btnBack.setOnClickListener(clickListener);
        mSubmit.setOnClickListener(clickListener);

    }

    private void initData() {
        // The status must be numeric text because Integer.valueOf parses it; an empty status
        // leaves the progress row at its layout defaults.
        final GemstOrderEntity pdtEntity = (GemstOrderEntity) intent.getSerializableExtra("gemstorder");
        if (pdtEntity != null && !ExampleUtil.isEmpty(pdtEntity.getStatusOrder())) {
            int i = Integer.valueOf(pdtEntity.getStatusOrder());
            // This runs before the pickup branch below, so for pickup orders ("1") the later
            // setVisibility(GONE) hides the confirm button even when status 21 has just made it
            // visible.
            changeOrderStatus(i);
        }
        orderId = pdtEntity.getUuid();
        // Pickup at the store shows the shop panel and contact details, hides the mail address
        // panel, and hides the confirm-receipt button.
        if ("1".equals(pdtEntity.getTi_method())) { //到店自提
            wayTi = "到店自提";
            tvShopName.setText(pdtEntity.getCname());
            tvShopAddrees.setText(pdtEntity.getAddress());
            tvShopTel.setText(pdtEntity.getPhone());
            tvShopTime.setText(pdtEntity.getWorktime_begin() + "-" + pdtEntity.getWorktime_end());
            orderConstract.setText(pdtEntity.getName_shouhuo());
            orderUserPhone.setText(pdtEntity.getPhone_shouhuo());
            orderPaiedMoney.setText("￥" + pdtEntity.getMoney_total());
            mSubmit.setVisibility(View.GONE);
            waySubmit.setVisibility(View.VISIBLE);
            llMailContainer.setVisibility(View.VISIBLE);
            llMailAddContanier.setVisibility(View.GONE);
        } else if ("2".equals(pdtEntity.getTi_method())) {  //邮寄
            wayTi = "邮寄到家";
            llMailContainer.setVisibility(View.GONE);
            waySubmit.setVisibility(View.GONE);
            tvShopName.setText(pdtEntity.getCname());
            llMailAddContanier.setVisibility(View.VISIBLE);
            // Characters at indexes 3 to 6 become four asterisks, e.g. "12345678901" turns into
            // "123****8901"; StringBuffer.replace throws if the text is shorter than 3 characters
            // and replaces only the tail if it is shorter than 7.
            StringBuffer sb = new StringBuffer(pdtEntity.getPhone_shouhuo());
            sb.replace(3, 7, "****");
            orderPaiedMoney.setText("￥" + pdtEntity.getMoney_total());
            userInfo.setText(pdtEntity.getName_shouhuo() + "  " + sb);
            userAddress.setText(pdtEntity.getAddress_youji());
        }
        tvWayOrder.setText(wayTi);
        productName.setText(pdtEntity.getEmerald_code()); // 宝石编号
        // The image is requested only for a non-empty URL; otherwise the layout's own image stays.
        if (!ExampleUtil.isEmpty(pdtEntity.getEmerald_url_pic_list()))
            imageLoader.displayImage(pdtEntity.getEmerald_url_pic_list(), proIcon, options);
        proDisc.setText(pdtEntity.getEmerald_desc()); //宝石介绍
        orderMoney.setText("￥" + pdtEntity.getEmerald_money_desc()); // 估价
        orderUUid.setText(pdtEntity.getUuid()); //订单编号
        if (!ExampleUtil.isEmpty(pdtEntity.getTime_create()))
            creatTime.setText(DataUtils.getDateToString_YY_MM_DD(Long.valueOf(pdtEntity.getTime_create() + "000")));
        proName.setText(pdtEntity.getEmerald_name());

    }

    /**
     * Binds every view field; initLogistView is called last to bind the progress row.
     */
    private void initView() {
        mSubmit = (Button) findViewById(R.id.gemstorder_confirm_receipt); // 确认收货
        btnBack = (LinearLayout) findViewById(R.id.btn_gemst_orderdetails_back);
        tvWayOrder = (TextView) findViewById(R.id.gemst_order_way_pick);
        tvShopName = (TextView) findViewById(R.id.gemst_order_storename);
        tvShopAddrees = (TextView) findViewById(R.id.gemst_order_store_address);
        tvShopTel = (TextView) findViewById(R.id.order_shop_tel);
        tvShopTime = (TextView) findViewById(R.id.order_shop_sale_time);
        proIcon = (ImageView) findViewById(R.id.gemst_order_details_productpic);
        proName = (TextView) findViewById(R.id.gemst_order_details_pdtname);
        proDisc = (TextView) findViewById(R.id.gemstone_ordder_coments);
        orderMoney = (TextView) findViewById(R.id.gemst_order_details_residuemony);// 估价
        orderUUid = (TextView) findViewById(R.id.order_gemstone_number);
        creatTime = (TextView) findViewById(R.id.order_gemstone_create_time);
        orderConstract = (TextView) findViewById(R.id.order_gemstone_constract);
        orderUserPhone = (TextView) findViewById(R.id.order_gemstone_constract_phone);
        orderPaiedMoney = (TextView) findViewById(R.id.gemstorder_details_residuemony);// 订单金额
        waySubmit = (LinearLayout) findViewById(R.id.way_of_user_sbumit);
        userInfo = (TextView) findViewById(R.id.user_constract_info);
        userAddress = (TextView) findViewById(R.id.gemstone_mail_address);
        llMailContainer = (LinearLayout) findViewById(R.id.ll_gemstone_mail_container);  // 商铺信息
        llMailAddContanier = (LinearLayout) findViewById(R.id.way_of_mail_bought);
        productName = (TextView) findViewById(R.id.gemstone_mailproduct_num);
        initLogistView();
    }

    /**
     * Only steps two to five are kept in fields because changeOrderStatus never changes step one;
     * the other views here are looked up as locals.
     */
    private void initLogistView() {
        ImageView firstImage = (ImageView) findViewById(R.id.first_allimage);
        TextView firstLine = (TextView) findViewById(R.id.first_allline);
        TextView firstText = (TextView) findViewById(R.id.first_alltext);

        secondImage = (ImageView) findViewById(R.id.second_allimage);
        secondText = (TextView) findViewById(R.id.second_alltext);
        TextView secondLeftLine = (TextView) findViewById(R.id.second_left_Line);
        TextView secondRightLine = (TextView) findViewById(R.id.second_right_Line);

        threeImage = (ImageView) findViewById(R.id.third_allimage);
        threeText = (TextView) findViewById(R.id.third_alltext);
        TextView threeLeftLine = (TextView) findViewById(R.id.three_left_Line);
        TextView threeRightLine = (TextView) findViewById(R.id.three_right_Line);

        fourImage = (ImageView) findViewById(R.id.four_allimage);
        fourText = (TextView) findViewById(R.id.four_alltext);
        TextView fourLeftLine = (TextView) findViewById(R.id.four_allleft_Line);
        TextView fourRightLine = (TextView) findViewById(R.id.four_allright_Line);

        fiveImage = (ImageView) findViewById(R.id.five_allimage);
        fiveText = (TextView) findViewById(R.id.five_alltext);
        TextView fiveLeftLine = (TextView) findViewById(R.id.five_allleft_Line);

    }

    /**
     * Maps status to the highlighted step: 11 to step two, 1 to step three, 21 to step four (which
     * also shows the confirm button), 2 to step five; any other value changes nothing. It only
     * adds a highlight and never clears one.
     */
    private void changeOrderStatus(int status) {
        switch (status) {
            case 1:
                threeImage.setImageResource(R.drawable.arrow_state_icon);
                threeText.setTextColor(Color.parseColor("#FF5E2E"));
                break;
            case 2:
                fiveImage.setImageResource(R.drawable.arrow_state_icon);
                fiveText.setTextColor(Color.parseColor("#FF5E2E"));
                break;
            case 11:
                secondImage.setImageResource(R.drawable.arrow_state_icon);
                secondText.setTextColor(Color.parseColor("#FF5E2E"));
                break;
            case 21:
                mSubmit.setVisibility(View.VISIBLE);
                fourImage.setImageResource(R.drawable.arrow_state_icon);
                fourText.setTextColor(Color.parseColor("#FF5E2E"));
                break;
        }
    }

    /**
     * One listener serves both the back layout and the confirm button, told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_gemst_orderdetails_back:
                    finish();
                    break;
                case R.id.gemstorder_confirm_receipt: // 确认收货
                    DataConfirmShou();
                    break;


            }
        }
    };

    /**
     * The same two values go into the posted params and into the map; the map is formatted and
     * passed to encryData with "ReceivedGoods", and the result is sent as "key", so the params and
     * the map have to stay in step.
     */
    private void DataConfirmShou() {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        params.put("orderId", orderId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("versions", "5.30");
        map.put("orderId", orderId);

        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "ReceivedGoods"));

        client.post("https://m.jewelry-app.example/Jewellery/ReceivedGoods", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On "1001" MainActivity is started with the "in" and "sell" extras before
                    // finishAllActivity clears the stack; a status other than "1001" or "1002"
                    // does nothing.
                    if (response.get("status").toString().equals("1001")) { // 成功
                        Intent i = new Intent();
                        i.putExtra("in", "in");
                        i.putExtra("sell", "sell");
                        i.setClass(GemsOrderDetailsActivity.this, MainActivity.class);
                        startActivity(i);
                        AppManager.getInstance().finishAllActivity();
                    } else if (response.get("status").toString().equals("1002")) { // 失败
                        ToastUtils.showTips(GemsOrderDetailsActivity.this, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    // A response without "status", or a "1002" response without "message", ends
                    // here and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Transport errors and non-success HTTP responses show this network toast; the
                // server's status code is not checked.
                ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });
    }
}
