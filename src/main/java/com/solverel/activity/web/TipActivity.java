package com.solverel.activity.web;

import com.solverel.R;

/**
 * 安全保险 page of the home screen; its caller passes no extras, so the title and the page are
 * fixed here.
 */
public class TipActivity extends ConsultWebViewActivity {

    @Override
    protected void initTitle(String title) {
        super.initTitle("安全保险");
    }

    @Override
    protected String pageUrl() {
        return getResources().getString(R.string.insurance);
    }
}
