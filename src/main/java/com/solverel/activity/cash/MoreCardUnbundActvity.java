/*
 * Screen that submits an unbind request for a payout account, which is sent only after the user
 * passes local checks and a photo upload succeeds. The confirm click validates the fields,
 * disables the button and calls uploadFile. Upload success stores the returned value in litpic and
 * posts to the handler, which runs DataManipulationReceiver to send the signed request. The photo
 * path comes from a chain of steps: the popup asks for camera and storage permission, the
 * generated proxy calls requestSdcardSuccess, and onActivityResult saves a compressed copy into
 * newPicPath. Failed steps re-enable the confirm button through btnControl.
 */
package com.solverel.activity.cash;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.UploadFileService;
import com.solverel.utility.DialogUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.SelectPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//下款账户解绑申请
public class MoreCardUnbundActvity extends BasemActivity {

    private LinearLayout llPhoto;
    private LinearLayout llReturn;

    private Button btnGetCode;
    private EditText etName;
    private EditText etIdCard;
    private EditText etCode;

    private String phone;
    private String uid;
    private ImageView imgPhoto;
    private Button btnConfirm;

    Bitmap bitmap;

    String name;
    protected static final int TAKE_PHOTO = 101;
    /**
     * Filled from DialogUtil.takePhoto once permission is granted, and read by onActivityResult to
     * locate the captured image.
     */
    private String picPath = "123";
    /**
     * Holds the string returned by the photo upload and is sent as the litpic field, so it must be
     * set before the handler triggers the submission.
     */
    private String litpic = "";
    private static final int REQUECT_CODE_SDCARD = 208;

