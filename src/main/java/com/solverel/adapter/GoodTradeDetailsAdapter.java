/*
 * Binds each gold or silver trade record to a row showing keyword, time, grams with 克 and money
 * with 元. The units are appended to the server's text as it is.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solverel.R;
import com.solverel.entity.Goods;
import com.solverel.utility.CommonAdapter;
import com.solverel.utility.ViewHolder;

import java.util.List;

/**
 * Rows of the gold/silver trade history: the trade, its time, grams and amount.
 */
public class GoodTradeDetailsAdapter extends CommonAdapter<Goods> {

    public GoodTradeDetailsAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_good_trade_details, position);
        Goods item = mDatas.get(position);
        holder.setText(R.id.good_trade_keyword, item.getKeyword());
        holder.setText(R.id.good_trade_time, item.getCreate_time());
        // For example, ke "2.5" and money "800" show as "2.5克" and "800元".
        holder.setText(R.id.good_trade_ke, item.getKe() + "克");
        holder.setText(R.id.good_trade_money, item.getMoney() + "元");
        return holder.getConverView();
    }
}
