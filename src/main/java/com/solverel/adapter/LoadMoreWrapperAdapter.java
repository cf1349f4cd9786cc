/*
 * Renders gemstone listings in a RecyclerView, one gem_stone_item row per GemstoneEntry. Each row
 * gets a status badge, name, description, market price text, an optional store price, the shop
 * name and a picture. Pictures go through the supplied ImageShow together with a shared options
 * object and the caller's bitmap list, which the adapter only passes along. The item count equals
 * the data list size, and the list is read by reference, so the caller owns updates and change
 * notifications.
 */
package com.solverel.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.entity.GemstoneEntry;
import com.solverel.tool.ImageShow;
import com.solverel.tool.StringUtils;
import com.solverel.view.AutoImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LoadMoreWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageShow imageShow;
    private List<Bitmap> bitmaps;
    private List<GemstoneEntry> dataList;

    /**
     * Options shared by every row: a placeholder drawable for an empty picture URI, exact scaling,
     * in-memory caching and RGB_565 bitmaps, which take two bytes per pixel instead of four.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.loading)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public LoadMoreWrapperAdapter(ImageShow imageShow, List<Bitmap> bitmap, List<GemstoneEntry> dataList) {
        this.bitmaps = bitmap;
        this.imageShow = imageShow;
        this.dataList = dataList;
    }

    //View类型
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gem_stone_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    //绑定View
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
        //非空
        if (dataList.size() != 0) {
            GemstoneEntry gemstoneEntry = dataList.get(position);
            // 状态 2：已售出 3：已预订
            String emeraldStatus = gemstoneEntry.getEmerald_status();
            // Rows are recycled, so every branch sets the badge visibility explicitly; otherwise a
            // reused row could keep an earlier item's badge. Status "2" and "3" each show white
            // text on their own background drawable. Any other value uses INVISIBLE rather than
            // GONE, so the badge keeps its space and the row layout does not shift.
            if (emeraldStatus.equals("2")) {
                emeraldStatus = "已售出";
                recyclerViewHolder.tvStatus.setVisibility(View.VISIBLE);
                recyclerViewHolder.tvStatus.setBackgroundResource(R.drawable.product_sale_item_bg);
                recyclerViewHolder.tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                recyclerViewHolder.tvStatus.setText(emeraldStatus);
            } else if (emeraldStatus.equals("3")) {
                emeraldStatus = "已预订";
                recyclerViewHolder.tvStatus.setVisibility(View.VISIBLE);
                recyclerViewHolder.tvStatus.setText(emeraldStatus);
                recyclerViewHolder.tvStatus.setBackgroundResource(R.drawable.product_star_item_bg);
                recyclerViewHolder.tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                recyclerViewHolder.tvStatus.setVisibility(View.INVISIBLE);
            }

            recyclerViewHolder.tvName.setText(gemstoneEntry.getEmerald_name());

            String replaceContnet = StringUtils.replaceBlank(gemstoneEntry.getEmerald_desc());
            recyclerViewHolder.tvComments.setText(replaceContnet);

            recyclerViewHolder.tvMony.setText(gemstoneEntry.getEmerald_money_desc());
            //本店价格
            Float discountPrice = Float.valueOf(gemstoneEntry.getEmerald_money_original());
            if (discountPrice > 0) {
                recyclerViewHolder.orignalLay.setVisibility(View.VISIBLE);
                recyclerViewHolder.tvOrignalPrice.setText("￥" + gemstoneEntry.getEmerald_money_original());
            } else {
                recyclerViewHolder.orignalLay.setVisibility(View.GONE);
            }
            recyclerViewHolder.tvShopName.setText(gemstoneEntry.getGold_shop_array().cname); //档口名称
            imageShow.displayImage(gemstoneEntry.getEmerald_url_pic_list(), recyclerViewHolder.image, options, bitmaps);  //产品图片

        }
    }

    /**
     * Looks up each child view once, when the holder is created, so later binds reuse these
     * references instead of searching the view tree again.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;        //状态
        TextView tvName;            //产品名
        TextView tvShopName;        //商行名称
        TextView tvComments;        //评估
        TextView tvMony;            //市场价
        TextView tvOrignalPrice; //本店价格
        LinearLayout orignalLay;
        AutoImageView image;            //产品图片

        RecyclerViewHolder(View v) {
            super(v);
            tvStatus = (TextView) v.findViewById(R.id.emerald_product_status);
            tvName = (TextView) v.findViewById(R.id.emerald_product_name);
            tvShopName = (TextView) v.findViewById(R.id.emerald_gold_shop_id);
            tvComments = (TextView) v.findViewById(R.id.emerald_commennts);
            tvMony = (TextView) v.findViewById(R.id.emerald_money_value);
            orignalLay = (LinearLayout) v.findViewById(R.id.orignal_lay);
            tvOrignalPrice = (TextView) v.findViewById(R.id.emeraldprice_orignal);
            image = (AutoImageView) v.findViewById(R.id.emerald_url_pic_list);
        }
    }


    @Override
    public int getItemCount() {
        //返回RecyclerView选项总个数
        return dataList.size();
    }
}
