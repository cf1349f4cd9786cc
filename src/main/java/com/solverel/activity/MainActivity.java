/*
 * Hosts the main screen, where a bottom RadioGroup swaps one of four fragments into a single
 * container, and it also drives a home pop-up and an in-app APK update. onCreate runs init and
 * then initData, and then either checks a tab chosen by intent extras or asks for storage
 * permission. The MPermissions result comes back through MainActivity$$PermissionProxy to
 * requestSdcardSuccess or requestSdcardFailed. With isUpdate false, those handlers load
 * SolveRelFragment and ask the presenter for pop-up data, which arrives in onPopSuccess or
 * onPopFail; the tabs stay disabled until then. Tapping a type "0" pop-up sets isUpdate and
 * requests permission again, so a grant starts downFile, whose thread reports progress through
 * handler1 and ends in down, which calls update to check the signature and open the installer.
 */
package com.solverel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.solverel.R;
import com.solverel.activity.login.GestureVerifyActivity;
import com.solverel.basemvp.base.BaseMvpFragmentActivity;
import com.solverel.basemvp.contract.MainActivityContract;
import com.solverel.basemvp.presenter.MainPresenterImpl;
import com.solverel.entity.HomePageTips;
import com.solverel.entity.UserCoupon;
import com.solverel.fragment.GemFragment;
import com.solverel.fragment.SolveRelFragment;
import com.solverel.fragment.MyPropertyFragment;
import com.solverel.fragment.ProductListFragment;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.HomePageInterface;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.FestivalUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 主页面Activity
 */
public class MainActivity extends BaseMvpFragmentActivity<MainActivityContract.PopView, MainPresenterImpl> implements MainActivityContract.PopView {
    private static final int REQUECT_CODE_SDCARD = 208;
    /**
     * Static reference, assigned to the current activity in init.
     */
    public static MainActivity instance = null;

    //检查更新===========start=======================
    private String savePath = Environment.getExternalStorageDirectory().getPath() + "";
    /**
     * Written by the download thread after each chunk and read by handler1 on the main thread when
     * message 1 arrives.
     */
    private int progress;
    /**
     * The progress views and dialog are created anew in each downFile call, and handler1, down and
     * downFailed use them.
     */
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    private TextView mPro;
    /**
     * Set in onCreate to savePath plus AppUpdate.apk; downFile writes to this path and update
     * reads from it.
     */
    private String saveFileName = "";
    /**
     * Options for the pop-up picture: RGB_565 bitmaps, scaled exactly, cached both in memory and
     * on disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).build();

    /**
     * Decides what a storage permission result means. True after the type "0" pop-up image is
     * tapped, so a grant starts the download. False means the startup path that loads
     * SolveRelFragment.
     */
    private boolean isUpdate = false;

