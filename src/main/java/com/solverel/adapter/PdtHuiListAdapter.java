/*
 * Lists products in a RecyclerView, one gold_huiproduct_item row per ProductBean. Each row shows
 * the name, the processing fee prefixed with "￥" and a picture loaded through Universal Image
 * Loader. It also holds a GridView driven by a new HuiGoldGuiAdapter over that product's getKes()
 * data. The data list is held by reference, and the item count follows its size.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.entity.ProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PdtHuiListAdapter extends RecyclerView.Adapter<PdtHuiListAdapter.ViewHolder> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The same placeholder is used for an empty URL, while loading and on failure. Memory caching
     * is off and disk caching is on, so decoded bitmaps are not kept in memory and images are read
     * back from the disk cache on each bind.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.gold_list_default) //图片URL为空的时候显示的图片
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY) //图片特征缩放类型
            .cacheInMemory(false)                   //内存保存 false
            .showImageOnLoading(R.drawable.gold_list_default)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.gold_list_default)
            .build();
    private List<ProductBean> data;
    private Context context;

    public PdtHuiListAdapter(Context context, List<ProductBean> list) {
        this.context = context;
        data = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_huiproduct_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List payLoads) {
        if (payLoads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.pName.setText(data.get(position).getName());
        viewHolder.buyMoney.setText("￥" + data.get(position).getFee_jiagong());
        // A new HuiGoldGuiAdapter is built on every bind, so a recycled row's grid always shows
        // the product now at this position.
        HuiGoldGuiAdapter adapter = new HuiGoldGuiAdapter(context, data.get(position).getKes());
        viewHolder.gridView.setAdapter(adapter);
        // ImageLoader is the library's singleton; it loads the picture asynchronously into this
        // row's ImageView.
        imageLoader.displayImage(data.get(position).getUrl_for_desc(), viewHolder.imageView, option);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView pName;
        private TextView buyMoney;
        private GridView gridView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.goldhui_product_image);
            pName = (TextView) itemView.findViewById(R.id.goldhui_product_name);
            buyMoney = (TextView) itemView.findViewById(R.id.hui_buy_money);
            gridView = (GridView) itemView.findViewById(R.id.my_guige_grid);
        }
    }
}
