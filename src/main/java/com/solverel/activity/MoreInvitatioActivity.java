/*
 * Shows an invitation page in a WebView and lets the user share an invite link. onCreate reads the
 * login uid, phone and invite code, then posts a signed request for share data. A 1001 reply is
 * parsed into a SharePage and handed to mHandler, whose handleMessage builds the WebView, loads
 * the page chosen by the come_from extra and, in the second case, wires the share button. That
 * button opens a popup board whose entries pass the stored link, title and text to the share API
 * or copy the link. Back presses walk the WebView history unless an error page was shown, and
 * onDestroy blocks late messages and tears the WebView down.
 */
package com.solverel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.SharePage;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.MyObject;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreInvitatioActivity extends BasemActivity {
	private PopupWindow popupWindow;
	private WebView webView;
private UMShareListener mShareListener;
	private Activity activity;
	/**
	 * addurl, addcontent and addtitle are set by addShareBoard and read later by addPlatform and
	 * the copy entry, so the board must be opened before either runs.
	 */
	private String addurl;
	private String addcontent;
	private String addtitle;

	private FrameLayout mWebViewLay;
	/**
	 * Set once a main-frame load fails; after that, back closes the screen instead of stepping
	 * through the history.
	 */
	private boolean isLoadError = false;
	/**
	 * Share link built in handleMessage from the share URL plus the invite code.
	 */
	private String url;
	private Button shareBtn;
	private SharePage shareData;
	private ProgressBar progressBar;
	private String comeFrom;
	private String uid;
	private String phone;
	private MyObject myObject;
	private String inviteCode;
	/**
	 * Set at the start of onDestroy so that a message delivered afterwards returns before touching
	 * any view.
	 */
	private boolean viewDestroyed = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (viewDestroyed) {
				return;
			}
			if (msg.what==3){
				shareData = (SharePage) msg.obj;
			}
	progressBar = (ProgressBar) findViewById(R.id.fragment_invitation_friend_progressbar);
        // Created from the application context and added to the FrameLayout; onDestroy later
        // removes it from that parent before destroying it.
        webView = new WebView(getApplicationContext());
        mWebViewLay.addView(webView);
        webView.clearCache(true);
        // Pages loaded here can call the methods MyObject exposes to JavaScript through the global
        // name test.
        webView.addJavascriptInterface(myObject, "test");
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        // Removes any interfaces registered under these three names, leaving test as the only one
        // this code adds.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		// With uid 42, phone P and invite code C this gives
		// ?uid=42&versions=5.30&phone=P&device=android&yqr_code=C, which is appended to whichever
		// page URL is loaded.
		String params = "?uid="+uid+"&"+"versions=5.30&phone="+phone+"&device=android&yqr_code="+inviteCode;
			// From API 21 on, compatibility mode lets an https page load some http content that
			// would otherwise be blocked.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		// Without shareData nothing is loaded and the WebView stays blank. come_from, checked with
		// endsWith against a literal, picks the page: the first branch loads h5_url with the
		// query, the second loads more_share_url with it and also builds the share link.
		if (shareData!=null){
			if ("1".endsWith(comeFrom)){
				webView.loadUrl(shareData.getH5_url()+params);
			}else if("2".endsWith(comeFrom)){
				// A share URL of u?a=1 with code C gives u?a=1&yqr_code=C.
				url = shareData.getShare().getUrl()+"&yqr_code="+inviteCode;
				String moreShareHeader = shareData.getMore_share_url()+params;
				webView.loadUrl(moreShareHeader);
				webView.getUrl();
				// Only this branch attaches a share listener. Each tap stores a new
				// CustomShareListener for addPlatform to pass to ShareAction, then opens the board
				// in mode 2 with the keyword as the description.
				shareBtn.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		                mShareListener = new CustomShareListener(activity);
						addShareBoard("2", shareData.getShare().getKeyword(), shareData.getShare().getTitle(),url);
		            }
		        });
			}
		}
        webView.setWebViewClient(new WebViewClient() {

		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Only pages of the shown page's host see the bridge; other sites open in the browser.
		        return ConsultWebViewActivity.openOffHost(MoreInvitatioActivity.this, url,
		                Uri.parse(String.valueOf(view.getUrl())).getHost());
		    }

		    @Override
		    public void onReceivedSslError(WebView view,
		            SslErrorHandler handler, SslError error) {
		        handler.cancel(); // Android默认的处理方式
		    }

		    @Override
		    public void onReceivedError(WebView view, int errorCode,
		            String description, String failingUrl) {
		    	// Marks the failure so the back handlers finish the screen instead of going back
		    	// from the error asset into the failed history.
		    	isLoadError = true;
		        view.loadUrl("file:///android_asset/www/error.html");
		        super.onReceivedError(view, errorCode, description, failingUrl);
		    }
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Only main-frame failures are forwarded to the older overload, so a failed image
				// or script does not replace the whole page with the error asset.
				if (request.isForMainFrame()){
					onReceivedError(view,error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
				}
			}
			});

       
        webView.setWebChromeClient(new WebChromeClient() {
        	
        	
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		// The bar is hidden at 100, and nothing here shows it again for later loads.
        		progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                	progressBar.setVisibility(View.GONE);
    			}
        		super.onProgressChanged(view, newProgress);
        	}
		});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_invitation);
		activity = this;
		Intent intent = getIntent();
		logo logoHelper = new logo(this);
		comeFrom = intent.getStringExtra("come_from");
		// uid, phone and inviteCode are read here because handleMessage later builds the query
		// string from them.
		uid = logoHelper.Login_();
		phone = logoHelper.Login_phone();
		myObject = new MyObject(this);
		inviteCode = CacheShare.getValue(this, "login", "yq_code", phone);
		mWebViewLay = (FrameLayout) findViewById(R.id.fragment_invitation_layoutWebView);
		shareBtn = (Button)findViewById(R.id.share_btn_invite);
		TopBar topBar = (TopBar)findViewById(R.id.more_invitation_top_bar);
		topBar.setTitle("邀请好友");
		// The request goes out before the top-bar listener is set. Both that listener and
		// onKeyDown check webView for null because it exists only after a successful reply.
		DataManipulationShareInfo();
		topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                 if (!isLoadError){
                     if(webView!=null){
                         if (webView.canGoBack()){
                             webView.goBack();
                         }else {
                             finish();
                         }
                     }else {
                         finish();
                     }
                 }else {
                     finish();
                 }
            }

            @Override
            public void onRightClickListener() {

            }

        });
		
	}

	/**
	 * Signed the same way as the about-us request: versions is posted and also formatted through
	 * ExampleUtil.formatUrlMap, signed with the label Invite, and posted as key.
	 */
	protected void DataManipulationShareInfo(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("versions", "5.30");
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		String string = ExampleUtil.formatUrlMap(map, true, true);
		String sign = EncryDataUtils.encryData(string, "Invite");
		params.put("key", sign);
		client.post("https://m.service.example/CustomerAPI/Invite", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Status 1001 hands the parsed data to mHandler, 1002 shows the server message
					// when it is not empty, and any other status is ignored. A missing status,
					// data or message key throws JSONException, which is only printed.
					if (response.get("status").toString().equals("1001")) {
						shareData = JSON.parseObject(response.get("data").toString(), SharePage.class);
						Message msg = mHandler.obtainMessage();
						msg.obj = shareData;
						msg.what = 3;
						mHandler.sendMessage(msg);
					} else if (response.get("status").toString().equals("1002")) {
						if (!ExampleUtil.isEmpty(response.get("message").toString())) {
							ToastHelper.showCenterToast(response.get("message").toString());
						}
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
		});
	}
	/**
	 * Stores the link, text and title for addPlatform and the copy entry, then builds and shows
	 * the board. The caller must set mShareListener first, because addPlatform reads it.
	 */
	private void addShareBoard(String type, String share_comm, String share_title, String share_url) {
		addurl = share_url;
		addcontent = share_comm;
		addtitle = share_title;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = inflater.inflate(R.layout.define_shareboard_all, null);
		LinearLayout weiChate = (LinearLayout) popupWindowView.findViewById(R.id.weichat_share_all);
		LinearLayout wxCircle = (LinearLayout) popupWindowView.findViewById(R.id.weicircle_share_all);
		RelativeLayout mBackGround = (RelativeLayout) popupWindowView.findViewById(R.id.purchase_close_share_all);
		LinearLayout qq = (LinearLayout) popupWindowView.findViewById(R.id.qq_share_all);
		LinearLayout qZone = (LinearLayout) popupWindowView.findViewById(R.id.qzone_share_all);
		LinearLayout mCopyUrl = (LinearLayout) popupWindowView.findViewById(R.id.copy_share_all);

		LinearLayout mQQlay = (LinearLayout) popupWindowView.findViewById(R.id.qq_shareall);
		LinearLayout mQZONElay = (LinearLayout) popupWindowView.findViewById(R.id.qzone_shareall);
		LinearLayout mBootom = (LinearLayout) popupWindowView.findViewById(R.id.llss_all);

		// Type 2 shows and wires the QQ, Qzone and copy entries and the bottom row. Type 1 hides
		// them, and any other type leaves the layout's defaults. The WeChat, Moments and
		// background entries are wired for every type.
		if ("2".equals(type)) {
			mQQlay.setVisibility(View.VISIBLE);
			mQZONElay.setVisibility(View.VISIBLE);
			mCopyUrl.setVisibility(View.VISIBLE);
			mBootom.setVisibility(View.VISIBLE);
			qq.setOnClickListener(shareClickListener);
			qZone.setOnClickListener(shareClickListener);
			mCopyUrl.setOnClickListener(shareClickListener);
		} else if ("1".equals(type)) {
			mQQlay.setVisibility(View.GONE);
			mQZONElay.setVisibility(View.GONE);
			mCopyUrl.setVisibility(View.GONE);
			mBootom.setVisibility(View.GONE);
		}

		// The board is full-screen and focusable and is shown centred over the decor view; tapping
		// its background entry closes it.
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setOutsideTouchable(true);
		mBackGround.setOnClickListener(shareClickListener);
		weiChate.setOnClickListener(shareClickListener);
		wxCircle.setOnClickListener(shareClickListener);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void addPlatform(SHARE_MEDIA share_media) {
		// Builds a web share from the values stored by addShareBoard, with the bundled share icon
		// as thumbnail, and sends it to the chosen platform.
		UMImage umImage = new UMImage(activity, R.drawable.share_icon);
		UMWeb web = new UMWeb(addurl);
		web.setTitle(addtitle);// 标题
		web.setDescription(addcontent);// 描述
		web.setThumb(umImage);  //设置缩略图
		new ShareAction(activity).setPlatform(share_media).setCallback(mShareListener).withMedia(web).share();
	}

	/**
	 * Every branch except default dismisses the popup after acting; the copy branch copies addurl,
	 * the link last passed to addShareBoard.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.copy_share_all:
				ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(addurl);
				ToastHelper.showCenterToast("已复制到剪贴板");
				popupWindow.dismiss();
				break;
			case R.id.purchase_close_share_all:
				popupWindow.dismiss();
				break;
			case R.id.weichat_share_all:
				addPlatform(SHARE_MEDIA.WEIXIN);
				popupWindow.dismiss();
				break;
			case R.id.qq_share_all:
				addPlatform(SHARE_MEDIA.QQ);
				popupWindow.dismiss();
				break;
			case R.id.weicircle_share_all:
				addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
				popupWindow.dismiss();
				break;
			case R.id.qzone_share_all:
				addPlatform(SHARE_MEDIA.QZONE);
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so a share that went through another app can
		// complete when control returns here.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, whichever of the three paths runs; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isLoadError) {
				if (webView != null) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The flag and the queue purge come first, so a pending share-data message cannot build a
		// new WebView after teardown starts.
		viewDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		if (webView != null) {
			// Blanks the page and its history, then detaches the WebView from its FrameLayout
			// before calling destroy, which is meant to run on a WebView no longer in the view
			// tree.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup)webView.getParent()).removeView(webView);
			webView.destroy();
			// After this the back handlers see null, so they just finish.
			webView = null;
		}
		super.onDestroy();
	}
	
	/**
	 * All four callbacks are empty, so a share's outcome gets no reaction here. The activity is
	 * held only through a weak reference, so this listener does not keep the activity alive.
	 */
	private class CustomShareListener implements UMShareListener {
	    private WeakReference<Activity> mActivity;

	    private CustomShareListener(Activity activity) {
	        mActivity = new WeakReference<Activity>(activity);
	    }
	    
	    @Override
	    public void onStart(SHARE_MEDIA share_media) {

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

}