    //===========end=====================

    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled: it copies progress into the bar and the percent label. The
            // handler is created on the main thread, so the runnables that down and downFailed
            // post to it also run there.
            switch (msg.what) {
                case 1:
                    mProgress.setProgress(progress);
                    mPro.setText(progress + "%");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Set true in onResume and false in onPause; it is static, so it can be read without an
     * instance.
     */
    public static boolean isForeground = false;


    /**
     * Fetched in onCreate before init, so it is set by the time any setChecked call fires
     * checkedListener.
     */
    private FragmentManager fm;
    /**
     * Read in initData; an empty value makes initData call CustomDialogUtils.exitCurrentState and
     * reset the mine tab icon.
     */
    private String deviceId = "";
    View main;
    /**
     * Outcome of the last storage permission request. It is passed to SolveRelFragment and to
     * imageShow.displayImage.
     */
    private boolean isAllow = false;
    /**
     * Taken from logo.Login_() in initData; onResume calls DataProductWarnInfo only when it is
     * non-empty.
     */
    private String uid;
    private RadioButton mainButton, myButton, productButton, gemsButton;
    /**
     * Intent extra "sell"; onCreate only reads it when mail is null, and uses it to choose the
     * first tab.
     */
    private String sell;
    private String mail;
    /**
     * Intent extra "coupon", passed to GemFragment every time the gem tab is selected.
     */
    private UserCoupon userCoupon;
    private ImageShow imageShow;
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each check builds a new fragment and replaces whatever is in main_bottom_bar_vpBody.
            // commitAllowingStateLoss does not throw if the activity's state was already saved,
            // which commit would do.
            FragmentTransaction transaction = fm.beginTransaction();
            if (checkedId == R.id.main_bottom_bar_solverel) {
                SolveRelFragment solveRelFragment = new SolveRelFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAllow", isAllow);
                solveRelFragment.setArguments(bundle);
                transaction.replace(R.id.main_bottom_bar_vpBody, solveRelFragment);
            } else if (checkedId == R.id.main_bottom_bar_product) {
                // Leaving the home tab cancels any open pop-up and clears dialogtan, so the pop-up
                // does not stay over another page.
                if (dialogtan != null) {
                    dialogtan.cancel();
                    dialogtan = null;
                }
                ProductListFragment productListFragment = new ProductListFragment();
                Bundle bundle = new Bundle();
                // isDingzhi is read once and then reset to false, so only the switch that
                // turnToProduct starts passes true.
                bundle.putBoolean("isDingzhi", isDingzhi);
                productListFragment.setArguments(bundle);
                transaction.replace(R.id.main_bottom_bar_vpBody, productListFragment);
                isDingzhi = false;
            } else if (checkedId == R.id.main_bottom_bar_gemston) {
                if (dialogtan != null) {
                    dialogtan.cancel();
                    dialogtan = null;
                }
                GemFragment gemFragment = new GemFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("coupon", userCoupon);
                gemFragment.setArguments(bundle);
                transaction.replace(R.id.main_bottom_bar_vpBody, gemFragment);
            } else if (checkedId == R.id.main_bottom_bar_myself) {
                if (dialogtan != null) {
                    dialogtan.cancel();
                    dialogtan = null;
                }
                MyPropertyFragment myPropertyFragment = new MyPropertyFragment();
                transaction.replace(R.id.main_bottom_bar_vpBody, myPropertyFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenterImpl createPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored instance is handed to AppManager.finishActivity before super.onCreate runs.
        if (savedInstanceState != null){
            AppManager.getInstance().finishActivity(this);
        }

        super.onCreate(savedInstanceState);
        main = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(main);

        fm = getSupportFragmentManager();
        imageShow = new ImageShow();
        // Replaces the field's default path with the app's external files directory plus
        // golddownload/, so the APK ends up at golddownload/AppUpdate.apk inside it.
        savePath = this.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/golddownload/";

        saveFileName = savePath + "AppUpdate.apk";


        // init must run before initData, because initData uses myButton when deviceId is empty.
        init();
        initData();

        // mail takes priority over sell. "sell" and mail check the mine tab, "product" the product
        // tab and "gem" the gem tab, and each check fires checkedListener. Any other sell value
        // checks no tab and requests no permission, so no fragment is loaded. Permission, and with
        // it the pop-up request, is only asked for when both extras are null.
        if (mail != null) {
            myButton.setChecked(true);
        } else if (sell != null) {
            if ("sell".equals(sell)) {
                myButton.setChecked(true);
            } else if ("product".equals(sell)) {
                productButton.setChecked(true);
            } else if ("gem".equals(sell)) {
                gemsButton.setChecked(true);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        String in = intent.getStringExtra("in");
        sell = intent.getStringExtra("sell");
        mail = intent.getStringExtra("mail");
        userCoupon = (UserCoupon) intent.getSerializableExtra("coupon");
        logo logo = new logo(this);
        uid = logo.Login_();
        String phone = logo.Login_phone();
        deviceId = logo.getDeviceId(this);

        String is_isgo = CacheShare.getValue(this, "closp_f", phone + "switch", "");
        String is_f = CacheShare.getValue(this, "closesp_f", phone, "");
        // A missing "in" extra clears sp_f. GestureVerifyActivity is then started over this screen
        // only when closp_f holds "1" under phone+"switch" and closesp_f holds "1" under phone.
        if (in == null) {
            CacheShare.putValue(this, "sp_f", "sp_f", "");
            if ("1".equals(is_isgo) && "1".equals(is_f)) {
                Intent intent2 = new Intent(this, GestureVerifyActivity.class);
                intent2.putExtra("context", "context");
                intent2.putExtra("main_page", "yes");
                startActivity(intent2);

            }
        }

        // An empty deviceId calls exitCurrentState and resets the mine tab icon. The relative
        // drawable setter is only called on versions newer than JELLY_BEAN_MR1.
        if ("".equals(deviceId)) {
            CustomDialogUtils.exitCurrentState(this);
            Drawable dr3 = getResources().getDrawable(R.drawable.main_bottom_bar_button_myself_checked);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, dr3, null, null);
            }
        }

        FestivalUtils festivalUtils = new FestivalUtils();
        festivalUtils.setOnFestivalListener(new FestivalUtils.OnFestivalListener() {

            @Override
            public void newYearFestival() {

            }

            @Override
            public void chineseNewYear() {


            }

            @Override
            public void weekDay() {

            }
        });
        festivalUtils.setFestivalDay();
    }


    //申请native手机读取权限
    protected void requestPermissions() {
        // Requests both storage permissions under code 208. Startup and the update pop-up both
        // call this, and the handlers tell the two apart only by isUpdate.
        MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to MPermissions, which reaches MainActivity$$PermissionProxy and from
        // there the annotated handler for the outcome.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // isAllow is stored before branching, so SolveRelFragment and later pop-up images both see
        // the grant.
        isAllow = true;
        if (isUpdate) {
            // Update path: it needs mounted external storage and an entry with a non-empty url. If
            // entry is null or its url is empty, nothing happens and no message is shown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (entry != null) {
                    if (!ExampleUtil.isEmpty(entry.getUrl())) {
                        downFile(entry.getUrl());
                    }
                }
            } else {
                ToastHelper.showCenterToast("SD卡不可用，请插入SD卡");
            }

        }else {
            // Startup path: the tabs are disabled, pop-up data is requested, and SolveRelFragment
            // is loaded with isAllow true; onPopSuccess or onPopFail enables the tabs again.
            FragmentTransaction transaction = fm.beginTransaction();
            selectBtn(false);
            getPresenter().requestPopInfo(this);
            SolveRelFragment solveRelFragment = new SolveRelFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAllow", isAllow);
            solveRelFragment.setArguments(bundle);
            transaction.replace(R.id.main_bottom_bar_vpBody, solveRelFragment);
            transaction.commitAllowingStateLoss();

        }


    }

    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        isAllow = false;
        // On the update path a denial only shows a toast. At startup the same steps as a grant
        // run, with isAllow false passed to SolveRelFragment.
        if (isUpdate){
            ToastHelper.showCenterToast("未开启读取手机存储权限，不能使用此功能。");
        }else {
            FragmentTransaction transaction = fm.beginTransaction();
            selectBtn(false);
            getPresenter().requestPopInfo(this);
            SolveRelFragment solveRelFragment = new SolveRelFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAllow", isAllow);
            solveRelFragment.setArguments(bundle);
            transaction.replace(R.id.main_bottom_bar_vpBody, solveRelFragment);
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * 下载
     *
     * @param url
     */
    void downFile(final String url) {

        // Shows a non-cancelable progress dialog and streams url to saveFileName on a background
        // thread. On ClientProtocolException or IOException the trace is printed and the dialog is
        // dismissed without down().
        mDownloadDialog = new Dialog(this, R.style.MyDialog_progress);

        View v = LayoutInflater.from(MainActivity.this).inflate(
                R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mPro = (TextView) v.findViewById(R.id.update_progress_info);
        mDownloadDialog.setContentView(v);
        mDownloadDialog.show();
        mDownloadDialog.setCancelable(false);
        // Network and file work run on this thread; progress and the dialog views are shared with
        // handler1 on the main thread.
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();//返回的内容
                    // The content length is cast to int and used as the divisor for progress, e.g.
                    // 1536 bytes read of 3072 gives (int)(0.5*100) = 50.
                    int length = (int) entity.getContentLength();//内容长度
                    is = entity.getContent();//输入流
                    if (is != null) {
                        File file = new File(savePath);
                        // The golddownload directory is created on first use so that
                        // FileOutputStream can open the file inside it.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File apkFile = new File(saveFileName);
                        // Opens the file without append, so any earlier AppUpdate.apk is
                        // overwritten.
                        fileOutputStream = new FileOutputStream(apkFile);
                        byte[] bytes = new byte[1024];
                        int ch;
                        // Reads in 1 KB chunks until end of stream and sends message 1 after every
                        // chunk, so the bar moves once per chunk.
                        while ((ch = is.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, ch);
                            count += ch;
                            progress = (int) ((count / (float) length) * 100);
                            // 发消息更新进度
                            handler1.sendEmptyMessage(1);
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // down is reached only when the copy finishes without an exception.
                    down();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                } finally {
                    // Runs on every path: closeQuietly skips null streams, and the client's
                    // connection manager is shut down.
                    closeQuietly(fileOutputStream);
                    closeQuietly(is);
                    client.getConnectionManager().shutdown();
                }

            }
        }.start();
    }

    void down() {
        // Dismissing and installing run on the main thread through handler1. The dialog is
        // dismissed only when AppUtil.isDismiss allows it, but update runs either way.
        handler1.post(new Runnable() {
            public void run() {
                Activity context = MainActivity.this;
                if (AppUtil.isDismiss(context)) {
                    mDownloadDialog.dismiss();
                }
                update();

            }
        });
    }

    private void downFailed() {
        // Same main-thread dismissal as down, without calling update.
        handler1.post(new Runnable() {
            public void run() {
                if (AppUtil.isDismiss(MainActivity.this)) {
                    mDownloadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Close errors are printed and swallowed, so in the finally block the second stream is still
     * closed after the first fails.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void update() {
        File apkfile = new File(saveFileName);
        // No file means there is nothing to install.
        if (!apkfile.exists()) {
            return;
        }
        // A file that fails the signature comparison is deleted and no installer is opened.
        if (!isSignedAsInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.solverel.fileprovider", apkfile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the archive parses, names this app's package, and its signature array
     * equals the installed app's array element by element in the same order. Any missing data or
     * failed lookup returns false.
     */
    private boolean isSignedAsInstalledApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Registers with AppManager on every resume; onDestroy removes it again through
        // finishActivity.
        AppManager.getInstance().addActivity(this);
        isForeground = true;
        ToastHelper.cancel();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        // With a non-empty uid, the warn info is refreshed. An isShow value of "1" triggers one
        // more permission request and is then set to "2", so this happens once per stored "1".
        // With isUpdate false, that request reloads SolveRelFragment and the pop-up.
        String is_fStr2 = CacheShare.getValue(this, "isShowimage", "isShow", "");
        if (!ExampleUtil.isEmpty(uid)) {
            DataProductWarnInfo();
            if("1".equals(is_fStr2)){
                requestPermissions();
                CacheShare.putValue(MainActivity.this, "isShowimage", "isShow", "2");
            }

        } else {
            // With no uid, changeBtn is cleared and the mine tab gets its default drawable.
            changeBtn = false;
            Drawable dr3 = getResources().getDrawable(R.drawable.main_bottom_bar_button_myself_checked);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, dr3, null, null);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().finishActivity(this);
        CacheShare.putValue(MainActivity.this, "FirstLogin", "firstlogin", "2");
        CacheShare.putValue(MainActivity.this, "sp_f", "sp_f", "");

        // ToastUtils.dialog is static and shared. Exceptions from cancel are printed so that the
        // rest of onDestroy still runs.
        if (ToastUtils.dialog != null) {
            try {
                ToastUtils.dialog.cancel();
                ToastUtils.dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onDestroy();
        // Drops any pending progress messages and posted runnables, so none of them touch views
        // after destroy.
        handler1.removeCallbacksAndMessages(null);
    }

    /**
     * The current pop-up. onPause, onStop and switching to any tab other than home cancel it and
     * set it to null.
     */
    Dialog dialogtan;

    /**
     * Builds the pop-up from entry and loads its image with isAllow when content is non-empty. The
     * dialog is only shown when AppUtil.isDismiss allows it, but dialogtan is assigned either way.
     */
    private void showSuggest(final HomePageTips entry) {
        dialogtan = new Dialog(this, R.style.Dialog);
        View view = View.inflate(this, R.layout.our_suggest_product_layout, null);
        ImageView id_image_our_suggest = (ImageView) view.findViewById(R.id.id_image_our_suggest);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // Type "0" hides the cancel button and ignores back, so only a tap on the image closes the
        // dialog. Other types only ignore taps outside the dialog.
        if ("0".equals(entry.getT_type())) {
            btn_cancel.setVisibility(View.GONE);
            dialogtan.setCancelable(false);
        } else {
            dialogtan.setCanceledOnTouchOutside(false);
        }
        if (!ExampleUtil.isEmpty(entry.getContent())) {
            imageShow.displayImage(this, entry.getContent(), id_image_our_suggest, options, isAllow);

        }


        id_image_our_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" starts the update path. Type "2" with a url sets opengesture to "1" and
                // opens the url through WarnDialogUtils. Every tap, whatever the type, then
                // cancels the dialog.
                if ("0".equals(entry.getT_type())) {
                    // isUpdate is not reset anywhere in this class, so later permission results in
                    // this instance, including one that onResume triggers, take the update branch.
                    isUpdate = true;
                    requestPermissions();
                } else if ("2".equals(entry.getT_type())) {
                    if (!ExampleUtil.isEmpty(entry.getUrl())) {
                        CacheShare.putValue(MainActivity.this, "opengesture", "open", "1");
                        WarnDialogUtils.purchaseOnBanner(MainActivity.this, entry.getUrl());

                    }
                }
                if (dialogtan != null) {
                    dialogtan.cancel();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogtan.cancel();
            }
        });
        Activity context = this;
        if (AppUtil.isDismiss(context)) {
            dialogtan.setContentView(view);
            dialogtan.show();
        }
    }

    /**
     * The callback picks the mine tab icon. resultState "1001" selects the mainyear drawable and
     * sets changeBtn; any other state selects the default drawable.
     */
    private void DataProductWarnInfo() {
        HomePageInterface homePage = new HomePageInterface(this);
        homePage.dataProductWarnInfo();
        homePage.setOnResListener(new HomePageInterface.OnResListener() {
            @Override
            public void onSuccess(String message, String resultState) {
                if ("1001".equals(resultState)) {
                    changeBtn = true;
                    Drawable dr3 = getResources().getDrawable(R.drawable.mainyear_bottom_bar_button_myself_checked);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, dr3, null, null);
                    }
                } else {
                    Drawable dr3 = getResources().getDrawable(R.drawable.main_bottom_bar_button_myself_checked);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, dr3, null, null);
                    }
                }

            }
        });
    }

    /**
     * Time of the last back press that showed the hint; the value 0 means the first press always
     * shows it.
     */
    private long mPressedTime = 0;

    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取当前按键时间
        // Exit needs a second press within 2500 ms. Presses at 10000 and 11800 exit (gap 1800);
        // presses at 10000 and 13000 only show the hint again and move mPressedTime to 13000.
        if ((mNowTime - mPressedTime) > 2500) {//比较两次按键时间差
            ToastHelper.showToast("再按一次退出黄金树");
            mPressedTime = mNowTime;
        } else {//退出程序
            AppManager.getInstance().appExit();
        }
    }

    private boolean isDingzhi = false;

    /**
     * isDingzhi is set before the check because checkedListener reads it during the same
     * setChecked call. If the product tab is already checked, no change event fires, and the flag
     * stays true until the next switch to that tab.
     */
    public void turnToProduct(boolean isDingzhi) {
        this.isDingzhi = isDingzhi;
        this.productButton.setChecked(true);
    }

    public void turnToGem() {
        this.gemsButton.setChecked(true);
    }

    private boolean changeBtn;

    /**
     * Latest pop-up data; on the update path requestSdcardSuccess reads its url.
     */
    private HomePageTips entry;

    @Override
    public void onPopSuccess(HomePageTips resp) {
        this.entry = resp;
        if (entry != null) {
            // When Tankuang_Isrelogin is "1", exitCurrentState runs and the mine icon is reset,
            // and the pop-up is still shown afterwards.
            if ("1".equals(entry.getTankuang_Isrelogin())) {
                CustomDialogUtils.exitCurrentState(this);
                Drawable dr3 = getResources().getDrawable(R.drawable.main_bottom_bar_button_myself_checked);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, dr3, null, null);
                }
            }
            showSuggest(this.entry);
        }
        // Re-enables the tabs whether or not resp was null, ending the lock set on the startup
        // path.
        selectBtn(true);

    }


