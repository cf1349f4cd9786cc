/*
 * Shows one metal's order screen, gold when the "type" extra is "1" and silver when it is "2",
 * with three tabs whose counts come from a server request. Each tab's body is a freshly built
 * GoldOrderFragment. onCreate reads the login phone and the type, wires the views, then sets the
 * title and loads the counts. onResume repeats that load, restores the tab highlight from the
 * cached "order_type" value and replaces the fragment. Tab clicks go through one shared listener
 * that first clears every highlight with initTopTitle and then marks the chosen tab; every
 * fragment gets the tab number as "type" and the metal as "pro_type".
 */
package com.solverel.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.goldorsilver.MnothDetailsActivity;
import com.solverel.entity.OrderNumEntity;
import com.solverel.fragment.GoldOrderFragment;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黄金、白银订单
 */
public class GoldOrderActivity extends FragmentActivity {

    TopBarWhite topBar;
    private TextView leftProIn, midProIn, rightProIn;
    private TextView leftCount, midCount, rightCount;
    private TextView leftIndcator, midIndcator, rightIndcator;
    //1黄金,2白银
    private String type = "1";
    /**
     * Login phone from logo, posted with the count request and also folded into its signing key.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_order);
        logo l = new logo(GoldOrderActivity.this);
        phone = l.Login_phone();
        // Read before initData, which picks the title and the request parameters from it.
        type = getIntent().getStringExtra("type");
        initView();
        initData();
    }

    private void initView() {
        topBar = (TopBarWhite) findViewById(R.id.gold_order_top_bar);

        topBar.setRightText("历史记录");
        topBar.setRightVisible(true);
        topBar.hidenBottomLine();
        topBar.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
                // Passes the current metal type on, so the history screen shows the same metal as
                // this one.
                Intent intent = new Intent(GoldOrderActivity.this, MnothDetailsActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        // These are the three tab containers. In clickListener the left one ("btnselect_keep_in")
        // maps to "1", the middle one ("selectbtn_keep_to") to "2" and the right one
        // ("selectbtn_keep_picked") to "3".
        RelativeLayout keepLay = (RelativeLayout) findViewById(R.id.btnselect_keep_in);
        RelativeLayout outLay = (RelativeLayout) findViewById(R.id.selectbtn_keep_to);
        RelativeLayout pickLay = (RelativeLayout) findViewById(R.id.selectbtn_keep_picked);


        // Each tab has a label, a count and an indicator bar. initTopTitle and the highlight code
        // always recolour the label and the bar together.
        leftProIn = (TextView) findViewById(R.id.goldorder_has_tv);
        leftCount = (TextView) findViewById(R.id.tv_goldorder_count);
        leftIndcator = (TextView) findViewById(R.id.tv_in_down_indcator);
        midProIn = (TextView) findViewById(R.id.tv_goldorder_outcount);
        midCount = (TextView) findViewById(R.id.tv_goldorder_outnum);
        midIndcator = (TextView) findViewById(R.id.tv_outdown_indcator);
        rightProIn = (TextView) findViewById(R.id.tv_goldorder_picked);
        rightCount = (TextView) findViewById(R.id.tv_goldorder_picknum);
        rightIndcator = (TextView) findViewById(R.id.tv_pick_down_indcator);

        keepLay.setOnClickListener(clickListener);
        outLay.setOnClickListener(clickListener);
        pickLay.setOnClickListener(clickListener);
    }

    /**
     * Called from both onCreate and onResume, so the title is reset and the counts are fetched
     * again every time the screen comes back.
     */
    private void initData() {
        if ("1".equals(type)){
            topBar.setTitle("黄金");
        }else if ("2".equals(type)){
            topBar.setTitle("白银");
        }
        DataManipulationReceiver();
    }
    /**
     * Shared by onResume and the tab listener for their replace transactions.
     */
    private FragmentManager fm = getSupportFragmentManager();

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        // Clears all three tabs before the highlight below, so only the restored tab ends up
        // orange.
        initTopTitle();
        AppManager.getInstance().addActivity(this);
        FragmentTransaction ft = fm.beginTransaction();
        // Reads the stored tab under "order"/"order_type", with "0" passed as the fallback. A
        // value outside "1" to "3" highlights no tab, but it is still handed to the fragment as
        // its "type".
        String orderType =  CacheShare.getValue(this,"order","order_type", "0");

