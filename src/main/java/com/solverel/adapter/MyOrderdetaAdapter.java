/*
 * Binds each spec of a pick-up order to a row, showing its weight text as sent and its count after
 * an x.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solverel.R;
import com.solverel.entity.OrderGui;
import com.solverel.utility.CommonAdapter;
import com.solverel.utility.ViewHolder;

import java.util.List;

/**
 * Spec rows of a pick-up order: the bar weight (e.g. "10克") and the count ("x2").
 */
public class MyOrderdetaAdapter extends CommonAdapter<OrderGui> {

    public MyOrderdetaAdapter(Context context, List<OrderGui> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_guige, position);
        holder.setText(R.id.desc_guige, mDatas.get(position).getPickke());
        // The count is concatenated, so pickcou 2 gives "x2".
        holder.setText(R.id.count_guige, "x" + mDatas.get(position).getPickcou());
        return holder.getConverView();
    }
}
