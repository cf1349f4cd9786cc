/*
 * Shows the company's contact details and document links on an about screen. onCreate binds four
 * text views and posts a signed request; when the reply status is 1001 the parsed CompanyInfo is
 * kept in companyInfo and its phone, QQ, WeChat and web values are written into those views.
 * onClick opens web pages for the introduction, service agreement and privacy policy, copies a
 * shown contact to the clipboard, or opens a dialog that dials the service phone. The actions that
 * read companyInfo check it for null, so until the reply arrives they do nothing.
 */
package com.solverel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.CompanyInfo;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAboutUsActivity extends BasemActivity {
	TextView officeQQ,officeWX,officeWS,hotline;
	/**
	 * Stays null until a 1001 reply is parsed, and stays null for good if the request fails or
	 * another status comes back.
	 */
	private CompanyInfo companyInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_aboutus);
		officeQQ = (TextView) findViewById(R.id.tv_office_goroup_qq);
		officeWX = (TextView) findViewById(R.id.tv_office_goroup_wx);
		officeWS = (TextView) findViewById(R.id.tv_office_goroup_wb);
		hotline = (TextView)findViewById(R.id.officer_hot_line);
		DataManipulationReceiver();
	}

	public void onClick(View v) {
		switch (v.getId()){
		case R.id.fragment_more_aboutus_back:
			finish();
			break;
		case R.id.company_instrodution:
			if (companyInfo != null){
				//公司介绍
				Intent intent = new Intent(MoreAboutUsActivity.this,ConsultWebViewActivity.class);
				intent.putExtra("title", "公司介绍");
				intent.putExtra("content_url", companyInfo.getCompanyExplain());
				startActivity(intent);
			}
			break;
		case R.id.service_agreement:
			if (companyInfo != null){
				// 服务协议
				Intent intent1 = new Intent(MoreAboutUsActivity.this,ConsultWebViewActivity.class);
				intent1.putExtra("title", "服务协议");
				intent1.putExtra("content_url", companyInfo.getService());
				startActivity(intent1);
			}
			break;
		case R.id.yinsi_agreement:
			if (companyInfo != null){
				// The privacy URL comes from a string resource, yet this link still waits for
				// companyInfo like the other two.
				String yinsi = getResources().getString(R.string.user_publize);
				// 隐私政策
				Intent intent2 = new Intent(MoreAboutUsActivity.this,ConsultWebViewActivity.class);
				intent2.putExtra("title", "隐私政策");
				intent2.putExtra("content_url", yinsi);
				startActivity(intent2);
			}
			break;
		case R.id.solverel_office_telephone:
			// The call dialog opens only when AppUtil.isDismiss(this) returns true.
			if (AppUtil.isDismiss(this)){
				showDialog();
			}
			break;
		case R.id.solverel_office_contact_group:
			// Copies whatever the view currently shows, which before the reply is the text the
			// view started with.
			copyText(officeQQ.getText().toString());
			break;
		case R.id.solverel_office_weixin_group:
			copyText(officeWX.getText().toString());
			break;
		case R.id.goltree_office_website:
			copyText(officeWS.getText().toString());
			break;
		}

	}



	/**
	 * Puts the given text on the clipboard and shows a centred toast; the parameter receives any
	 * of the three contact strings, not only the QQ one.
	 */
	public void copyText(String officeQQ2) {
		ClipboardManager cm = (ClipboardManager) this
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(officeQQ2);
		ToastHelper.showCenterToast("已复制到剪贴板");
	}

	protected void showDialog() {
		final Dialog dialog_pay = new Dialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.custom_call_dialog, null);
		Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
		Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no reply yet or an empty number, the button only closes the dialog.
				// Otherwise ACTION_DIAL opens the dialer with the trimmed number filled in, so "
				// 4001 " becomes tel:4001, and the user still has to place the call.
				if (companyInfo != null && !ExampleUtil.isEmpty(companyInfo.getServicePhone())){
					String contentNum = companyInfo.getServicePhone();
					//用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contentNum.trim()));
					startActivity(intent);
				}
				dialog_pay.dismiss();
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_pay.cancel();
			}
		});

		dialog_pay.setContentView(view);
		dialog_pay.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent sees when this screen is shown
		// and left.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void DataManipulationReceiver(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// The map repeats the posted pair. Its formatted form is signed by EncryDataUtils with the
		// label aboutUs, and the result is posted as key alongside versions.
		Map<String, String> map=new HashMap<String, String>();
		params.put("versions", "5.30");
		map.put("versions", "5.30");
		String string = ExampleUtil.formatUrlMap(map, true, true);
		String sign = EncryDataUtils.encryData(string, "aboutUs");
		params.put("key", sign);
		// The response handler delivers its callbacks on the thread that started the request, here
		// the main thread, so the views can be set directly.
		client.post("https://m.service.example/More/aboutUs", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// get throws JSONException when status or data is missing; the catch only
					// prints it, leaving companyInfo null and the views unchanged.
					if (response.get("status").toString().equals("1001")){
						companyInfo = JSON.parseObject(response.get("data").toString(), CompanyInfo.class);
						hotline.setText(companyInfo.getServicePhone());
						officeQQ.setText(companyInfo.getServiceQQ());
						officeWX.setText(companyInfo.getServiceWechat());
						officeWS.setText(companyInfo.getServiceWeb());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Both failure overloads show the same toast and leave companyInfo null.
				ToastHelper.showCenterToast("网络连接失败，请稍后重试");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ToastHelper.showCenterToast("网络连接失败，请稍后重试");
			}

		});
	}

}
