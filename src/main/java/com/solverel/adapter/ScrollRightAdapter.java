/*
 * Binds a sectioned list of entries through a quick-adapter library, which calls convertHead for
 * section headers and convert for items. Each item has a name and an address. Every item bind also
 * records the name and address views in two parallel lists. selectItem uses these lists to tint
 * one row, and clearList uses them to reset all rows to white and empty the lists.
 */
package com.solverel.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solverel.R;
import com.solverel.entity.ScrollBean;

import java.util.ArrayList;
import java.util.List;

public class ScrollRightAdapter extends BaseSectionQuickAdapter<ScrollBean, BaseViewHolder> {

    /**
     * Index i here and index i in addresses always refer to the same bind, because convert appends
     * to both lists together.
     */
    private List<TextView> list=new ArrayList<>();
    private List<TextView> addresses=new ArrayList<>();
    public ScrollRightAdapter(int layoutResId, int sectionHeadResId, List<ScrollBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ScrollBean item) {
        helper.setText(R.id.right_title,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScrollBean item) {
        // Views are appended on every bind, including rebinds of recycled holders, so indices
        // count binds since the last clearList rather than adapter positions.
        list.add((TextView) helper.getView(R.id.right_name));
        addresses.add((TextView)helper.getView(R.id.right_address));
        ScrollBean.ScrollItemBean t = item.t;
        helper.setText(R.id.right_name,t.getCname()).addOnClickListener(R.id.right_item);
        helper.setText(R.id.right_address, t.getAddress());
    }

    public void selectItem(int position){
        int size=list.size();
        // A position at or beyond the number of recorded views does nothing. A negative position
        // matches no index, so every recorded view is painted white.
        if (position>=size){
            return;
        }
        for (int i=0;i<size;i++){
            if (position==i){

                list.get(i).setBackgroundColor(ContextCompat.getColor(mContext,R.color._light_gray));
                addresses.get(i).setBackgroundColor(ContextCompat.getColor(mContext,R.color._light_gray));

            }else {

                list.get(i).setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                addresses.get(i).setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            }
        }
    }
    public void clearList(){
        int size=list.size();
        for (int i=0;i<size;i++){
                list.get(i).setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                addresses.get(i).setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }
        // Colors are reset before the lists are cleared so that views still on screen do not keep
        // the highlight.
        list.clear();
        addresses.clear();
    }
    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
