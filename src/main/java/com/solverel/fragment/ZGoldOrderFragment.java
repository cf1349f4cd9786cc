/*
 * Loads one state's Z orders for the logged-in user and shows them as a clickable list.
 * onActivityCreated reads the uid and the type argument, shows a blocking progress dialog and
 * posts a signed request. On a 1001 reply the success callback parses the data array into the data
 * field and showOrders binds it, and onFinish closes the dialog after success or failure. The
 * click handler reads the same data list by position, so rows and data stay in step. Without a
 * type argument nothing is requested and only the empty view shows.
 */
package com.solverel.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.order.ZOrderDetailsActivity;
import com.solverel.activity.order.ZOrderPickActivity;
import com.solverel.activity.order.ZOrderSelfActivity;
import com.solverel.activity.order.ZPdtPickDetailActivity;
import com.solverel.adapter.ZGoldOrderAdapter;
import com.solverel.entity.ZGoldOrderBean;
import com.solverel.jpush.ExampleUtil;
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

/**
 * Z (惠购金) order list of one state, the "type" argument: "1" 定制中, "2" 可提货, "3" 已提货.
 * A row of the first two opens the order details; a picked-up row opens the screen of its
 * pick-up way (th_type 1 到店自提, 2 快递, 4 委托寄售).
 */
public class ZGoldOrderFragment extends Fragment {
    private FragmentActivity activity;
    private ProgressDialog dialog;
    private ListView lvBody;
    private LinearLayout lay;
    private String uid;
    private String type;
    /**
     * Set only on a 1001 reply; both the adapter and the click handler read this same list.
     */
    private List<ZGoldOrderBean> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_goldorder, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        uid = new logo(activity).Login_();
        View view = getView();
        lvBody = (ListView) view.findViewById(R.id.gold_order_list);
        lay = (LinearLayout) view.findViewById(R.id.empty);
        // The Z list has no gram total.
        view.findViewById(R.id.type_gram).setVisibility(View.GONE);
        // The empty layout shows until an adapter with rows is set, so it stays after a failed
        // request or a reply with no orders.
        lvBody.setEmptyView(lay);
        Bundle b = getArguments();
        // A missing Bundle or a missing type key means no dialog and no request.
        if (b != null && b.getString("type") != null) {
            type = b.getString("type");
            dialog = ProgressDialog.show(activity, "", "正在加载...");
            // Not cancelable, so the user waits until onFinish dismisses it.
            dialog.setCancelable(false);
            DataManipulationOrder();
        }
    }

    private void DataManipulationOrder() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("versions", "5.30");
        // The signature covers the same three values as the posted params; a value changed in one
        // place but not the other no longer matches the key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("type", type);
        map.put("versions", "5.30");
        // formatUrlMap sorts the keys and URL-encodes the values, e.g. type=2&uid=…&versions=5.30,
        // and the encrypted result is sent as key.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "getmadeorderlist"));
        client.post("https://m.shop.example/n2020api/getmadeorderlist", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any other status (1002: no orders) leaves the empty view.
                    if ("1001".equals(response.get("status").toString()) && isAdded()) {
                        // fastjson maps each element of the data array to a ZGoldOrderBean; the
                        // isAdded check keeps views from being touched after the fragment is
                        // detached.
                        data = JSON.parseArray(response.get("data").toString(), ZGoldOrderBean.class);
                        showOrders();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the dialog closes even on a
                // network error.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showOrders() {
        lvBody.setAdapter(new ZGoldOrderAdapter(activity, data, type));
        lvBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZGoldOrderBean order = data.get(position);
                Class<?> target = ZOrderDetailsActivity.class;
                // Only picked-up orders branch on th_type, e.g. "1" opens ZOrderSelfActivity and
                // "2" opens ZPdtPickDetailActivity; any other value, including "4" or null, falls
                // to ZOrderPickActivity. States 1 and 2 keep ZOrderDetailsActivity.
                if ("3".equals(type)) {
                    if ("1".equals(order.getTh_type())) {
                        target = ZOrderSelfActivity.class;
                    } else if ("2".equals(order.getTh_type())) {
                        target = ZPdtPickDetailActivity.class;
                    } else {
                        target = ZOrderPickActivity.class;
                    }
                }
                // Every target gets the list state and the order uuid under the same two extra
                // keys.
                Intent intent = new Intent(activity, target);
                intent.putExtra("order_type", type);
                intent.putExtra("id_order", order.getUuid());
                startActivity(intent);
            }
        });
    }
}
