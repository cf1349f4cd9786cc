/*
 * Exposes methods to JavaScript in a WebView page so the page can open app screens, show toasts
 * and open a share panel. Navigation methods build an Intent on the held activity and start it.
 * Many also finish that activity, and some first call AppManager.finishOtherActivity with its
 * class. Sharing runs from inviteFri or inviteFriAll into addShareBoard, which stores the URL,
 * title and text in fields and shows a full-screen popup. A tap in the popup reaches
 * shareClickListener, which shares those stored values through addPlatform or copies the URL, then
 * dismisses the popup.
 */
package com.solverel.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.login.FrogetPayPwdActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.login.RegisteredActivity;
import com.solverel.activity.safebox.SafeDepositBoxActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.UserCoupon;
import com.solverel.jpush.AppManager;
import com.solverel.utility.CustomDialogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class MyObject {
	/**
	 * Every intent, popup, system service lookup and share action uses this activity, held
	 * strongly for the object's lifetime.
	 */
	private Activity activity;
	public MyObject(Activity activity){
		this.activity = activity;
	};

	/**
	 * The product id argument is not read; the method ends in the same product-tab jump as the
	 * list methods.
	 */
	@JavascriptInterface
	public void showTips(String prroducstId){
		AppManager.getInstance().finishOtherActivity(activity.getClass());
		jumpToGoldBuy();
	};
	@JavascriptInterface
	public void RegularLst(){
		jumpToGoldBuy();
	}

	/**
	 * The title is not read; this behaves exactly like RegularLst.
	 */
	@JavascriptInterface
	public void RegularNLst(String title){
		jumpToGoldBuy();
	}
	/**
	 * Finishing the current activity after starting registration means Back does not return to
	 * this web page.
	 */
	@JavascriptInterface
	public void appLogin(){
		Intent intent = new Intent(activity,RegisteredActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	@JavascriptInterface
	public void appBindCard(){
		Intent intent = new Intent(activity,BindCardActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	@JavascriptInterface
	public void useCouponToBuy(String coupon){
		// If the string is not valid JSON, fastjson throws here and the jump below never runs.
		UserCoupon coupon1 = JSON.parseObject(coupon, UserCoupon.class);
		jumpToGoldBuy();
	}
	@JavascriptInterface
	public void appTrueLogin(){
		Intent intent = new Intent(activity,LoginPwdActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	@JavascriptInterface
	public void inviteFri(String shareurls,String sharetitles,String sharecomms){
		// Only this method creates mShareListener, so inviteFriAll shares with whatever listener
		// inviteFri last stored.
		mShareListener = new CustomShareListener(activity);
		// Passing "1" hides the QQ, Qzone and copy rows, leaving only the WeChat and Moments
		// items. Note the argument order is reversed relative to this method's parameters.
		addShareBoard("1",sharecomms,sharetitles,shareurls);
	}

	/**
	 * 点击完成时进入的分享页面
	 * @param shareurls
	 * @param sharetitles
	 * @param sharecomms
	 * @param Is_QQ  是否加入QQ分享
	 */
	@JavascriptInterface
	public void inviteFriAll(String shareurls,String sharetitles,String sharecomms,String Is_QQ){
		// "2" adds the QQ, Qzone and copy items; a value other than "1" or "2" leaves the layout's
		// default visibility and wires no QQ listeners.
		addShareBoard(Is_QQ,sharecomms,sharetitles,shareurls);
	}
	@JavascriptInterface
	public void goList(){
		AppManager.getInstance().finishOtherActivity(activity.getClass());
		Intent intent = new Intent(activity, MainActivity.class);
		// MainActivity receives the extras in and sell. Here sell is "gem"; MyAssets sends "sell"
		// and jumpToGoldBuy sends "product".
		intent.putExtra("in","in");
		intent.putExtra("sell","gem");
		activity.startActivity(intent);
		activity.finish();
	}
	@JavascriptInterface
	public void wjPaypwd(){
		// Unlike the login methods, this does not finish the current activity, so Back returns to
		// the page.
		Intent intent = new Intent(activity,FrogetPayPwdActivity.class);
		activity.startActivity(intent);
	}
	@JavascriptInterface
	public void setPaypwd(){
		// Only shows a toast; no screen is opened.
		ToastHelper.showCenterToast("请先设置支付密码");
	}
	@JavascriptInterface
	public void recharge(){
		ToastHelper.showCenterToast("余额不足，请先充值");
	}
	@JavascriptInterface
	public void MyAssets(){
		AppManager.getInstance().finishOtherActivity(activity.getClass());
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("in","in");
		intent.putExtra("sell","sell");
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 异地单点登录时，点击登录时候调用的方法
	 */
	@JavascriptInterface
	public void deviceQuit() {
		// The current state is cleared first, then appTrueLogin opens password login and finishes
		// this activity.
		CustomDialogUtils.exitCurrentState(activity);
		appTrueLogin();
	}

	/**
	 * 进入保险箱页面时候调用
	 */
	@JavascriptInterface
	public void linkBG(){
		// The current activity stays open underneath, so Back returns to the page.
		Intent intent=new Intent(activity,SafeDepositBoxActivity.class);
		activity.startActivity(intent);
	}
	@JavascriptInterface
	public void hjmx(String url){
		Intent intent=new Intent(activity, ConsultWebViewActivity.class);
		// The URL comes straight from the page. It is passed as content_url with a fixed title and
		// a load value of "5".
		intent.putExtra("load","5");
		intent.putExtra("title","获奖明细");
		intent.putExtra("content_url",url);
		activity.startActivity(intent);
	}
	/**
	 * Shared target of showTips, RegularLst, RegularNLst and useCouponToBuy. It opens MainActivity
	 * with sell set to "product" and finishes the current activity.
	 */
	private void jumpToGoldBuy() {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("sell", "product");
		intent.putExtra("in", "in");
		activity.startActivity(intent);
		activity.finish();
	}
	private UMShareListener mShareListener;

	/**
	 * Replaced on every addShareBoard call; the click listener always dismisses the most recent
	 * instance.
	 */
	private PopupWindow popupWindow;

	/**
	 * These fields are written when a board opens and read only at click time, so a newer board
	 * overwrites what an older one would share.
	 */
	private String addurl;
	private String addcontent;
	private String addtitle;
	/**
	 * 打开状态时显示想要呈现的界面
	 * @param share_url
	 * @param share_comm
	 * @param share_title
	 */
	private void addShareBoard(String Is_Qq,String share_comm,String share_title,String share_url){
		// The values are stored before the popup is shown, so any click already sees the new URL,
		// text and title.
		addurl = share_url;
		addcontent = share_comm;
		addtitle = share_title;

		View popupWindowView = ((LayoutInflater) activity.getSystemService(
				activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.define_shareboard_all, null);
		LinearLayout weiChate =(LinearLayout)popupWindowView.findViewById(R.id.weichat_share_all);
		LinearLayout wxCircle =(LinearLayout)popupWindowView.findViewById(R.id.weicircle_share_all);
		RelativeLayout mBackGround =(RelativeLayout)popupWindowView.findViewById(R.id.purchase_close_share_all);
		LinearLayout qq =(LinearLayout)popupWindowView.findViewById(R.id.qq_share_all);
		LinearLayout qZone =(LinearLayout)popupWindowView.findViewById(R.id.qzone_share_all);
		LinearLayout mCopyUrl =(LinearLayout)popupWindowView.findViewById(R.id.copy_share_all);
		LinearLayout mQQlay =(LinearLayout)popupWindowView.findViewById(R.id.qq_shareall);
		LinearLayout mQZONElay = (LinearLayout)popupWindowView.findViewById(R.id.qzone_shareall);
		LinearLayout mBootom = (LinearLayout) popupWindowView.findViewById(R.id.llss_all);
		// Example: "2" shows all four extra rows and wires QQ, Qzone and copy. "1" hides them, and
		// their clicks never reach shareClickListener.
		if("2".equals(Is_Qq)){
			//添加QQ分享
			mQQlay.setVisibility(View.VISIBLE);
			mQZONElay.setVisibility(View.VISIBLE);
			mCopyUrl.setVisibility(View.VISIBLE);
			mBootom.setVisibility(View.VISIBLE);
			qq.setOnClickListener(shareClickListener);
			qZone.setOnClickListener(shareClickListener);
			mCopyUrl.setOnClickListener(shareClickListener);
		}else if("1".equals(Is_Qq)){
			//不添加QQ分享
			mQQlay.setVisibility(View.GONE);
			mQZONElay.setVisibility(View.GONE);
			mCopyUrl.setVisibility(View.GONE);
			mBootom.setVisibility(View.GONE);
		}
		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 设置背景与动画效果

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A background drawable is set so the popup can react to outside touches and Back on older
		// platform versions.
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setOutsideTouchable(true);
		// Close, WeChat and Moments are wired in every case, whatever the flag.
		mBackGround.setOnClickListener(shareClickListener);
		weiChate.setOnClickListener(shareClickListener);
		wxCircle.setOnClickListener(shareClickListener);
		// 居中显示
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);


	}

	/**
	 * Builds a web share from the stored URL, title and text with the bundled share_icon as
	 * thumbnail. The share SDK reports the outcome to mShareListener.
	 */
	private void addPlatform (SHARE_MEDIA umShareMedia){
		UMImage image = new UMImage(activity, R.drawable.share_icon);
		UMWeb web = new UMWeb(addurl);
		web.setTitle(addtitle);//标题
		web.setDescription(addcontent);//描述
		web.setThumb(image);  //本地缩略图
		new ShareAction(activity).setPlatform(umShareMedia).setCallback(mShareListener).withMedia(web).share();

	}

	private View.OnClickListener shareClickListener = new View.OnClickListener() {

		/**
		 * 分享的点击事件
		 * @param v
		 */
		@Override
		public void onClick(View v) {
			// Each share case starts the share and then dismisses the popup. The close case only
			// dismisses. Copy places addurl on the clipboard and shows a toast.
			switch (v.getId()) {
				case R.id.weichat_share_all:
					addPlatform(SHARE_MEDIA.WEIXIN);
					popupWindow.dismiss();
					break;
				case R.id.weicircle_share_all:
					addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
					popupWindow.dismiss();
					break;
				case R.id.purchase_close_share_all:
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
					ClipboardManager clip = (ClipboardManager) activity.
							getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(addurl);
					ToastHelper.showCenterToast("已复制到剪贴板");
					popupWindow.dismiss();
					break;

				default:
					break;

			}

		}
	};


	/**
	 * All four callbacks are empty. The activity is held only weakly, so the SDK keeping this
	 * listener does not keep the activity alive.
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
