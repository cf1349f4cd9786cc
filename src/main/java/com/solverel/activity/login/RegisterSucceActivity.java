package com.solverel.activity.login;

import android.content.Intent;

import com.solverel.activity.MainActivity;
import com.solverel.activity.web.ConsultWebViewActivity;

/**
 * Page shown after a registration when the server asks for it (is_hidden = 1): loads the
 * "finishurl" extra. RegisteredActivity has closed every other screen, so leaving goes to
 * MainActivity.
 */
public class RegisterSucceActivity extends ConsultWebViewActivity {

    @Override
    protected void initTitle(String title) {
        super.initTitle("注册成功");
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("finishurl");
    }

    @Override
    protected void leave() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
