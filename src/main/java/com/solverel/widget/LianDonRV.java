/*
 * Keeps four lists that show fills together: region names for the left list, the row index of each
 * region's header, the right-hand rows, and one shop id per row. The left list uses an inline
 * adapter that reads regions and selected; the right list uses ScrollRightAdapter over rows.
 * Syncing in either direction goes through select, which stores the index and redraws the left
 * list. loaded is set only after a successful response, so a failed request is sent again the next
 * time the picker is made visible.
 */
package com.solverel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solverel.R;
import com.solverel.adapter.ScrollRightAdapter;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.entity.ScrollBean;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Shop picker of the gem tab: regions on the left, every region's shops under a region header on
 * the right. A tap on a region scrolls the shops to it, scrolling the shops marks their region,
 * and a tap on a shop hands the shop's id to the OnItemClickListener. The shops
 * (Jewellery/GetShopEmerald, first page) load the first time the picker is shown.
 */
public class LianDonRV extends LinearLayout {

    private final List<String> regions = new ArrayList<>();
    /**
     * Entry r is the index in rows of region r's header. The values rise with r, which the scroll
     * listener's backward search depends on.
     */
    private final List<Integer> headerPositions = new ArrayList<>();
    private final List<ScrollBean> rows = new ArrayList<>();
    /** Shop id per right-hand row; null for header rows. */
    private final List<String> shopIds = new ArrayList<>();
    private final RecyclerView leftRv;
    private final ScrollRightAdapter rightAdapter;
    private final LinearLayoutManager rightManager;
    /**
     * Index into regions of the highlighted region; 0 until something changes it.
     */
    private int selected;
    private boolean loaded;
    private OnItemClickListener onItemClickListener;

    public LianDonRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        leftRv = new RecyclerView(context);
        leftRv.setLayoutManager(new LinearLayoutManager(context));
        leftRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                // Each region row is 48 dp tall.
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (48 * getResources().getDisplayMetrics().density)));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                TextView tv = (TextView) holder.itemView;
                tv.setText(regions.get(position));
                // The selected region is drawn white with orange text, to blend into the white
                // shop list; the others are drawn grey.
                tv.setBackgroundColor(position == selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
                tv.setTextColor(position == selected ? Color.parseColor("#FF5D38") : Color.parseColor("#333333"));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than taken from the bind, so it
                        // stays correct when rows shift.
                        select(holder.getAdapterPosition());
                        // Offset 0 puts the region's header at the top of the shop list. For
                        // example, a region whose header is row 4 scrolls to row 4.
                        rightManager.scrollToPositionWithOffset(headerPositions.get(selected), 0);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return regions.size();
            }
        });
        RecyclerView rightRv = new RecyclerView(context);
        rightManager = new LinearLayoutManager(context);
        rightRv.setLayoutManager(rightManager);
        rightAdapter = new ScrollRightAdapter(R.layout.liandon_right_item, R.layout.liandon_right_title, rows);
        rightAdapter.setOnItemChildClickListener(new BaseSectionQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseSectionQuickAdapter adapter, View view, int position) {
                if (onItemClickListener != null) {
                    // position indexes shopIds, so for a header row the listener receives null.
                    onItemClickListener.onItemClick(shopIds.get(position));
                }
            }
        });
        rightRv.setAdapter(rightAdapter);
        rightRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Looks for the last header at or before the first visible row.
                int first = rightManager.findFirstVisibleItemPosition();
                int region = headerPositions.size() - 1;
                // Example: headers at rows 0, 4 and 9, with row 6 first visible. region starts at
                // 2; row 9 is past 6, so it drops to 1; row 4 is not past 6, so it stops and
                // region 1 is marked. The loop stops at 0 without checking that header.
                while (region > 0 && headerPositions.get(region) > first) {
                    region--;
                }
                // first is -1 when the list is empty. Selecting only on a change avoids redrawing
                // the left list on every scroll step.
                if (first >= 0 && region != selected) {
                    select(region);
                }
            }
        });
        // The left and right lists share the width in the ratio 1:3.
        addView(leftRv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightRv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Loading waits until the picker is first shown, not until it is built. Until a response
        // arrives, each further show sends another request, because loaded is still false.
        if (visibility == VISIBLE && !loaded) {
            loadShops();
        }
    }

    private void select(int region) {
        selected = region;
        leftRv.getAdapter().notifyDataSetChanged();
    }

    private void loadShops() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("versions", "5.30");
        map.put("nowPage", "1");
        map.put("search", "");
        RequestParams params = new RequestParams(map);
        // key is computed from the three entries in map before it is added to params, so the key
        // itself is not part of what is encrypted.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, false, false), "GetShopEmerald"));
        new AsyncHttpClient().post("https://m.jewelry-app.example/Jewellery/GetShopEmerald", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Any other status leaves loaded false and the lists unchanged; no onFailure is
                // overridden, so an HTTP failure changes nothing either.
                if ("1001".equals(response.optString("status"))) {
                    loaded = true;
                    show(JSON.parseArray(response.optString("data"), PhysicalStoreInfo.class));
                }
            }
        });
    }

    /** Groups the shops by region, keeping the order in which the regions first appear. */
    private void show(List<PhysicalStoreInfo> shops) {
        // For example, shops in regions A, B, A become A with two shops, followed by B.
        Map<String, List<PhysicalStoreInfo>> byRegion = new LinkedHashMap<String, List<PhysicalStoreInfo>>();
        for (PhysicalStoreInfo shop : shops) {
            if (!byRegion.containsKey(shop.getRegion())) {
                byRegion.put(shop.getRegion(), new ArrayList<PhysicalStoreInfo>());
            }
            byRegion.get(shop.getRegion()).add(shop);
        }
        // All four lists are cleared and refilled in one pass, so their indexes stay aligned.
        regions.clear();
        headerPositions.clear();
        rows.clear();
        shopIds.clear();
        for (Map.Entry<String, List<PhysicalStoreInfo>> e : byRegion.entrySet()) {
            regions.add(e.getKey());
            // The header's index is recorded before its row is added. For example, A with 2 shops,
            // then B: A's header is row 0, its shops rows 1 and 2, and B's header row 3.
            headerPositions.add(rows.size());
            rows.add(new ScrollBean(true, e.getKey()));
            // The null entry keeps shopIds the same length as rows.
            shopIds.add(null);
            for (PhysicalStoreInfo shop : e.getValue()) {
                rows.add(new ScrollBean(new ScrollBean.ScrollItemBean(shop.getCname(), shop.getAddress())));
                shopIds.add(shop.getId());
            }
        }
        rightAdapter.clearList();
        // select(0) highlights the first region and redraws the left list, which is how the new
        // regions appear there.
        select(0);
        rightAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(String shopId);
    }
}
