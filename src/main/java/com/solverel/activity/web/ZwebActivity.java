/*
 * Hosts a WebView that loads a URL passed in the intent, with the "ke" and "uuid" extras and a
 * cached yq_code appended as query parameters, and lets the user share the page through a Umeng
 * share board. initView finds the title-bar controls and calls initWebView. initWebView builds the
 * WebView from the application context, adds it to the all_webview FrameLayout, restricts its
 * settings and wires progress and error handling. The header back button and the hardware back key
 * step back through WebView history before finishing. The share button builds a popup whose
 * buttons copy the link or call addPlatform with a SHARE_MEDIA target, and onDestroy detaches and
 * destroys the WebView.
 */
package com.solverel.activity.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.logo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class ZwebActivity extends BasemActivity {

	/**
	 * Starts as the "url" extra and is overwritten in initWebView with the query string appended;
	 * sharing later uses this full form.
	 */
	String url;
	private TextView shareTv;
	private WebView wvContent;
	private FrameLayout mWebViewLay;
	private Activity activity;

	private ProgressBar progressBar;

	/**
	 * The defaults are replaced in onCreate by the intent extras, which may be null.
	 */
	String uuid = "";
	String appKey = "";
	private String uid;


	private String title;
	private String phone;
	//分享弹窗
	private PopupWindow popupWindow;
	/**
	 * Set by addShareBoard and read by addPlatform and the copy action, so the board must be built
	 * before any share button is tapped.
	 */
	private String addcontent;
	private String addtitle;
	private String addurl;
	/**
	 * Created on each share tap and passed as the callback to every ShareAction.
	 */
	private UMShareListener mShareListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zweb);
		activity = this;

		logo log=new logo(ZwebActivity.this);
		uid=log.Login_();
		phone=log.Login_phone();

		Intent intent = getIntent();
		appKey = intent.getStringExtra("ke");
		uuid = intent.getStringExtra("uuid");
		url = intent.getStringExtra("url");
		title=intent.getStringExtra("title");
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView textTitle = (TextView) findViewById(R.id.titleinfo);
		progressBar = (ProgressBar) findViewById(R.id.web_content_progressbar);
		mWebViewLay = (FrameLayout) findViewById(R.id.all_webview);
		shareTv= (TextView) findViewById(R.id.share_friend);//分享
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.fragment_more_consult_webview);
		textTitle.setText(title);
		shareTv.setOnClickListener(clickListener);
		btnBack.setOnClickListener(clickListener);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// The WebView is built from the application context and added to the layout in code, which
		// is why onDestroy removes it from its parent.
		wvContent = new WebView(getApplicationContext());
		mWebViewLay.addView(wvContent);
		WebSettings ws = wvContent.getSettings();
		// JavaScript is enabled; the three removeJavascriptInterface calls below drop the named
		// bridge objects if the platform registered them.
		ws.setJavaScriptEnabled(true);

		// The cache, including disk files, is cleared before the first load.
		wvContent.clearCache(true);
		wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wvContent.removeJavascriptInterface("searchBoxJavaBridge_");
		wvContent.removeJavascriptInterface("accessibility");
		wvContent.removeJavascriptInterface("accessibilityTraversal");
		//lollipop
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later, HTTP sub-resources inside an HTTPS page are blocked.
			wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		try {
			String yqCode= CacheShare.getValue(ZwebActivity.this,"login","yq_code","");

			url = url + "?ke=" + appKey + "&uuid=" + uuid+"&yq_code="+yqCode;
			wvContent.loadUrl(url);

		} catch (Exception e) {
			e.printStackTrace();
		}

		wvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides once progress reaches 100 and is not shown again for later
				// navigations.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		wvContent.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this WebView rather than in an external app; returning
				// true marks the load as handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();// Android默认的处理方式
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// Replaces the failing page with an error page bundled in the app's assets.
				String errorHtml = "file:///android_asset/www/error.html";
				view.loadUrl(errorHtml);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@TargetApi(android.os.Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest req,
										WebResourceError rerr) {
				// 这里代表主视图报错
				// Redirect to deprecated method, so you can use it in all
				// SDK
				// versions
				if (req.isForMainFrame()) {
					// On M and later this overload forwards only main-frame errors to the older
					// one, so sub-resource failures do not replace the page.
					onReceivedError(view, rerr.getErrorCode(), rerr
							.getDescription().toString(), req.getUrl()
							.toString());
				}
			}
		});

	}

	/**
	 * 分享弹窗
	 */
	private void addShareBoard(String type,String share_comm,String share_title,String share_url) {

		// The share link is the given URL with "&isShare=1" appended, e.g. "...&yq_code=y" becomes
		// "...&yq_code=y&isShare=1".
		addurl=share_url+"&isShare=1";
		addcontent=share_comm;
		addtitle=share_title;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = inflater.inflate(R.layout.define_shareboard_all, null);
		LinearLayout weiChate= (LinearLayout) popupWindowView.findViewById(R.id.weichat_share_all);
		LinearLayout wxCircle= (LinearLayout) popupWindowView.findViewById(R.id.weicircle_share_all);
		RelativeLayout mBackGround= (RelativeLayout) popupWindowView.findViewById(R.id.purchase_close_share_all);
		final LinearLayout qq= (LinearLayout) popupWindowView.findViewById(R.id.qq_share_all);
		LinearLayout qZone= (LinearLayout) popupWindowView.findViewById(R.id.qzone_share_all);
		LinearLayout mCopyUrl= (LinearLayout) popupWindowView.findViewById(R.id.copy_share_all);
		LinearLayout mQQlay= (LinearLayout) popupWindowView.findViewById(R.id.qq_shareall);
		LinearLayout mQZONElay= (LinearLayout) popupWindowView.findViewById(R.id.qzone_shareall);
		LinearLayout mBootom=(LinearLayout) popupWindowView.findViewById(R.id.llss_all);

		// "2" shows the QQ, QZONE and copy rows and wires their listeners; "1" hides them, leaving
		// the WEIXIN and WEIXIN_CIRCLE buttons, which are wired below for every type.
		if ("2".equals(type)) {//显示所有的按钮
			mQQlay.setVisibility(View.VISIBLE);
			mQZONElay.setVisibility(View.VISIBLE);
			mCopyUrl.setVisibility(View.VISIBLE);
			mBootom.setVisibility(View.VISIBLE);
			qq.setOnClickListener(shareClickListener);
			qZone.setOnClickListener(shareClickListener);
			mCopyUrl.setOnClickListener(shareClickListener);
		}else if("1".equals(type)){
			mQQlay.setVisibility(View.GONE);
			mQZONElay.setVisibility(View.GONE);
			mCopyUrl.setVisibility(View.GONE);
			mBootom.setVisibility(View.GONE);
		}
		// The popup is full-screen and focusable; the background drawable and the
		// outside-touchable flag let taps outside close it.
		popupWindow=new PopupWindow(popupWindowView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setOutsideTouchable(true);

		mBackGround.setOnClickListener(shareClickListener);
		weiChate.setOnClickListener(shareClickListener);
		wxCircle.setOnClickListener(shareClickListener);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);

	}


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fragment_more_consult_webview:

					// Header back steps through WebView history and finishes only when there is no
					// page left to go back to.
					if (wvContent!=null){
						if (wvContent.canGoBack()) {
							wvContent.goBack();
						} else {
							finish();
						}
					}else{
						finish();
					}

					break;
				case R.id.share_friend:
					mShareListener = new CustomShareListener(ZwebActivity.this);
					// Type "2" shows every share target, and the current full url is the page
					// shared.
					addShareBoard("2","买实物黄金最划算，各种优惠享不停","惠购金",url);
					break;

			}
		}
	};


	/***
	 * 分享弹窗的点击事件
	 */
	private View.OnClickListener shareClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.copy_share_all://拷贝
					// Uses android.text.ClipboardManager, whose setText stores the link as plain
					// text.
					ClipboardManager clip = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
					clip.setText(addurl);
					ToastHelper.showCenterToast("已复制到剪贴板");
					popupWindow.dismiss();
					break;
				case R.id.qzone_share_all:
					addPlatform(SHARE_MEDIA.QZONE);
					popupWindow.dismiss();
					break;
				case R.id.qq_share_all:
					addPlatform(SHARE_MEDIA.QQ);
					popupWindow.dismiss();
					break;
				case R.id.weichat_share_all:
					addPlatform(SHARE_MEDIA.WEIXIN);
					popupWindow.dismiss();
					break;
				case R.id.weicircle_share_all:
					addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
					popupWindow.dismiss();
					break;
				case R.id.purchase_close_share_all:
					popupWindow.dismiss();
					break;
			}
		}
	};



	/**
	 * 选择分享平台
	 * @param platform
	 */
	private void addPlatform(SHARE_MEDIA platform) {
		// Each share bundles addurl as a UMWeb with addtitle, addcontent and the share_icon
		// drawable as its thumbnail.
		UMImage umImage=new UMImage(activity, R.drawable.share_icon);
		UMWeb web = new UMWeb(addurl);
		web.setTitle(addtitle);//标题
		web.setDescription(addcontent);//描述
		web.setThumb(umImage);  //缩略图
		new ShareAction(activity)
				.setPlatform(platform)
				.setCallback(mShareListener)
				.withMedia(web)
				.share();
	}


	private class CustomShareListener implements UMShareListener {

		/**
		 * Holds the activity weakly so a pending share callback does not keep a finished activity
		 * in memory.
		 */
		private WeakReference<Activity> mActivity;

		private CustomShareListener(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {


		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {



		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause calls are made in pairs so Umeng can track time on
		// this page.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the page can go back, the key is consumed; otherwise it falls through to
		// super.onKeyDown, whose default back handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (wvContent!=null){
				if (wvContent.canGoBack()) {
					wvContent.goBack();
					return true;
				}
			}else{
				finish();
			}


		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (wvContent != null) {
			// The content and history are blanked, then the WebView is detached from its parent
			// before destroy(); the field is nulled so later code sees no WebView.
			wvContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			wvContent.clearHistory();
			((ViewGroup) wvContent.getParent()).removeView(wvContent);
			wvContent.destroy();
			wvContent = null;
		}
		super.onDestroy();
	}
}
