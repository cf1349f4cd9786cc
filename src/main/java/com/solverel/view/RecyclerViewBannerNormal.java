package com.solverel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.solverel.adapter.NormalRecyclerAdapter;
import com.solverel.entity.GemstoneEntry;

import java.util.List;

/**
 * Hot-gem banner of the home page: each item is a gem picture with its name.
 */
public class RecyclerViewBannerNormal extends RecyclerViewBannerBase {

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.Adapter getAdapter(Context context, List<GemstoneEntry> list,
                                              OnBannerItemClickListener listener) {
        return new NormalRecyclerAdapter(context, list, listener);
    }
}
