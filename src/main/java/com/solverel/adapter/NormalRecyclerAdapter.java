/*
 * Feeds an endlessly scrolling banner. getItemCount reports Integer.MAX_VALUE, and each adapter
 * position is mapped onto the real list with position % list.size(), so the entries repeat in a
 * loop. Each row shows the product name and a picture loaded through ImageShow, falling back to a
 * default drawable when the URL is empty. Taps report the wrapped index to the
 * OnBannerItemClickListener given at construction.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.entity.GemstoneEntry;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ImageShow;
import com.solverel.utility.DensityUtil;
import com.solverel.view.AutoImageView;
import com.solverel.view.RecyclerViewBannerBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NormalRecyclerAdapter extends RecyclerView.Adapter<NormalRecyclerAdapter.NormalHolder> {
    private List<GemstoneEntry> list;

    /**
     * The same default drawable covers both an empty URI and the time while the picture is
     * loading.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.genstone_defought)
            .showImageOnLoading(R.drawable.genstone_defought)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private ImageShow imageShow = new ImageShow();

    private RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener;

    private Context context;

    public NormalRecyclerAdapter(Context context, List<GemstoneEntry> list, RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener) {
        this.context = context;
        this.list = list;
        //初始化Banner Item 监听器
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are dropped; the holder
        // sets its own params on the container.
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.hot_on_sale_item_layout, null));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        // Stops early on a null or empty list, because the modulo below would divide by zero; the
        // row keeps its previous content.
        if (list == null || list.isEmpty()) return;

        // With five entries, adapter position 12 binds list index 12 % 5 = 2.
        GemstoneEntry itemBean = list.get(position % list.size());
        holder.productName.setText(itemBean.getEmerald_name());
        if (!ExampleUtil.isEmpty(itemBean.getEmerald_url_pic_list())) {
            imageShow.displayImage(context,itemBean.getEmerald_url_pic_list(), holder.imageView, options,true);
        } else {
            holder.imageView.setImageResource(R.drawable.genstone_defought);
        }

        //条目点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // The wrapped index is recomputed at click time using the list's current size.
                    onBannerItemClickListener.onItemClick(position % list.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An effectively unbounded count lets the user keep scrolling while the modulo mapping
        // repeats the real entries.
        return Integer.MAX_VALUE;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        LinearLayout bannerItem;
        TextView productName;
        AutoImageView imageView;

        NormalHolder(View itemView) {
            super(itemView);
            bannerItem = (LinearLayout) itemView.findViewById(R.id.hot_line_container);
            productName = (TextView) itemView.findViewById(R.id.gemston_name);
            imageView = (AutoImageView) itemView.findViewById(R.id.gemston_image);
            //左右边距：(屏幕宽度 - 320dp) / 4
            int displayWidth = DensityUtil.getScreenWidth(context);
            int imgWidth = (displayWidth - DensityUtil.dip2px(context, 320)) / 4;
            // WRAP_CONTENT wide and MATCH_PARENT tall, with the computed side margins, applied to
            // the hot_line_container view.
            RecyclerView.LayoutParams layoutParams_container = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);//建立布局参数
            layoutParams_container.setMargins(imgWidth, 0, imgWidth, 0);
            bannerItem.setLayoutParams(layoutParams_container);
        }
    }
}