    @Override
    public void onPopFail() {
        selectBtn(true);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        // The pop-up is cancelled on every pause and is not shown again on resume unless a new
        // permission result requests pop-up data.
        if (dialogtan != null) {
            dialogtan.cancel();
            dialogtan = null;
        }
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Activity context = MainActivity.this;
        // Cancels the pop-up only when AppUtil.isDismiss allows it.
        if (AppUtil.isDismiss(context)) {
            if (dialogtan != null) {
                dialogtan.cancel();
                dialogtan = null;
            }
        }
    }

    private void init() {
        instance = this;
        JPushInterface.init(getApplicationContext());
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_bottom_bar_rgBody);
        mainButton = (RadioButton) findViewById(R.id.main_bottom_bar_solverel);
        productButton = (RadioButton) findViewById(R.id.main_bottom_bar_product);
        gemsButton = (RadioButton) findViewById(R.id.main_bottom_bar_gemston);
        myButton = (RadioButton) findViewById(R.id.main_bottom_bar_myself);
        // The listener is attached here, before onCreate's setChecked calls, so those calls load a
        // fragment.
        radioGroup.setOnCheckedChangeListener(checkedListener);

        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean isOpen = sp.getBoolean("isFirst", true);
        // First launch only: isFirst defaults to true, and the tips show 500 ms after posting. The
        // flag is stored as false only after they show, so an exit before that shows them again
        // next time.
        if (isOpen) {
            myButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CustomDialogUtils.showHomePageTips(MainActivity.this);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isFirst", false);
                    edit.apply();
                }
            }, 500);

        }
    }

    /**
     * Enables or disables all four tabs together. They are off from the startup permission result
     * until pop-up data succeeds or fails.
     */
    private void selectBtn(boolean select) {
        mainButton.setEnabled(select);
        myButton.setEnabled(select);
        productButton.setEnabled(select);
        gemsButton.setEnabled(select);
    }

}
