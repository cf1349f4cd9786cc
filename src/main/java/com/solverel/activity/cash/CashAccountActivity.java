/*
 * Hosts a ForCashFragment under a title bar and picks its mode from the "titlename" extra.
 * onCreate stores the fragment manager and the intent. initView then shows the title, wires the
 * left button to close the page and, for either of two known titles, adds the fragment with
 * isCharge "1" or "2". Any other title, or an empty one, leaves the body without a fragment. The
 * activity is added to AppManager on each resume and handed to its finishActivity on destroy.
 */
package com.solverel.activity.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solverel.R;
import com.solverel.fragment.ForCashFragment;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.view.TopBar;

public class CashAccountActivity extends FragmentActivity {

	private FragmentManager fm;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_account);
		fm = getSupportFragmentManager();
		intent = this.getIntent();
		// initView reads fm and intent, so both must be set before it runs.
		initView();
	}

	private void initView() {

		// The transaction is begun even when no fragment ends up being added; it is committed only
		// in the two matching branches.
		FragmentTransaction transaction = fm.beginTransaction();
		String name = intent.getStringExtra("titlename");
		TopBar mTopBar = findViewById(R.id.cashe_query_top_bar);

		mTopBar.setTitle(name);
		mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {

            @Override
            public void onRightClickListener() {
            }

            @Override
            public void onLeftClickListener() {
                CashAccountActivity.this.finish();
            }
        });

		if(!ExampleUtil.isEmpty(name)){
			if("处理中的提现".equals(name)){
				Bundle args = new Bundle();
				args.putString("isCharge","1");
				ForCashFragment mFragment = new ForCashFragment();
				mFragment.setArguments(args);
				transaction.replace(R.id.activity_cash_vpBody, mFragment);
				// commitAllowingStateLoss lets the commit go through even if the activity's state
				// has already been saved.
				transaction.commitAllowingStateLoss();
			}else if("处理中的充值".equals(name)){
				Bundle args = new Bundle();
				args.putString("isCharge","2");
				ForCashFragment mFragment = new ForCashFragment();
				mFragment.setArguments(args);
				transaction.replace(R.id.activity_cash_vpBody, mFragment);
				transaction.commitAllowingStateLoss();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume (AppManager holds it once) and passed to finishActivity
		// when destroyed.
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page, and the event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
