/*
 * Hosts a gold or silver selling screen that swaps one of two fragments into a single container,
 * chosen first by the "type" extra and afterwards by a radio group. The device id from logo goes
 * into one shared Bundle, and every fragment created receives that bundle as its arguments. A
 * click on the back area and the hardware back key both finish the activity. The resume, pause and
 * destroy hooks report to MobclickAgent and add or remove the activity in AppManager.
 */
package com.solverel.activity.goldorsilver;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solverel.R;
import com.solverel.fragment.GoldSellFragment;
import com.solverel.fragment.SilverSellFragment;
import com.solverel.jpush.AppManager;
import com.solverel.utility.logo;
import com.umeng.analytics.MobclickAgent;

public class GoodsSellActivity extends FragmentActivity {
    /**
     * Obtained once when the activity is constructed and reused by onCreate and the radio listener
     * for every transaction.
     */
    private FragmentManager fm=getSupportFragmentManager();
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_sell);
        logo l=new logo(this);
        String deviceId= l.getDeviceId(this);
        // Built once per onCreate and handed to each fragment instance, so every fragment sees the
        // same deviceId argument.
        bundle=new Bundle();
        bundle.putString("deviceId",deviceId);
        Intent intent=getIntent();
        String type=intent.getStringExtra("type");

        LinearLayout ivBack=(LinearLayout)findViewById(R.id.activity_gold_or_sell_back);

        RadioGroup rgBody=(RadioGroup)findViewById(R.id.product_sell_rgBody);
        RadioButton rgBtn=(RadioButton)findViewById(R.id.product_sell_gold);
        RadioButton rsBtn=(RadioButton)findViewById(R.id.product_sell_silver);
        FragmentTransaction ft=fm.beginTransaction();
        // Only the exact string "1" selects gold; a missing extra (null) or any other value falls
        // through to silver, and the matching radio button is checked so the selection agrees with
        // the fragment shown.
        if("1".equals(type)){
            rgBtn.setChecked(true);
            GoldSellFragment goldSellFragment =new GoldSellFragment();
            goldSellFragment.setArguments(bundle);
            ft.replace(R.id.fragment_psell_vpBody, goldSellFragment);
            ft.commit();
        }else{
            rsBtn.setChecked(true);
            SilverSellFragment silverSellFragment =new SilverSellFragment();
            silverSellFragment.setArguments(bundle);
            ft.replace(R.id.fragment_psell_vpBody, silverSellFragment);
            ft.commit();
        }
        // Registered after the initial setChecked, so only the transaction above adds a fragment
        // (a second one, committed from the listener, would leave this one on its discarded views).
        rgBody.setOnCheckedChangeListener(checkedListener);
        ivBack.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // The event is still passed to the superclass afterwards, so its default back handling
            // runs as well.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each check change builds a fresh fragment and replaces whatever occupies the container, so
     * switching back and forth never reuses an earlier instance; a checked id matching neither
     * button changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            FragmentTransaction ft=fm.beginTransaction();
            if(i==R.id.product_sell_gold){//贵金属
                GoldSellFragment goldSellFragment =new GoldSellFragment();
                goldSellFragment.setArguments(bundle);
                ft.replace(R.id.fragment_psell_vpBody, goldSellFragment);
                ft.commit();
            }else if(i==R.id.product_sell_silver){
                SilverSellFragment silverSellFragment =new SilverSellFragment();
                silverSellFragment.setArguments(bundle);
                ft.replace(R.id.fragment_psell_vpBody, silverSellFragment);
                ft.commit();
            }
        }
    };
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is by class, mirroring the registration done on every onResume.
        AppManager.getInstance().finishActivity(GoodsSellActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