    /**
     * Created on the activity's thread, so a message sent from the upload callback makes
     * DataManipulationReceiver run on that thread rather than in the callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DataManipulationReceiver();
        }
    };
    /**
     * Read from the launching intent with a default of 0. A value of 2 shows the photo row and
     * hides the text view, 3 swaps the normal layout for the special one, and any other value
     * keeps the layout as inflated. The value is also sent as the request's type field.
     */
    private int flowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_card_unbund);

        logo l = new logo(this);
        // uid and phone come from the stored login and are reused by the upload, the SMS request
        // and the submission.
        uid = l.Login_();
        phone = l.Login_phone();

        llPhoto = (LinearLayout) findViewById(R.id.activity_more_card_unbund_ll_photo);
        llReturn = (LinearLayout) findViewById(R.id.activity_more_card_unbund_back);

        etName = (EditText) findViewById(R.id.activity_more_card_unbund_name);
        etIdCard = (EditText) findViewById(R.id.activity_more_card_unbund_idcard);
        etCode = (EditText) findViewById(R.id.activity_more_card_unbund_etcode);

        btnGetCode = (Button) findViewById(R.id.activity_more_card_unbund_btngetcode);

        imgPhoto = (ImageView) findViewById(R.id.activity_more_card_unbund_img);
        btnConfirm = (Button) findViewById(R.id.activity_more_card_unbund_btnconfirm);

        TextView tv = (TextView) findViewById(R.id.activity_more_card_unbund_tv);

        LinearLayout normalUnbund = (LinearLayout) findViewById(R.id.id_normal_unbind_flow);
        LinearLayout specialUnbund = (LinearLayout) findViewById(R.id.flow_unbin_three);

        flowType = getIntent().getIntExtra("flowType", 0);
        if (flowType == 2) {
            llPhoto.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        } else if (flowType == 3) {
            normalUnbund.setVisibility(View.GONE);
            specialUnbund.setVisibility(View.VISIBLE);
        }

        btnGetCode.setOnClickListener(clickListener);
        llReturn.setOnClickListener(clickListener);
        llPhoto.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);

    }

    /**
     * Uploads the photo at newPicPath and, once the upload succeeds, submits the unbind request
     * through the handler. A failed upload shows the error text, sends nothing and restores the
     * confirm button.
     */
    private void uploadFile() {
        UploadFileService service = new UploadFileService
                (UploadFileService.getParamInstance(this, uid, newPicPath, "3"),
                        new UploadFileService.OnUploadFileListener() {
                            @Override
                            public void onUploadSuccess(String result) {
                                try{
                                    // litpic is assigned before the message is sent because
                                    // DataManipulationReceiver reads it when the handler delivers
                                    // that message.
                                    litpic = result;
                                    Message msg = handler.obtainMessage();
                                    handler.sendMessage(msg);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onUploadFailure(String status, String error) {
                                ToastHelper.showCenterToast(error);
                                // Restores the confirm button, which the confirm click disabled
                                // before starting the upload.
                                btnControl();
                            }
                        });

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.activity_more_card_unbund_back) {
                MoreCardUnbundActvity.this.finish();

            } else if (id == R.id.activity_more_card_unbund_btngetcode) {
                // The countdown starts before the SMS request, so the button is locked even when
                // the request later fails.
                startTimer();
                DataManipulationGetCode();

            } else if (id == R.id.activity_more_card_unbund_btnconfirm) {
                //验证

                if (etName.getText().toString().equals("")) {
                    ToastHelper.showCenterToast("\u8bf7\u8f93\u5165\u59d3\u540d");
                } else if (etIdCard.getText().toString().equals("")) {
                    ToastHelper.showCenterToast("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
                } else if (etIdCard.getText().toString().length() < 15 || etIdCard.getText().toString().length() > 18) {
                    ToastHelper.showCenterToast("\u8bf7\u8f93\u5165\u6b63\u786e\u8eab\u4efd\u8bc1\u53f7");
                } else if ("123".equals(newPicPath)) {
                    ToastUtils.showTips(MoreCardUnbundActvity.this, "\u8bf7\u4e0a\u4f20\u60a8\u624b\u6301\n\u672c\u4eba\u8eab\u4efd\u8bc1\u7684\u6b63\u9762\u7167\u7247");
                } else if (etCode.getText().toString().equals("")) {
                    ToastHelper.showCenterToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                } else if (etCode.getText().toString().length() < 6) {
                    ToastHelper.showCenterToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
                } else {
                    // 上传照片并提交
                    btnConfirm.setEnabled(false);
                    btnConfirm.setText("\u6b63\u5728\u64cd\u4f5c...");

                    try {
                        uploadFile();
                    } catch (Exception e) {
                        // Handles an exception thrown synchronously while starting the upload,
                        // putting back the same enabled state and label that btnControl sets.
                        btnConfirm.setEnabled(true);
                        btnConfirm.setText("\u89e3\u9664\u7ed1\u5b9a");
                        e.printStackTrace();
                    }

                }

            } else if (id == R.id.activity_more_card_unbund_ll_photo) {
                // All three inputs close their keyboards so none of them covers the
                // bottom-anchored popup.
                KeybordS.closeKeybord(etName, MoreCardUnbundActvity.this);
                KeybordS.closeKeybord(etIdCard, MoreCardUnbundActvity.this);
                KeybordS.closeKeybord(etCode, MoreCardUnbundActvity.this);
                //调用照相等操作
                menuWindow = new SelectPicPopupWindow(MoreCardUnbundActvity.this, itemsOnClick);
                menuWindow.showAtLocation(MoreCardUnbundActvity.this.findViewById(R.id.activity_more_card), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);

            }

        }
    };


    private SelectPicPopupWindow menuWindow;
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Every tap closes the popup, and only the take-photo button starts the permission
        // request.
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                takephoto();
            }
        }
    };

    private String newPicPath = "123";

    /**
     * Requests both permissions under code 208. The result goes through onRequestPermissionsResult
     * to MPermissions, which dispatches to requestSdcardSuccess or requestSdcardFailed through the
     * generated proxy.
     */
    protected void takephoto() {
        MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[]
            permissions, @NonNull final int[] grantResults) {
        // Forwards the result to MPermissions first so that the annotated callbacks for code 208
        // run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // The returned array holds the file name at index 0 and the path at index 1.
        // onActivityResult needs both, the name to build the compressed file's name and the path
        // to load the bitmap.
        String[] picName = DialogUtil.takePhoto(this);
        name = picName[0];
        picPath = picName[1];
    }

    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        ToastHelper.showCenterToast(getResources().getString(R.string.permission_defined));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful result with request code TAKE_PHOTO replaces the bitmap and
        // newPicPath. A cancelled capture leaves the previous photo, or none, in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO) {
                //设置要显示的图片
                bitmap = DialogUtil.getBitmap(data, picPath);
                //将图片压缩后为了发送到服务器
                newPicPath = DialogUtil.saveBitmapFromCamera(bitmap, name.replace(".jpg", ""));
                try {
                    imgPhoto.setImageBitmap(bitmap);
                } catch (Exception e) {
                    //显示不了就别显示了
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled once, only if it exists and is still live, and the field is
        // cleared afterwards.
        if (bitmap != null && (!bitmap.isRecycled())) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    private void DataManipulationReceiver() {
        Log.i("silver", "=======================\u5f00\u59cb\u63d0\u4ea4\u89e3\u7ed1\u7533\u8bf7===============================");
        try {
            String url = "/CustomerAPI/IsDelBank";
            AsyncHttpClient client = new AsyncHttpClient();

            // The same eight fields go into both requestParams and content. The key is computed
            // from content only, so any field added or changed in one place must match in the
            // other.
            RequestParams requestParams = new RequestParams();
            requestParams.put("versions", "5.30");
            requestParams.put("uid", uid);
            requestParams.put("phone", phone); //用户手机号
            requestParams.put("type", flowType); //类型
            requestParams.put("yanzheng", etCode.getText().toString().trim());   // 验证码
            requestParams.put("name", etName.getText().toString().trim());      //  名字
            // The ID number is trimmed and upper-cased in both places, so a trailing lowercase x
            // is sent and signed as X.
            requestParams.put("shenfenzheng", etIdCard.getText().toString().trim().toUpperCase());   // 身份证
            requestParams.put("litpic", litpic);


            Map<String, String> content = new HashMap<String, String>();
            content.put("versions", "5.30");
            content.put("uid", uid);
            content.put("phone", phone);
            // Map values are strings, so flowType is converted here, while requestParams takes the
            // int directly.
            content.put("type", flowType + "");
            content.put("yanzheng", etCode.getText().toString().trim());
            content.put("name", etName.getText().toString().trim());
            content.put("shenfenzheng", etIdCard.getText().toString().trim().toUpperCase());
            content.put("litpic", litpic);

            // The sorted and formatted field map is encrypted with "IsDelBank" to produce the key,
            // which is then sent alongside the plain fields.
            String key = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(content, true, true), "IsDelBank");

            requestParams.put("key", key);

            client.post("https://m.service-host.example" + url, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        String status = response.get("status").toString();

                        // Status "1001" counts as success: any non-empty data text is shown and
                        // the screen closes. Any other status shows the message field and
                        // re-enables the button.
                        if (status.equals("1001")) {
                            //解绑成功
                            if (!ExampleUtil.isEmpty(response.get("data").toString())) {
                                ToastHelper.showCenterToast(response.get("data").toString());
                            }
                            MoreCardUnbundActvity.this.finish();
                            // These calls run after finish() and only change the label of a screen
                            // that is already closing.
                            btnConfirm.setEnabled(false);
                            btnConfirm.setText("\u5df2\u63d0\u4ea4\u5ba1\u6838");
                        } else {
                            ToastHelper.showCenterToast(response.get("message").toString());
                            btnControl();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        btnControl();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    ToastHelper.showCenterToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
                    btnControl();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Re-enables the confirm button and restores its original label. It is called on every upload
     * or submission failure.
     */
    void btnControl(){
        btnConfirm.setEnabled(true);
        btnConfirm.setText("\u89e3\u9664\u7ed1\u5b9a");
    }

    private void DataManipulationGetCode() {
        //验证码操作
        CommonInterface commonInterface = new CommonInterface(this);
        // Sends the SMS code request for the logged-in phone and uid. The listener registered
        // below reports the result as a toast.
        commonInterface.manipulationSMSCode(phone, uid,"2","", "\u89e3\u7ed1\u94f6\u884c_Android");
        commonInterface.setOnOptionSmsCodeListener(new CommonInterface.OnOptionSmsCodeListener() {
            @Override
            public void onSuccess(String s) {
                ToastHelper.showCenterToast("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
            }

            @Override
            public void onFailure(String status, String error) {
                ToastHelper.showCenterToast(error);
            }
        });
    }

    protected void startTimer() {

        // Runs for 100000 ms with one tick per second, so the label counts down from about 100
        // seconds. The button stays disabled until onFinish restores it.
        CountDownTimer timer = new CountDownTimer(100000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText(millisUntilFinished / 1000 + "\u79d2");
                btnGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");

            }
        };

        timer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen, and the event is still passed to super.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        // Reports the resume and the pause to the analytics agent so it can measure time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
}
