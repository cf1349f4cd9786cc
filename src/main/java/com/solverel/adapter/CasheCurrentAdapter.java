/*
 * Fills each cash history row from one record, showing keyword, creation time and money with 元
 * appended. Recycled row views are reused through ViewHolder.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solverel.R;
import com.solverel.entity.CasheCurrent;
import com.solverel.utility.CommonAdapter;
import com.solverel.utility.ViewHolder;

import java.util.List;

/**
 * Rows of the cash account history: what happened, when, and the amount.
 */
public class CasheCurrentAdapter extends CommonAdapter<CasheCurrent> {

    public CasheCurrentAdapter(Context context, List<CasheCurrent> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_cashe_current, position);
        // Money is appended as text, so "100.00" shows as "100.00元", with no number formatting
        // here.
        CasheCurrent item = mDatas.get(position);
        holder.setText(R.id.cashe_current_keyword, item.getKeyword());
        holder.setText(R.id.cashe_current_time, item.getCreate_time());
        holder.setText(R.id.cashe_current_money, item.getMoney() + "元");
        return holder.getConverView();
    }
}
