/*
 * Binds a list of GuiGeEntity records to rows inflated from item_guige. Each row shows the
 * entity's guige value followed by "克" and its number prefixed with "x". The list is held by
 * reference and read on every bind, so changes appear only after the caller notifies the adapter.
 */
package com.solverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.entity.GuiGeEntity;

import java.util.List;

//商品列表展示的的规格
public class GuigeListAdapter extends RecyclerView.Adapter<GuigeListAdapter.ViewHolder> {
    private List<GuiGeEntity> data;
    private Context context;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvCount;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.desc_guige);
            mTvCount = itemView.findViewById(R.id.count_guige);
        }
    }
    public GuigeListAdapter(Context context, List<GuiGeEntity> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_guige, parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GuiGeEntity entity = data.get(position);
        holder.mTvName.setText(entity.getGuige()+"克");
        holder.mTvCount.setText("x"+entity.getNumber());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