        Bundle l = new Bundle();
        l.putString("type", orderType);
        l.putString("pro_type", type);
        if ("1".equals(orderType)){
            leftProIn.setTextColor(Color.parseColor("#ff5d38"));
            leftIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
        }else if ("2".equals(orderType)){
            midProIn.setTextColor(Color.parseColor("#ff5d38"));
            midIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
        }else if ("3".equals(orderType)){
            rightProIn.setTextColor(Color.parseColor("#ff5d38"));
            rightIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
        }
        // A new fragment replaces the old one on every resume, so its content is rebuilt from the
        // current arguments.
        GoldOrderFragment fragment = new GoldOrderFragment();
        fragment.setArguments(l);
        ft.replace(R.id.activity_order_vpBody, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved. The cost is that the transaction can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager; onResume adds it back each time the screen
        // returns.
        AppManager.getInstance().finishActivity(this);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clearing all tabs first keeps one tab highlighted. For example, tapping the right
            // tab after the left one turns the left label back to #333333 with a white bar, then
            // paints the right pair #ff5d38.
            initTopTitle();
            FragmentTransaction ft1 = fm.beginTransaction();
            Bundle b = new Bundle();
            switch (view.getId()) {
                case R.id.btnselect_keep_in:
                    leftProIn.setTextColor(Color.parseColor("#ff5d38"));
                    leftIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
                    b.putString("type", "1");
                    b.putString("pro_type", type);
                    break;
                case R.id.selectbtn_keep_picked:
                    rightProIn.setTextColor(Color.parseColor("#ff5d38"));
                    rightIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
                    b.putString("type", "3");
                    b.putString("pro_type", type);
                    break;
                case R.id.selectbtn_keep_to:
                    midProIn.setTextColor(Color.parseColor("#ff5d38"));
                    midIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
                    b.putString("type", "2");
                    b.putString("pro_type", type);
                    break;
            }
            // Each click builds a new fragment for the chosen tab. The choice is not written to
            // CacheShare here, so onResume restores the stored value, not the last click.
            GoldOrderFragment fragment = new GoldOrderFragment();
            fragment.setArguments(b);
            ft1.replace(R.id.activity_order_vpBody, fragment);
            ft1.commitAllowingStateLoss();
        }
    };

    /**
     * 三种订单数量
     */
    private void DataManipulationReceiver() {
        // Fetches the three tab counts. The "key" parameter comes from EncryDataUtils.encryData
        // over the formatted phone and versions map plus the name "GetMadeOrderCount". type is
        // posted but is not part of that map.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("phone", phone);
        params.put("type", type);
        params.put("versions","5.30");
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("versions","5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"GetMadeOrderCount"));
        client.post("https://m.shop-api.example/main/GetMadeOrderCount", params,
                new JsonHttpResponseHandler() {
                    // Counts are applied only when "status" is "1001" and the parsed data is
                    // non-null. getDzzCount goes to the left tab, getKthCount to the middle and
                    // getYthCount to the right. Other statuses leave the previous counts on
                    // screen, and a missing key throws a JSONException that is only printed.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            if (response.get("status").toString().equals("1001")) {
                                OrderNumEntity orderNumEntity = JSON.parseObject(response.get("data").toString(), OrderNumEntity.class);
                                if (orderNumEntity != null) {
                                    leftCount.setText(orderNumEntity.getDzzCount());
                                    midCount.setText(orderNumEntity.getKthCount());
                                    rightCount.setText(orderNumEntity.getYthCount());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resets every tab to the unselected look, a dark grey label with a white bar, so a caller can
     * then highlight a single tab.
     */
    private void initTopTitle() {
        leftProIn.setTextColor(Color.parseColor("#333333"));
        leftIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));

        midProIn.setTextColor(Color.parseColor("#333333"));
        midIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));

        rightProIn.setTextColor(Color.parseColor("#333333"));
        rightIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
}
