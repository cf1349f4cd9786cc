/*
 * Shows a full-screen share popup for a purchase's share link, then shares it through the Umeng
 * SDK to WeChat, Moments, QQ or Qzone, or copies it. The constructor stores the activity and both
 * flags, and when the PurchaseInfo is non-null also its title, text and URL. showDefineDialog
 * builds and shows the popup and creates the share listener. Taps go to shareClickListener, which
 * calls addPlatform with the stored values and dismisses the popup. showDefineDialog must run
 * before any click, since it creates both popupWindow and mShareListener.
 */
package com.solverel.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.solverel.R;
import com.solverel.entity.PurchaseInfo;
import com.solverel.jpush.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class ShareService {

    private PopupWindow popupWindow;
    private String url;

    private String shareTitle;
    private String shareCon;


    /**
     * Kept so the copy action can read the share URL from it again instead of using the url field.
     */
    private PurchaseInfo redInfo;
    /**
     * The default is always overwritten by the constructor, so a null Is_Qq ends up matching
     * neither branch in showDefineDialog.
     */
    private String isAll = "1";
    public ShareService(Activity activity, PurchaseInfo redInfo, String Is_Qq,String isDefine) {
        sActivity = activity;
        this.redInfo = redInfo;
        isAll = Is_Qq;
        this.isDefine = isDefine;
        // With a null redInfo, the title, text and url stay null and are shared as such.
        if(redInfo!=null){
            shareTitle = redInfo.getTitle_share();
            shareCon = redInfo.getComments_share();
            url = redInfo.getUrl_share();
        }
    }

    /**
     * The initializer runs before the constructor body, so the constructor's argument wins. Any
     * value other than "1" selects define_shareboard_all.
     */
    private String isDefine ="1";//为1时使用define_shareboard布局

    /**
     * 弹出分享页面
     */
    public void showDefineDialog(){
        // A fresh listener is created on each showing, so mShareListener is null until the first
        // call.
        mShareListener = new CustomShareListener(sActivity);
        View popupWindowView = null;
        if("1".equals(isDefine)){
            popupWindowView = ((LayoutInflater) sActivity.getSystemService(
                    sActivity.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.define_shareboard, null);
        }else{
            popupWindowView = ((LayoutInflater) sActivity.getSystemService(
                    sActivity.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.define_shareboard_all, null);
        }
        // Both layouts must contain every id looked up here. A missing one gives null, and the
        // later setVisibility or setOnClickListener call throws.
        LinearLayout weiChate =(LinearLayout)popupWindowView.findViewById(R.id.weichat_share_all);
        LinearLayout wxCircle =(LinearLayout)popupWindowView.findViewById(R.id.weicircle_share_all);
        LinearLayout qq =(LinearLayout)popupWindowView.findViewById(R.id.qq_share_all);
        LinearLayout qZone =(LinearLayout)popupWindowView.findViewById(R.id.qzone_share_all);
        LinearLayout mCopyUrl =(LinearLayout)popupWindowView.findViewById(R.id.copy_share_all);
        LinearLayout llss = (LinearLayout) popupWindowView.findViewById(R.id.llss_all);
        LinearLayout mQQlay =(LinearLayout)popupWindowView.findViewById(R.id.qq_shareall);
        LinearLayout mQZONElay = (LinearLayout)popupWindowView.findViewById(R.id.qzone_shareall);
        // The close id differs from the one MyObject uses, and the switch below matches this id.
        RelativeLayout mBackGround =(RelativeLayout)popupWindowView.findViewById(R.id.purchase_close_share);


        // Example: "2" reveals QQ, Qzone, copy and the bottom row and wires them. "1" hides them.
        // Other values change nothing and wire no QQ items.
        if("2".equals(isAll)){
            //添加QQ分享
            mQQlay.setVisibility(View.VISIBLE);
            mQZONElay.setVisibility(View.VISIBLE);
            mCopyUrl.setVisibility(View.VISIBLE);
            llss.setVisibility(View.VISIBLE);
            qq.setOnClickListener(shareClickListener);
            qZone.setOnClickListener(shareClickListener);
            mCopyUrl.setOnClickListener(shareClickListener);
        }else if("1".equals(isAll)){
            //不添加QQ分享
            mQQlay.setVisibility(View.GONE);
            mQZONElay.setVisibility(View.GONE);
            mCopyUrl.setVisibility(View.GONE);
            llss.setVisibility(View.GONE);
        }
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 设置背景与动画效果

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.setOutsideTouchable(true);
        mBackGround.setOnClickListener(shareClickListener);
        weiChate.setOnClickListener(shareClickListener);
        wxCircle.setOnClickListener(shareClickListener);

        // 居中显示
        popupWindow.showAtLocation(sActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private UMShareListener mShareListener;


    /**
     * The share SDK reports the outcome of the web share to mShareListener. The thumbnail is
     * always the bundled share_icon.
     */
    private void addPlatform (SHARE_MEDIA umShareMedia){

        UMWeb web1 = new UMWeb(url);
        web1.setTitle(shareTitle);//标题
        web1.setDescription(shareCon);//描述
        UMImage image = new UMImage(sActivity, R.drawable.share_icon);
        web1.setThumb(image);  //本地缩略图
        new ShareAction(sActivity).setPlatform(umShareMedia).setCallback(mShareListener).withMedia(web1).share();

    }

    @Nullable
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        /**
         * 分享的点击事件
         * @param v
         */
        @Override
        public void onClick(View v) {
            // The share cases start a share and dismiss. Close only dismisses. Copy writes to the
            // clipboard and dismisses.
            switch (v.getId()) {
                case R.id.weichat_share_all:
                    addPlatform(SHARE_MEDIA.WEIXIN);
                    popupWindow.dismiss();
                    break;
                case R.id.weicircle_share_all:
                    addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    popupWindow.dismiss();
                    break;
                case R.id.purchase_close_share:
                    popupWindow.dismiss();
                    break;
                case R.id.qq_share_all:
                    addPlatform(SHARE_MEDIA.QQ);
                    popupWindow.dismiss();
                    break;
                case R.id.qzone_share_all:
                    addPlatform(SHARE_MEDIA.QZONE);
                    popupWindow.dismiss();
                    break;
                case R.id.copy_share_all:
                    ClipboardManager clip = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // If redInfo is null or its URL is empty, the clipboard is left untouched, yet
                    // the copied toast still appears.
                    if(redInfo!=null){
                        if(!ExampleUtil.isEmpty(redInfo.getUrl_share())){
                            clip.setText(redInfo.getUrl_share());
                        }
                    }
                    ToastHelper.showCenterToast("已复制到剪贴板");
                    popupWindow.dismiss();
                    break;

                default:
                    break;

            }

        }
    };

    /**
     * Set in the constructor and used for inflating, system services and every ShareAction, held
     * strongly.
     */
    private Activity sActivity;
    /**
     * All callbacks are empty, and the activity is held through a weak reference so the SDK's hold
     * on the listener does not pin it.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }
}
