/*
 * Shows the pick-up rules, whose text comes entirely from the layout. The only code sets up the
 * white top bar, with its right button hidden and its left button closing the screen.
 */
package com.solverel.activity.goldorsilver;

import android.os.Bundle;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.view.TopBarWhite;

/**
 * 提货须知: the pick-up rules, shown as text from the layout.
 */
public class PickWarnActivity extends BasemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_warn);
        TopBarWhite topBar = (TopBarWhite) findViewById(R.id.pick_warn_top_bar);
        topBar.setRightVisible(false);
        // The right-click handler is empty, and the button is hidden anyway.
        topBar.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
            }
        });
    }
}
