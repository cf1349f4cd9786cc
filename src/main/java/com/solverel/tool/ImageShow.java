package com.solverel.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Loads image URLs into ImageViews with universal-image-loader. The bitmap-list variants collect
 * the loaded bitmaps so the screen can free them in onDestroy with cleanBitmapList.
 */
public class ImageShow {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options, final List<Bitmap> bitmapList) {
        imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (bitmapList != null && loadedImage != null) {
                    bitmapList.add(loadedImage);
                }
            }
        });
    }

    /**
     * isAllow tells whether storage access was granted; without it nothing is cached on disk.
     */
    public void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options, boolean isAllow) {
        if (!isAllow) {
            options = new DisplayImageOptions.Builder().cloneFrom(options).cacheOnDisk(false).build();
        }
        imageLoader.displayImage(url, imageView, options);
    }

    /** Recycles the collected bitmaps and empties the list; the memory cache is dropped with them. */
    public void cleanBitmapList(List<Bitmap> bitmapList) {
        if (bitmapList == null) {
            return;
        }
        for (Bitmap bitmap : bitmapList) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapList.clear();
        imageLoader.clearMemoryCache();
    }
}
