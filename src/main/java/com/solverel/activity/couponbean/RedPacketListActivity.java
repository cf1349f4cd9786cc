/*
 * Shows the user's red packets as two lists, not yet received and already received, and lets a tap
 * on an unreceived one claim it. onCreate shows a progress dialog, reads uid and phone, binds the
 * views and requests the lists. A 1001 response is passed through redHandler, which parses both
 * arrays into fields and shows the unreceived list. The radio group only switches which stored
 * list is visible, building a new adapter each time. A tap posts the packet's uuid; on success
 * redHandler shows the returned text and reloads both lists.
 */
package com.solverel.activity.couponbean;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.RedPacketListAdapter;
import com.solverel.entity.RedPacketEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//红包列表
public class RedPacketListActivity extends BasemActivity {

    /**
     * unClaimedList shows unClaimedPacket with adapter mode 1, and alReadyRecieveList shows
     * alReadyRecieve with mode 2. Every branch that changes visibility leaves exactly one of these
     * two lists or noDataLay visible.
     */
    private ListView unClaimedList, alReadyRecieveList;
    /**
     * Both stay null until the first successful load, and the UI treats null like an empty list.
     */
    private List<RedPacketEntity> unClaimedPacket, alReadyRecieve;
    private RedPacketListAdapter redPacketAdapter;
    private RelativeLayout noDataLay;
    /**
     * Read once in onCreate and sent, together with the key built from them, in both requests.
     */
    private String phone,  uid;
    /**
     * Created in onCreate before the first load and dismissed in each request's onFinish.
     */
    private ProgressDialog dialog;

    /**
     * Created with the no-argument constructor on the activity's thread, so its view changes run
     * on the main thread. what 0 carries the list data object, and what 1 carries the claim result
     * text.
     */
    @SuppressLint("HandlerLeak")
    private Handler redHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // If the second key is missing, the JSONException leaves alReadyRecieve at its
                    // earlier value while unClaimedPacket has already been replaced.
                    unClaimedPacket = JSON.parseArray(jsonObject.get("NoReceive").toString(),
                            RedPacketEntity.class);
                    alReadyRecieve = JSON.parseArray(jsonObject.get("YesReceive").toString(),
                            RedPacketEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Message 0 only touches the unreceived view, so after a load that view is shown
                // whichever radio button is checked.
                if (unClaimedPacket != null) {
                    if (unClaimedPacket.size() == 0) {
                        unClaimedList.setVisibility(View.GONE);
                        alReadyRecieveList.setVisibility(View.GONE);
                        noDataLay.setVisibility(View.VISIBLE);
                    } else {
                        unClaimedList.setVisibility(View.VISIBLE);
                        alReadyRecieveList.setVisibility(View.GONE);
                        noDataLay.setVisibility(View.GONE);
                        redPacketAdapter = new RedPacketListAdapter(unClaimedPacket, RedPacketListActivity.this, 1);
                        unClaimedList.setAdapter(redPacketAdapter);
                    }
                } else {
                    unClaimedList.setVisibility(View.GONE);
                    alReadyRecieveList.setVisibility(View.GONE);
                    noDataLay.setVisibility(View.VISIBLE);
                }

            } else if (msg.what == 1) {//领取红包接口
                String info = (String) msg.obj;
                // The result text is shown first, then the lists are fetched again so they show
                // the server's state after the claim.
                showInfo(info);
                RedPacketListInte();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_list);
        dialog = ProgressDialog.show(this, "", "正在加载...");
        logo logo = new logo(RedPacketListActivity.this);
        phone =logo.Login_phone();
        uid = logo.Login_();

