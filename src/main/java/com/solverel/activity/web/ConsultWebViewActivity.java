package com.solverel.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.MyObject;
import com.solverel.view.TopBar;
import com.umeng.analytics.MobclickAgent;

/**
 * H5 page screen: shows the "content_url" extra in a WebView with the "title" extra in the top
 * bar. The page may call into the app through the "test" bridge (MyObject), as the invite page
 * does. The subclasses in this package only change the url, the title bar or where back leads.
 */
public class ConsultWebViewActivity extends BasemActivity {
    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        progressBar = (ProgressBar) findViewById(R.id.web_content_progressbar);
        webView = (WebView) findViewById(R.id.web_content_webview);
        initTitle(getIntent().getStringExtra("title"));
        initWebView();
        webView.loadUrl(pageUrl());
    }

    protected int layoutId() {
        return R.layout.activity_consult_webview;
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("content_url");
    }

    protected void initTitle(String title) {
        TopBar topBar = (TopBar) findViewById(R.id.consult_webview_top_bar);
        topBar.setTitle(title);
        topBar.setRightVisible(false);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                goBack();
            }

            @Override
            public void onRightClickListener() {
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new MyObject(this), "test");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the first page's host see the bridge; other sites open in the browser.
                if (!openOffHost(ConsultWebViewActivity.this, url, Uri.parse(pageUrl()).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Hands url to the browser when its host is not the given one, so that only pages of that host
     * see the app's bridge. Returns whether it did.
     */
    public static boolean openOffHost(Activity activity, String url, String host) {
        String urlHost = Uri.parse(url).getHost();
        if (urlHost != null && urlHost.equals(host)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Steps back in the page history first; leaves the screen when there is none.
     */
    protected void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            leave();
        }
    }

    protected void leave() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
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
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
