/*
 * Adds a new mailing address or edits an existing one, choosing the mode by whether an Address
 * arrives as the "update" extra. onCreate pre-fills the form either from that Address or from the
 * login name and phone stored in logo, and sets isOr, the button text and the title to match. On
 * confirm, edit mode first rejects an unchanged address; InputJudge then validates the fields and
 * calls DataManipulationAdd or DataManipulationUpdate. These post signed parameters to the site or
 * editSite endpoint. The confirm button is disabled while a request is in flight: success finishes
 * the activity, and each failure callback restores the button.
 */
package com.solverel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.Address;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MailAddressAddActivity extends BasemActivity {
    private Button btnConfirm;
    private EditText etName;
    private EditText etAddress;
    private TextView etTel;
    /**
     * true means add and false means edit. onCreate sets it, and InputJudge reads it to pick which
     * request to send.
     */
    private boolean isOr = true;//判断是什么操作 添加/修改
    /**
     * Filled only in edit mode, where it is sent as the id of the record to change.
     */
    private String addressId="";//地址id

    private Address address;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailaddress_add);
        // This is null when the screen is opened for adding; otherwise the extra must be a
        // serialized Address for the cast to succeed.
        address = (Address)this.getIntent().getSerializableExtra("update");



        logo sp =new logo(this);
        String userName = sp.Login_userName();
        // uid is sent only with add requests; the edit request identifies the record by addressId
        // instead.
        uid = sp.Login_();

        String phone = sp.Login_phone();

        TextView title = findViewById(R.id.titleinfo);

        LinearLayout llBack = findViewById(R.id.fragment_more_mailigaddress_back);
        btnConfirm = findViewById(R.id.fragment_more_mailigaddress_btnConfirm);
        etName = findViewById(R.id.fragment_more_mailigaddress_etname);
        etAddress = findViewById(R.id.fragment_more_mailigaddress_etaddress);
        etTel = findViewById(R.id.fragment_more_mailigaddress_tel);
        // In edit mode the name field is locked only if the stored address already has a name;
        // otherwise the user can type one.
        if(address!=null){
            if(!ExampleUtil.isEmpty(address.getName())){
                etName.setEnabled(false);
                etName.setFocusable(false);
              etName.setText(address.getName());
            }else{
                etName.setEnabled(true);
                etName.setFocusable(true);
            }
            etAddress.setText(address.getAddress());
            etTel.setText(address.getDianhua());
            // Name and phone are shown here, but the edit request posts only id and address, so
            // changes to them are not sent.
            addressId = address.getId();


            btnConfirm.setText("确认修改");
            title.setText("修改地址");
            isOr = false;
        }else{
            // In add mode a non-empty login name is filled in and locked. An empty one leaves the
            // field editable and sets an explicit text color.
            if(!ExampleUtil.isEmpty(userName)){
                etName.setText(userName);
                etName.setEnabled(false);
                etName.setFocusable(false);
            }else{
                etName.setEnabled(true);
                etName.setFocusable(true);
                etName.setTextColor(Color.parseColor("#333333"));
            }
            if (!ExampleUtil.isEmpty(phone)){
                etTel.setText(phone);
            }

            btnConfirm.setText("确认添加");
            title.setText("添加地址");
            isOr = true;
        }
        llBack.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.fragment_more_mailigaddress_back:
                    finish();
                    break;
                case R.id.fragment_more_mailigaddress_btnConfirm:
                    // This check applies only in edit mode. The new text is compared exactly with
                    // the stored address, so any difference, even in whitespace, passes; an
                    // unchanged address stops here with a tip.
                    if (address != null && address.getAddress().equals(etAddress.getText().toString())) {
                        ToastUtils.showTips(MailAddressAddActivity.this, "新地址不能与原地址相同");
                        return;
                    }


                    InputJudge();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断用户输入
     * */
    private void InputJudge() {
        // The checks run in the order name, address, phone, then phone format via logo.isMobileNO.
        // The first one that fails shows a toast and nothing is sent.
        if(ExampleUtil.isEmpty(etName.getText().toString().trim())){
            ToastHelper.showCenterToast("请输入用户姓名");
        }else
            if(ExampleUtil.isEmpty(etAddress.getText().toString().trim())) {
                ToastHelper.showCenterToast("输入详细收货地址");
            }else
                if(ExampleUtil.isEmpty(etTel.getText().toString().trim())) {
                    ToastHelper.showCenterToast("请输入联系方式");
                }else
                    if(logo.isMobileNO(etTel.getText().toString())){
                if(isOr){
                    DataManipulationAdd();
                }else {
                    DataManipulationUpdate();

                }

                // Disabling the button right after dispatching stops a second tap from sending a
                // duplicate request. Each failure callback below re-enables it with the label for
                // its own mode.
                btnConfirm.setText("正在操作...");
                btnConfirm.setEnabled(false);
                    }else
                        ToastHelper.showCenterToast("输入正确的手机号");
    }

    /**
     * 添加地址
     * */
    private void DataManipulationAdd() {
        // The values are sent untrimmed, although InputJudge checked the trimmed text.
        String userName = etName.getText().toString();
        String userAddr = etAddress.getText().toString();
        String userPhone =  etTel.getText().toString();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("uid",uid);
        param.put("name",userName);
        param.put("address",userAddr);
        param.put("dianhua",userPhone);
        param.put("versions","5.30");

        Map<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("name",userName);
        map.put("address",userAddr);
        map.put("dianhua",userPhone);
        map.put("versions","5.30");
        // The map mirrors every posted field, so the key is derived from the same values the
        // server gets; encryData also receives the endpoint name site.
        param.put("key",EncryDataUtils.
                encryData(ExampleUtil.formatUrlMap(map, true, true),"site"));
        HttpHelper.getInstance(is).d("添加地址参数"+param,false);

        client.post("https://api.shop.example/more/site", param, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // On "1001" the activity finishes, so the button stays disabled. Any other
                    // status restores the label and shows the server message.
                    if(response.get("status").toString().equals("1001")){
                        //跳转回列表
                        finish();
                        ToastHelper.showCenterToast("添加成功");
                    }else{


                        btnConfirm.setText("确认添加");
                        btnConfirm.setEnabled(true);

                        ToastHelper.showCenterToast(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    // A missing status or message field lands here; it only restores the button,
                    // without a toast.
                    e.printStackTrace();
                    btnConfirm.setText("确认添加");
                    btnConfirm.setEnabled(true);
                }
            }

            // Both onFailure overloads are overridden, so the button is restored whether the error
            // body arrives as plain text or as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("网络不给力，请重试。");

                btnConfirm.setText("确认添加");
                btnConfirm.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");

                btnConfirm.setText("确认添加");
                btnConfirm.setEnabled(true);
            }
        });

    }

    /**
     * 修改地址
     * */
    private void DataManipulationUpdate() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        // Only id, address and versions are posted and signed, the signature under the endpoint
        // name editSite.
        param.put("id",addressId);
        param.put("address",etAddress.getText().toString());
        param.put("versions","5.30");
        Map<String,String>params = new HashMap<>();
        params.put("id",addressId);
        params.put("address",etAddress.getText().toString());
        params.put("versions", "5.30");
        param.put("key",EncryDataUtils.
                encryData(ExampleUtil.formatUrlMap(params, true, true),"editSite"));
        HttpHelper.getInstance(is).d("修改地址参数" + param, false);
        client.post("https://api.shop.example/more/editSite", param, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(response.get("status").toString().equals("1001")){
                        ToastHelper.showCenterToast("修改成功");

                        finish();
                    }else{

                        btnConfirm.setText("确认修改");
                        btnConfirm.setEnabled(true);

                        ToastHelper.showCenterToast(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnConfirm.setText("确认修改");
                    btnConfirm.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("网络不给力，请重试。");

                btnConfirm.setText("确认修改");
                btnConfirm.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");

                btnConfirm.setText("确认修改");
                btnConfirm.setEnabled(true);
            }
        });

    }
}