        // initView must run before initData, because initData attaches a listener to unClaimedList
        // and the request callbacks change the bound views.
        initView();
        initData();
    }

    private void initData() {
        RedPacketListInte();
        unClaimedList.setOnItemClickListener(listener);

    }

    private void initView() {
        unClaimedList = (ListView) findViewById(R.id.red_packet_unclaimed_list);
        alReadyRecieveList = (ListView) findViewById(R.id.redpacket_already_recieve_list);
        RadioGroup redPacketrg = (RadioGroup) findViewById(R.id.red_packet_claimed_rglay);
        noDataLay = (RelativeLayout) findViewById(R.id.nodata_imagelay);

        // 标题返回
        TopBar mTopBar = (TopBar) findViewById(R.id.red_packet_top_bar);
        mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {


            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
        redPacketrg.setOnCheckedChangeListener(checkedListener);

    }

    /**
     * position indexes unClaimedPacket directly, which lines up because that list's adapter is
     * built from this same list. Null entries, and entries whose uuid ExampleUtil.isEmpty reports
     * as empty, are ignored.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {

            if (unClaimedPacket != null && unClaimedPacket.size() > 0 && unClaimedPacket.get(position) != null) {
                if (!ExampleUtil.isEmpty(unClaimedPacket.get(position).getUuid())) {
                    RedPacketListRecieve(unClaimedPacket.get(position).getUuid());
                }

            }
        }
    };


    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int id) {
            // Each tab repeats the same three-way choice: a null or empty list shows noDataLay,
            // otherwise its ListView gets a fresh adapter. For example, with two received packets,
            // checking the received button shows alReadyRecieveList with a mode-2 adapter over
            // those two entries.
            if (id == R.id.red_packet_unclaimed_btn) {
                if (unClaimedPacket != null) {
                    if (unClaimedPacket.size() == 0) {
                        unClaimedList.setVisibility(View.GONE);
                        alReadyRecieveList.setVisibility(View.GONE);
                        noDataLay.setVisibility(View.VISIBLE);
                    } else {
                        unClaimedList.setVisibility(View.VISIBLE);
                        alReadyRecieveList.setVisibility(View.GONE);
                        noDataLay.setVisibility(View.GONE);
                        redPacketAdapter = new RedPacketListAdapter(unClaimedPacket, RedPacketListActivity.this, 1);
                        unClaimedList.setAdapter(redPacketAdapter);
                    }
                } else {
                    unClaimedList.setVisibility(View.GONE);
                    alReadyRecieveList.setVisibility(View.GONE);
                    noDataLay.setVisibility(View.VISIBLE);
                }


            } else if (id == R.id.redpacket_already_recieve_btn) {
                if (alReadyRecieve != null) {
                    if (alReadyRecieve.size() == 0) {
                        alReadyRecieveList.setVisibility(View.GONE);
                        unClaimedList.setVisibility(View.GONE);
                        noDataLay.setVisibility(View.VISIBLE);
                    } else {
                        alReadyRecieveList.setVisibility(View.VISIBLE);
                        unClaimedList.setVisibility(View.GONE);
                        noDataLay.setVisibility(View.GONE);
                        redPacketAdapter = new RedPacketListAdapter(alReadyRecieve, RedPacketListActivity.this, 2);
                        alReadyRecieveList.setAdapter(redPacketAdapter);
                    }
                } else {
                    unClaimedList.setVisibility(View.GONE);
                    alReadyRecieveList.setVisibility(View.GONE);
                    noDataLay.setVisibility(View.VISIBLE);
                }

            }

        }

    };

    /**
     * 红包列表接口
     */
    private void RedPacketListInte() {
        // The key is computed from the same uid, phone and version values that are sent in the
        // params, under this interface's name, so both sets must change together.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("versions", "5.30");
        String myKey = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "GetRedPackageList");
        params.put("key", myKey);

        client.post("https://m.app-server.example/Main/GetRedPackageList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status 1001 hands the data object to redHandler as message 0, and 1002 shows
                    // the empty view directly. Other statuses change nothing.
                    if (response.get("status").toString().equals("1001")) {
                        JSONObject jsonObject = new JSONObject(response.get("data").toString());
                        android.os.Message msg = redHandler.obtainMessage();
                        msg.obj = jsonObject;
                        msg.what = 0;
                        redHandler.sendMessage(msg);
                    } else if (response.get("status").toString().equals("1002")) {
                        unClaimedList.setVisibility(View.GONE);
                        alReadyRecieveList.setVisibility(View.GONE);
                        noDataLay.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog from onCreate whether the load succeeded or failed.
                dialog.dismiss();
            }
        });
    }

    /**
     * 领取红包接口
     */
    private void RedPacketListRecieve(String uuid) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // hongbaoId carries the uuid of the tapped packet, and the same four values feed the key.
        params.put("hongbaoId", uuid);

        params.put("phone", phone);
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("hongbaoId", uuid);
        map.put("phone", phone);
        map.put("versions", "5.30");
        String myKey = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "ReceiveRedPack");
        params.put("key", myKey);

        client.post("https://m.app-server.example/Outside/ReceiveRedPack", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only 1001 triggers the reload through message 1. A 1002 shows the server
                    // message and leaves the lists as they are.
                    if (response.get("status").toString().equals("1001")) {
                        android.os.Message msg = redHandler.obtainMessage();
                        msg.obj = response.get("data").toString();
                        msg.what = 1;
                        redHandler.sendMessage(msg);
                    } else if (response.get("status").toString().equals("1002")) {
                        showInfo(response.get("message").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showInfo("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a short toast centred on screen; it is used for claim results and claim errors.
     */
    public void showInfo(String str) {
        Toast toast = Toast.makeText(RedPacketListActivity.this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
