/*
 * Lists ZGoldOrderBean orders, opens an order's contract page and requests an invoice for an order
 * through a remote API. The constructor reads the logged-in uid, user name and email once through
 * logo. The name and email prefill the BottomDialog, and the uid goes into every invoice request.
 * Tapping the invoice button opens the dialog, and completing it calls issueInvoice with the
 * chosen fields and that row's order id, then dismisses it. The context must be an Activity,
 * because server error messages are shown through it.
 */
package com.solverel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.web.WhiteTitleWebActivity;
import com.solverel.entity.ZGoldOrderBean;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.DataUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.utils.BottomDialog;
import com.solverel.view.OnClickListenerWrapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZGoldOrderAdapter extends BaseAdapter {
    private List<ZGoldOrderBean> data;
    private Context context;
    private LayoutInflater linf;
    private String type;
    private String uid;
    private BottomDialog bottomDialog;
    private String userName;
    private String email;

    /**
     * Replaces the list without notifying the adapter, so the ListView shows the new rows only
     * after notifyDataSetChanged is called.
     */
    public void setData(List<ZGoldOrderBean> data) {
        this.data = data;
    }

    public ZGoldOrderAdapter(Context context, List<ZGoldOrderBean> list, String type) {
        this.context = context;
        this.data = list;
        // The type decides the check button's label when rows are inflated; "2" selects the
        // alternate label.
        this.type = type;
        linf = LayoutInflater.from(context);
        logo l = new logo(context);
        uid = l.Login_();
        userName = l.Login_userName();
        email = l.Login_email();
    }

    @Override
    public int getCount() {
        // A null list is swapped for an empty one here, so the ListView sees zero rows instead of
        // a NullPointerException.
        if (data == null)
            data = new ArrayList<ZGoldOrderBean>();

        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    class ViewHolder {
        private TextView pdtName, pdtNum, pdtMoney, pdtTime, pdtBuyTime, btnCheck, tvInvoice,btn_xieyi;
    }

    @Override
    public View getView(final int position, View view, ViewGroup vg) {

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = linf.inflate(R.layout.zgold_order_item, null);
            holder.pdtName = (TextView) view.findViewById(R.id.pdt_name);
            holder.pdtNum = (TextView) view.findViewById(R.id.order_num);
            holder.pdtMoney = (TextView) view.findViewById(R.id.order_total_mony);
            holder.pdtTime = (TextView) view.findViewById(R.id.order_date);
            holder.pdtBuyTime = (TextView) view.findViewById(R.id.order_createdate);
            holder.btnCheck = (TextView) view.findViewById(R.id.btn_zgold_order_check);
            holder.tvInvoice=(TextView) view.findViewById(R.id.btn_get_invoice);
            holder.btn_xieyi=(TextView) view.findViewById(R.id.btn_xieyi);

            // The label depends only on type, which is fixed at construction, so it is set once
            // per inflated row rather than on every bind.
            if ("2".equals(type)) {
                holder.btnCheck.setText("提货");
            } else {
                holder.btnCheck.setText("查看订单");
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (data != null) {
            final String url = data.get(position).getE_contract_url();
            holder.pdtName.setText(data.get(position).getName());
            // The contract button appears only when the order has a non-empty URL, and the else
            // branch hides it on recycled rows that showed it earlier.
            if (!TextUtils.isEmpty(url)){
                holder.btn_xieyi.setVisibility(View.VISIBLE);
                holder.btn_xieyi.setOnClickListener(new OnClickListenerWrapper(){
                    @Override
                    protected void onSingleClick(View v) {
                        // Opens WhiteTitleWebActivity with the load, title and content_url extras,
                        // the last one carrying this order's contract URL.
                        Intent version=new Intent(context,WhiteTitleWebActivity.class);
                        version.putExtra("load",6);
                        version.putExtra("title","订购单");
                        version.putExtra("content_url",url);
                        context.startActivity(version);
                    }
                });
            }else {
                holder.btn_xieyi.setVisibility(View.GONE);
            }
            // Held in a final local so the invoice listener created for this bind sends this row's
            // order id.
            final String orderId = data.get(position).getUuid();
            holder.pdtNum.setText(data.get(position).getUuid());
            holder.pdtTime.setText(data.get(position).getEnd_time());
            // The raw amount passes through DataUtils.formatAmount before it is displayed.
            String totalMoney = DataUtils.formatAmount(data.get(position).getMoney());
            holder.pdtMoney.setText(totalMoney);
            holder.pdtBuyTime.setText(data.get(position).getCreate_time_short());
            holder.tvInvoice.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {

                    // A new dialog is built on each tap and stored in the field, so the completion
                    // callback below dismisses the dialog this tap opened.
                    bottomDialog = new BottomDialog(context,userName,email);
                    bottomDialog.showBottomDialog();
                    bottomDialog.setOnCompletedListener(new BottomDialog.OnCompletedListener() {
                        @Override
                        public void onComplete(int fp_category, String title, String taxNo, String email) {
                            // The email passed here is the one entered in the dialog, which
                            // shadows the stored user email field.
                            issueInvoice(fp_category,title,taxNo,email,orderId);
                            bottomDialog.dismiss();
                        }
                    });
                }
            });
        }
        return view;
    }

    /**
     * 开发票
     */
    private void issueInvoice(int fp_category, String title, String taxNo, String email, String orderId) {
        // A new client is made per request, and the same seven values go both into the POST body
        // and into a map used to build the key.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("order_id", orderId);
        params.put("fp_category", fp_category);
        params.put("taitou", title);
        params.put("shuihao", taxNo);
        params.put("email", email);
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("order_id", orderId);
        map.put("fp_category", fp_category + "");
        map.put("taitou", title);
        map.put("shuihao", taxNo);
        map.put("email", email);
        map.put("versions", "5.30");
        // The map is formatted by ExampleUtil.formatUrlMap and passed with the endpoint name to
        // EncryDataUtils, and the result is sent as the key parameter alongside the plain fields.
        String url = ExampleUtil.formatUrlMap(map, true, true);
        params.put("key", EncryDataUtils.encryData(url, "kai_fapiao"));
        client.post("https://m.api-host.example/n2020api/kai_fapiao", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status 1001 shows a centered success toast and 1002 shows the server's
                    // message; any other status shows nothing. A missing status or message field
                    // throws JSONException, which is only printed.
                    if (response.get("status").toString().equals("1001")) {//成功
                        ToastHelper.showCenterToast("操作成功");
                    } else if (response.get("status").toString().equals("1002")) {// 失败
                        // The cast requires the adapter's context to be an Activity; any other
                        // Context throws ClassCastException here.
                        ToastUtils.showTips((Activity)context,
                                response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable,
                                  JSONObject errorResponse) {
                // Every failure that carries a JSON error body shows the same fixed centered
                // toast, whatever the status code.
                ToastHelper
                        .showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
