/*
 * Shows either pending cash-withdrawal records or pending recharge records, chosen by the
 * "isCharge" argument, fetched with a POST whose "key" parameter is computed from the same uid and
 * versions values it sends. onActivityCreated reads the uid, finds the views and starts one
 * request; the response callback either fills the ListView through ForCashListViewAdapter or shows
 * the no-data panel. onStop and onResume share isActive to ask for the gesture password again when
 * the app comes back from the background. onActivityCreated must run first, because both requests
 * and the foreground check use the uid and context it sets.
 */
package com.solverel.fragment;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.login.GestureVerifyActivity;
import com.solverel.adapter.ForCashListViewAdapter;
import com.solverel.entity.ForCash;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForCashFragment extends Fragment{
    
    /**
     * Records parsed from the latest successful response of whichever request ran; each success
     * replaces it.
     */
    private List<ForCash> list;
    private ListView mList;
    private FragmentActivity activity;
    private ForCashListViewAdapter mAdapter;
    private String uid;
    private RelativeLayout mRelative,noData;
    private TextView noDataText;
    /**
     * Holds the same FragmentActivity as activity; isAppOnForeground and onResume use these
     * fields, so they are only usable after onActivityCreated.
     */
    private FragmentActivity context;
    /**
     * Starts true; onStop clears it only when the app has left the foreground, and onResume sets
     * it back, so the gesture check runs once per return from the background.
     */
    private boolean isActive = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_cash, null);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = activity = getActivity();
        logo login = new logo(context);
        // Read once here and reused by both requests and by the logged-in test in onResume.
        uid = login.Login_();
        // getArguments() is null unless the fragment was created with a Bundle, so one must be
        // supplied; "1" loads withdrawals, "2" loads recharges, and any other value, including a
        // missing key, shows the no-data panel without a request.
        String isCharge = getArguments().getString("isCharge");
        
        // Views are looked up through the activity rather than this fragment's own view, so these
        // ids must resolve uniquely in the activity's hierarchy.
        mList = (ListView)activity.findViewById(R.id.for_cash_list);
        mRelative = (RelativeLayout)activity.findViewById(R.id.for_cashre_lay);
        noData = (RelativeLayout)activity.findViewById(R.id.for_cash_detail_query_info);
        noDataText = (TextView)activity.findViewById(R.id.no_data_text);
        if("1".equals(isCharge)){
            DataManipulationForCash();
        }else if("2".equals(isCharge)){
            DataManipulationForCharge();
        }else{
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取待处理申请
     */
    private void DataManipulationForCash() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("versions", "5.30");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("uid", uid);
        maps.put("versions", "5.30");
        // The key input is a map holding the same uid and versions pair as the params, formatted
        // by formatUrlMap with both flags true and encrypted with the endpoint name, so the map
        // and the params have to change together.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(maps, true, true), "user_czls_tx"));
        client.post("https://m.service.example/More/user_czls_tx", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only status "1001" counts as success; any other status shows the "no pending
                    // applications" panel and hides the list.
                    if(response.get("status").toString().equals("1001")){
                        list = JSON.parseArray(response.get("data").toString(), ForCash.class);
                        // The no-data panel is chosen only for a null list; an empty JSON array
                        // parses to an empty list, which still gets an adapter.
                        if(list != null){
                            // The flag "1" matches isCharge for withdrawals; the recharge request
                            // passes "2".
                            mAdapter = new ForCashListViewAdapter(activity, list, "1");
                            mList.setAdapter(mAdapter);
                        }else{// 未找到记录
                            mRelative.setGravity(Gravity.CENTER);
                            noData.setVisibility(View.VISIBLE);
                            noDataText.setText("暂无"+"处理中"+"申请");
                            mList.setVisibility(View.GONE);
                        }
                    }else{// 未找到记录
                        mRelative.setGravity(Gravity.CENTER);
                        noData.setVisibility(View.VISIBLE);
                        noDataText.setText("暂无"+"处理中"+"申请");
                        mList.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // A network or HTTP failure only shows a centred retry toast; the list and no-data
            // panel are left unchanged.
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            };
        });
    }

    /**
     * 获取待处理充值
     */
    private void DataManipulationForCharge() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("versions", "5.30");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("uid", uid);
        maps.put("versions", "5.30");
        // Same flow as the withdrawal request; only the endpoint name (used both for the key and
        // the URL) and the adapter flag differ.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(maps, true, true), "chongzhiing"));
        client.post("https://m.service.example/More/chongzhiing", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(response.get("status").toString().equals("1001")){
                        list = JSON.parseArray(response.get("data").toString(), ForCash.class);
                        if(list != null){
                            mAdapter = new ForCashListViewAdapter(activity, list, "2");
                            mList.setAdapter(mAdapter);
                        }else{// 未找到记录
                            mRelative.setGravity(Gravity.CENTER);
                            noData.setVisibility(View.VISIBLE);
                            noDataText.setText("暂无"+"处理中"+"申请");
                            mList.setVisibility(View.GONE);
                        }
                    }else{// 未找到记录
                        mRelative.setGravity(Gravity.CENTER);
                        noData.setVisibility(View.VISIBLE);
                        noDataText.setText("暂无"+"处理中"+"申请");
                        mList.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            };
        });
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        logo login = new logo(activity);
        String phone = login.Login_phone();
        // Only true after onStop saw the app go to the background.
        if(!isActive){
            isActive = true;
            
            // With no logged-in uid (null or empty) no gesture check is made.
            if(uid !=null && !uid.equals("")){
                // Two cached flags, keyed by phone+"switch" in "closp_f" and by phone in
                // "closesp_f", must both be "1"; the "" default means missing entries skip
                // verification.
                String sp_fStr = CacheShare.getValue(activity, "closp_f", phone+"switch", "");
                String closesp_fStr = CacheShare.getValue(activity, "closesp_f", phone, "");
                // 已开启手势密码，回到前台时需要验证
                if("1".equals(sp_fStr) && "1".equals(closesp_fStr)){
                    Intent intent  = new Intent(context,GestureVerifyActivity.class);
                    intent.putExtra("context", "context");
                    startActivity(intent);
                }
            }
        }
    }
    
    @Override
    public void onStop() {
        // Checked before super.onStop; a stop while this app's process is still foreground leaves
        // isActive true, so onResume will not ask for the gesture.
        if(!isAppOnForeground()){
            isActive = false;
        }
        super.onStop();
    }
    /** 
     * 程序是否在前台运行 
     */  
    public boolean isAppOnForeground() { 
        
        // Scans the running processes for one named exactly like the package with
        // IMPORTANCE_FOREGROUND; a null list or no such process gives false.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName(); 
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses(); 
        if (appProcesses == null) 
        return false; 
        for (RunningAppProcessInfo appProcess : appProcesses) { 
            // The name of the process that this object is associated with. 
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
                return true; 
            } 
        } 
        return false; 
    }
    
}
