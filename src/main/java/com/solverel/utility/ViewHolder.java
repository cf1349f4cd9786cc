/*
 * Caches the child views of one adapter row and offers chained setters that fill them. get()
 * either inflates a new row and tags it with a fresh holder, or recovers the holder from a
 * recycled row's tag and updates its position. getView resolves each id through findViewById once
 * and serves later lookups from a SparseArray keyed by id. Each setter returns the holder so calls
 * can be chained, and the shared ImageLoader options apply to every image set through it.
 */
package com.solverel.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;
    // 统一一个图片加载imageLoader
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shows the loading drawable for an empty URI, scales exactly, caches in memory and decodes as
     * RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private OnItemViewClickListener mItemViewClickListener;

    public interface OnItemViewClickListener {
        void onChildViewClick(int position);
    }

    public ViewHolder(Context context, ViewGroup parent, int layoutoutId, int position) {

        mPosition = position;
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutoutId, parent, false);
        // The tag lets get() recover this holder when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Precondition: a recycled row must have come from this class, since a missing or
            // foreign tag fails at the cast or at the field write.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The recycled row now shows a different item, so the stored position is replaced;
            // click callbacks read it later.
            holder.mPosition = position;
            return holder;
        }
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the actual view, otherwise a
        // ClassCastException appears at the caller's assignment.
        return (T) view;
    }

    /**
     * 获取item的converView
     */
    public View getConverView() {

        return mConvertView;
    }

    /**
     * text 文本
     *
     * @param color  字体颜色
     */
    public ViewHolder setText(int viewId, String text, String color) {

        TextView tv = getView(viewId);
        tv.setText(text);
        // An empty colour leaves the current text colour; any other value must be in a format
        // Color.parseColor accepts, such as "#333333".
        if (!"".equals(color)) {
            tv.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public ViewHolder setTextBackGround(int viewId, int backImage, String text, String color) {

        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setBackgroundResource(backImage);
        if (!"".equals(color)) {
            tv.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public ViewHolder setText(int viewId, String text) {

        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * ITEM监听事件
     */
    public ViewHolder setOnClickListener(int viewId, OnItemViewClickListener mClickListener) {
        mItemViewClickListener = mClickListener;
        View btn = getView(viewId);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // mPosition is read at click time, so after recycling the callback reports the
                // item the row currently shows.
                mItemViewClickListener.onChildViewClick(mPosition);
            }
        });
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {

        ImageView ivIcon = getView(viewId);

        // The loader fills the ImageView asynchronously; the call returns before the image
        // appears.
        imageLoader.displayImage(url, ivIcon, options);
        return this;

    }

    public ViewHolder setViewVisible(int viewId, boolean isVisiable) {
        View tv = getView(viewId);
        if (isVisiable) {
            tv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the view but keeps its layout space.
            tv.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    public ViewHolder setViewGone(int viewId, boolean isGone) {
        View tv = getView(viewId);
        if (isGone) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        return this;
    }

    public ViewHolder setItemEnable(int viewId, int resourceId) {
        TextView tv = getView(viewId);
        tv.setBackgroundResource(resourceId);
        return this;
    }
}
