/*
 * Shows the same web page screen as its parent under a white top bar, changing only the layout and
 * the bar.
 */
package com.solverel.activity.web;

import com.solverel.R;
import com.solverel.view.TopBarWhite;

/**
 * Web page under a white title bar (the Z order's 订购单); extras "title" and "content_url".
 */
public class WhiteTitleWebActivity extends ConsultWebViewActivity {

    /**
     * The base onCreate still looks up the progress bar and the WebView by their ids, so this
     * layout must contain both.
     */
    @Override
    protected int layoutId() {
        return R.layout.activity_white_title_web;
    }

    @Override
    protected void initTitle(String title) {
        TopBarWhite topBar = (TopBarWhite) findViewById(R.id.white_title_web_top_bar);
        topBar.setTitle(title);
        topBar.setRightVisible(false);
        topBar.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                goBack();
            }

            @Override
            public void onRightClickListener() {
            }
        });
    }
}
