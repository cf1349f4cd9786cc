package com.solverel.activity.gemstone;

import com.solverel.activity.web.ConsultWebViewActivity;

/**
 * 购买须知 page of a gem: the "url" extra for the gem's "category", titled by the "title" extra.
 */
public class GemstoneNoticeActivity extends ConsultWebViewActivity {

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("url") + "?category=" + getIntent().getStringExtra("category");
    }
}
