/*
 * Shows the text from the "jpush_info" extra in message_details under a TopBar; the bar's left
 * button closes the screen and its right button does nothing.
 */
package com.solverel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.view.TopBar;

public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		//显示自定义消息，需要给用户解释
		String message = getIntent().getStringExtra("jpush_info");

		TextView view_Message = (TextView) findViewById(R.id.message_details);
		TopBar abTop = (TopBar) findViewById(R.id.message_title);
		// A missing extra gives null, and setText shows null as empty text.
		view_Message.setText(message);

		abTop.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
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
