/*
 * Binds a list of GoodProduct records to RecyclerView rows inflated from goldproduct_item, filling
 * name, total weight, cycle text, picture and two prices. Both prices come from initGoldPrice,
 * which multiplies the item's own gold price by its gram figures through ArithmeticUtil.mulStr.
 * The full bind and the payload bind share that one price path. A bind with a non-empty payload
 * list reruns only the price step, so a caller can refresh prices with a payload notification
 * without rebinding the text or reloading the image.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.entity.GoodProduct;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.view.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 产品列表适配器
 */

public class PdtListAdapter extends RecyclerView.Adapter<PdtListAdapter.ViewHolder> {
    private Context context;
    private List<GoodProduct> data;
    /**
     * Shared by all rows and overwritten with the bound item's gold price at the start of every
     * initGoldPrice call, so after a bind it holds the last bound row's price.
     */
    private String goldPrice = "270";
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The gold_list_default drawable covers loading, an empty URI and a failed load; bitmaps are
     * decoded as RGB_565, scaled exactly to the view, and cached on disk but not in memory.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.gold_list_default).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
            .showImageOnLoading(R.drawable.gold_list_default)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.gold_list_default).build();

    public PdtListAdapter(Context context, List<GoodProduct> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goldproduct_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    /**
     * The payload contents are never read: an empty list means a full bind, and any non-empty list
     * only recalculates and shows the two prices, leaving name, weight, cycle and image as they
     * were.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payLoads) {
        if (payLoads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            initGoldPrice(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        initGoldPrice(viewHolder, position);
        viewHolder.pName.setText(data.get(position).getProductname());
        // The total gram value gets a g suffix, so 10 is shown as 10g.
        viewHolder.pGram.setText(data.get(position).getProduct_total_ke() + "g");
        viewHolder.pDay.setText(data.get(position).getProduct_zhouqi());

        imageLoader.displayImage(data
                        .get(position)
                        .getProduct_big_pic()
                , viewHolder.imageView, option);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both prices pass a scale argument of 2. With gold price 270, total grams 10 and product
     * grams 8, the original price is 270 × 10 = 2700 and the buy price is 270 × 8 = 2160, each
     * shown after a ￥ sign.
     */
    private void initGoldPrice(ViewHolder viewHolder, int position) {
        goldPrice = data.get(position).getGold_price();
        String orignalPrice = ArithmeticUtil.mulStr(goldPrice, data.get(position)
                .getProduct_total_ke(), 2);
        String buyPrice = ArithmeticUtil.mulStr(goldPrice, data.get(position)
                .getProduct_ke(), 2);
        //判断是否显示原价
        if ("true".equals(data.get(position).getIs_show_yuanjia())) {
            viewHolder.orignalMoney.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orignalMoney.setVisibility(View.GONE);
        }
        // The original price text is set whether or not the flag, which must be exactly the string
        // true, made the view visible.
        viewHolder.orignalMoney.setText("￥" + orignalPrice);
        viewHolder.buyMoney.setText("￥" + buyPrice);
    }


    /**
     * Finds each row's views once at creation so every later bind reuses them; the original-price
     * view is cast to MyTextView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView pName;
        private TextView pGram;
        private TextView pDay;
        private MyTextView orignalMoney;
        private TextView buyMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.gold_product_image);
            pName = (TextView) itemView.findViewById(R.id.gold_product_name);
            pGram = (TextView) itemView.findViewById(R.id.gold_product_gram);
            pDay = (TextView) itemView.findViewById(R.id.gold_product_day);
            orignalMoney = (MyTextView) itemView.findViewById(R.id.buy_orignal_money);
            buyMoney = (TextView) itemView.findViewById(R.id.buy_money);

        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
