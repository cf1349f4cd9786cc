/*
 * Shows a product's gram spec strings one per row, with 克 appended to each.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solverel.R;
import com.solverel.utility.CommonAdapter;
import com.solverel.utility.ViewHolder;

import java.util.List;

/**
 * The gram specs of one 惠购金 product, e.g. "5" shown as "5克".
 */
public class HuiGoldGuiAdapter extends CommonAdapter<String> {

    public HuiGoldGuiAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_hui_gold_gui, position);
        // The list holds text, not numbers, so "5" becomes "5克" and nothing is rounded.
        holder.setText(R.id.hui_gold_gui_ke, mDatas.get(position) + "克");
        return holder.getConverView();
    }
}
