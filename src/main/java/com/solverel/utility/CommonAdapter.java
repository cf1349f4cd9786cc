package com.solverel.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * List adapter over a list of items; subclasses build their rows in getView, usually through
 * ViewHolder.get.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Sets the list's height to the sum of its rows, for a ListView inside a ScrollView. */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        int total = 0;
        for (int i = 0; i < getCount(); i++) {
            View item = getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
