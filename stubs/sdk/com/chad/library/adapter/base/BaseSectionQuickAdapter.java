// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): written from the
// app's callers. RecyclerView adapter over a list of sections: header rows use the section head
// layout and convertHead, item rows the item layout and convert.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {

    private static final int SECTION_HEADER_VIEW = 0x444;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private final int mSectionHeadResId;
    OnItemChildClickListener onItemChildClickListener;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        mLayoutResId = layoutResId;
        mSectionHeadResId = sectionHeadResId;
        // A null list is kept here, so getData gives null; the library's adapter puts an empty
        // list in its place.
        mData = data;
    }

    protected abstract void convertHead(K helper, T item);

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(
                viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : mLayoutResId, parent, false);
        // This is always a plain BaseViewHolder cast to K, so a subclass K fails where a caller
        // first uses it as K. The library builds an instance of K itself.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        T item = mData.get(position);
        if (item.isHeader) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseSectionQuickAdapter adapter, View view, int position);
    }
}
