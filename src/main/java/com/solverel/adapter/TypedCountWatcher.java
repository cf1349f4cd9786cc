package com.solverel.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;

import com.solverel.entity.Etalon;

import java.util.List;

/**
 * Serves the gold and silver spec grids: a count typed into a row's field is stored in the
 * adapter's counts and sent as a button step is, what 3 above zero and 4 at zero. The row button's
 * tag names the position the row shows now; refilling the field with the stored count changes
 * nothing.
 */
class TypedCountWatcher implements TextWatcher {
	private final BaseAdapter adapter;
	private final List<Integer> counts;
	private final View tagged;
	private final Handler handler;

	TypedCountWatcher(BaseAdapter adapter, List<Integer> counts, View tagged, Handler handler) {
		this.adapter = adapter;
		this.counts = counts;
		this.tagged = tagged;
		this.handler = handler;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		try {
			int index = Integer.parseInt((String) tagged.getTag());
			int typed = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
			if (typed != counts.get(index)) {
				counts.set(index, typed);
				Etalon etalon = (Etalon) adapter.getItem(index);
				etalon.setGe(String.valueOf(typed));
				Message msg = handler.obtainMessage();
				msg.obj = etalon;
				msg.what = typed != 0 ? 3 : 4;
				handler.sendMessage(msg);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
