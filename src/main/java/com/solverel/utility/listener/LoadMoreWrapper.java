/*
 * The wrapped adapter gets every position below its own item count, for view type, creation and
 * binding. The one extra position, equal to that count, is the footer: a centred TextView whose
 * text follows loadState. setLoadState stores the state and refreshes the whole list so the footer
 * redraws.
 */
package com.solverel.utility.listener;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and adds a footer row that shows the paging state: loading, done or no
 * more data.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * -1 marks the footer, so the wrapped adapter's own view types must not use it.
     */
    private static final int TYPE_FOOTER = -1;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items, positions 0-9 go to the wrapped adapter and position 10 is the footer;
        // with none, position 0 is the footer.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        if (loadState == LOADING) {
            footer.setText("正在加载...");
        } else if (loadState == LOADING_END) {
            footer.setText("没有更多了");
        } else {
            // LOADING_COMPLETE, the starting state, and any unknown value leave the footer empty.
            footer.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    /** LOADING, LOADING_COMPLETE or LOADING_END; the footer shows it at once. */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }
}
