/*
 * Shows a gold order screen with three tabs. Each tab is backed by a new ZGoldOrderFragment, which
 * is told which list to show through a "type" argument of "1", "2" or "3". A signed POST to
 * getmadeordercount fills a count under each tab. The selected tab is marked only by the colors of
 * its label and indicator: initTopTitle paints all three in the default colors and the caller then
 * highlights one, so it must run after initView has found the views. onCreate selects the first
 * tab itself, and the shared click listener repeats the same reset, highlight and fragment swap
 * for whichever tab is tapped.
 */
package com.solverel.activity.order;

import android.app.Activity;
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
import com.solverel.entity.OrderNumEntity;
import com.solverel.fragment.ZGoldOrderFragment;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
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

public class ZGoldOrderActivity extends FragmentActivity {
    private Activity activity ;
    /**
     * Tab labels, recolored to the highlight color when their tab is selected and back to the
     * default by initTopTitle.
     */
    private TextView leftProIn,midProIn,rightProIn ;
    /**
     * Count views, filled only when the count request succeeds.
     */
    private TextView leftCount,midCount,rightCount ;
    /**
     * Strips under each tab, whose background switches between the highlight color and white.
     */
    private TextView leftIndcator,midIndcator,rightIndcator ;
    /**
     * uid is read from the stored login in onCreate, before initData sends it in the count
     * request.
     */
    private String uid,phone;
    private FragmentManager fm = getSupportFragmentManager() ;
    TopBarWhite topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_zgold_order );
        activity = this ;
        final logo l = new logo(activity );
        uid = l.Login_();
        phone = l.Login_phone();
        // initView must come before initTopTitle and the first-tab highlight below, because both
        // write to the views it assigns.
        initView();
        initData();
        initTopTitle();
        // Repeats the click handler's first case inline, so the first tab is highlighted and its
        // list is shown on start.
        FragmentTransaction ft = fm.beginTransaction();
        Bundle lf = new Bundle();
        lf.putString("type","1");
        leftProIn.setTextColor(Color.parseColor("#ff5d38"));
        leftIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
        ZGoldOrderFragment fragment = new ZGoldOrderFragment();
        fragment.setArguments(lf);
        ft.replace(R.id.activity_order_vpBody , fragment);
        // commitAllowingStateLoss does not throw if the state was already saved, but the swap may
        // then be lost when the activity is restored.
        ft.commitAllowingStateLoss();

    }

    private void initView(){
        topBar = (TopBarWhite) findViewById(R.id.gold_order_top_bar);
        topBar.setRightText("历史记录");
        // The right action is set up but hidden, and its click handler does nothing.
        topBar.setRightVisible(false);
        topBar.hidenBottomLine();
        topBar.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
        RelativeLayout keepLay = (RelativeLayout)findViewById( R.id.btnselect_keep_in );
        RelativeLayout outLay = (RelativeLayout)findViewById( R.id.selectbtn_keep_to );
        RelativeLayout pickLay = (RelativeLayout)findViewById( R.id.selectbtn_keep_picked );

        leftProIn = (TextView)findViewById( R.id.goldorder_has_tv );
        leftCount = (TextView)findViewById( R.id.tv_goldorder_count );
        leftIndcator = (TextView)findViewById( R.id.tv_in_down_indcator );

        midProIn = (TextView)findViewById( R.id.tv_goldorder_outcount );
        midCount = (TextView)findViewById( R.id.tv_goldorder_outnum );
        midIndcator = (TextView)findViewById( R.id.tv_outdown_indcator );

        rightProIn = (TextView)findViewById( R.id.tv_goldorder_picked );
        rightCount = (TextView)findViewById( R.id.tv_goldorder_picknum );
        rightIndcator = (TextView)findViewById( R.id.tv_pick_down_indcator );
        // All three containers share one listener, which tells them apart by view id.
        keepLay.setOnClickListener( clickListener );
        outLay.setOnClickListener( clickListener );
        pickLay.setOnClickListener( clickListener );
    }
    
    private void initData() {
        DataManipulationReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with AppManager on every resume; onDestroy pairs this with a finishActivity
        // call.
        AppManager.getInstance().addActivity(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // Resets first, so only the tapped tab stays highlighted.
            initTopTitle();
            FragmentTransaction ft1 = fm.beginTransaction() ;
            Bundle b = new Bundle() ;
            // Each case highlights its own tab and picks the fragment type: keep_in gives "1",
            // keep_to gives "2" and keep_picked gives "3".
            switch(view.getId()){
                case R.id.btnselect_keep_in:
                    leftProIn.setTextColor(Color.parseColor("#ff5d38"));
                    leftIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
                    b.putString("type","1");
                    break;
                case R.id.selectbtn_keep_to:
                    midProIn.setTextColor(Color.parseColor("#ff5d38"));
                    midIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
                    b.putString("type","2");
                    break;
                case R.id.selectbtn_keep_picked:
                    rightProIn.setTextColor(Color.parseColor("#ff5d38"));
                    rightIndcator.setBackgroundColor(Color.parseColor("#ff5d38"));
                    b.putString("type","3");
                    break ;
            }
            // A new fragment replaces the current one on every tap, even on the tab already shown,
            // so its list is built again.
            ZGoldOrderFragment fragment = new ZGoldOrderFragment();
            fragment.setArguments(b);
            ft1.replace(R.id.activity_order_vpBody , fragment);
            ft1.commitAllowingStateLoss();

        }
    };

    /************************
     * 接收数据
     *********************/
    private void DataManipulationReceiver() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("versions","5.30");
        // The map repeats the form fields. ExampleUtil.formatUrlMap formats it, and
        // EncryDataUtils.encryData turns it and the endpoint name into the key field, so the key
        // covers exactly the pairs put into this map.
        Map<String,String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("versions","5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"getmadeordercount"));

        client.post( "https://m.shop.example/n2020api/getmadeordercount", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // response.get throws JSONException when "status" or "data" is
                            // missing, and the catch below prints it; any status other than "1001"
                            // leaves the counts as they were.
                            String status = response.get("status").toString() ;
                            if (status.equals("1001")) {
                                String data = response.get("data").toString();
                                // fastjson maps data onto OrderNumEntity. The dzz, kth and yth
                                // counts go to the left, middle and right tabs, and a null result
                                // skips the update.
                                OrderNumEntity orderNumEntity = JSON.parseObject(data , OrderNumEntity.class );
                                if (orderNumEntity != null){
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

    private void initTopTitle() {
        leftProIn.setTextColor(Color.parseColor("#333333"));
        leftIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        midProIn.setTextColor(Color.parseColor("#333333"));
        midIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rightProIn.setTextColor(Color.parseColor("#333333"));
        rightIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }


}
