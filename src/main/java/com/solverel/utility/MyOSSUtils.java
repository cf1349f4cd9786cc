package com.solverel.utility;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.FileEntity;

/**
 * Uploads user photos to the photo storage. The file is POSTed as the request body to the storage
 * address plus its object name; that address is the picture's URL afterwards.
 */
public class MyOSSUtils {

    private static final String STORAGE_URL = "https://pic.app.example/upload/";
    private static MyOSSUtils instance;

    public interface OssUpCallback {
        void successImg(String img_url);

        void successVideo(String video_url);

        void inProgress(long progress, long zong);

        void failImg(String status, String message);
    }

    public static MyOSSUtils getInstance() {
        if (instance == null) {
            instance = new MyOSSUtils();
        }
        return instance;
    }

    /**
     * @param name      object name, e.g. user_img/pick_up_goods/0….jpg
     * @param localFile path of the picture on the device
     */
    public void upImage(Context context, final OssUpCallback callback, String name, String localFile) {
        final String url = STORAGE_URL + name;
        new AsyncHttpClient().post(context, url, new FileEntity(new File(localFile)), "application/octet-stream",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        callback.successImg(url);
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        callback.inProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e("MyOSSUtils", "upload failed: " + url, error);
                        callback.failImg(String.valueOf(statusCode), "网络不给力，请重试。");
                    }
                });
    }
}
