/*
 * Reuses the whole bean-history screen of its parent and changes only the four hooks that parent's
 * onCreate and request call. These set the title, the count label, log type "2", and the adapter
 * for the rows.
 */
package com.solverel.activity.couponbean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GoldBeanLog;

import java.util.List;

/**
 * 金豆兑换记录: beans spent on coupons (base_currency_log type "2"), with the exchanged total
 * passed as "bean_count". Rows use the bean log item and show the count as spent.
 */
public class ConvertBeanHistoryActivity extends GetBeansHistoryActivity {

    @Override
    protected String title() {
        return "金豆兑换记录";
    }

    @Override
    protected String countLabel() {
        return "已兑换金豆：";
    }

    @Override
    protected String logType() {
        return "2";
    }

    @Override
    protected BaseAdapter createAdapter(final List<GoldBeanLog> list) {
        // An inline adapter takes the place of the parent's GoldBeanLogAdapter so that quantities
        // show as spent.
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, and only its three texts are set again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ConvertBeanHistoryActivity.this)
                            .inflate(R.layout.gold_bean_log_item, null);
                }
                GoldBeanLog log = list.get(position);
                ((TextView) convertView.findViewById(R.id.gold_bean_product_type)).setText(log.getComments());
                ((TextView) convertView.findViewById(R.id.gold_bean_reicve_date)).setText(log.getTime_create());
                ((TextView) convertView.findViewById(R.id.gold_bean_receive_count)).setText("-" + log.getQty() + "个");
                return convertView;
            }
        };
    }
}
