package com.solverel.activity.web;

import android.content.Intent;

import com.solverel.jpush.ExampleUtil;

/**
 * Campaign page of a home banner or pop-up. The page url gets the user's uid, phone, invite code
 * and device id (and the banner id when a banner opened it) so the campaign knows who is visiting.
 */
public class PublicizeActivity extends ConsultWebViewActivity {

    @Override
    protected String pageUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("content_url");
        String params = "uid=" + nonNull(intent.getStringExtra("uid"))
                + "&phone=" + nonNull(intent.getStringExtra("phone"))
                + "&yq_code=" + nonNull(intent.getStringExtra("yq_code"))
                + "&deviceid=" + nonNull(intent.getStringExtra("deviceid"));
        // The banner id is read whatever its type (text or number); the pop-up sends none.
        Object bannerId = intent.getExtras() == null ? null : intent.getExtras().get("bannerId");
        if (bannerId != null && !ExampleUtil.isEmpty(bannerId.toString())) {
            params = params + "&bannerId=" + bannerId;
        }
        return url + (url != null && url.contains("?") ? "&" : "?") + params;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
