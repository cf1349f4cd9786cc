/*
 * startLiveness launches the liveness screen for a result, and the host activity hands that result
 * to dealDetectResult. dealDetectResult either turns an error code into a message or passes the
 * returned record path to verify. verify uploads the record with the name and ID number as a
 * multipart form and reports either the score or the service's message. Every path calls the
 * listener, so setFaceValueListener must run before dealDetectResult.
 */
package com.solverel.utility;

import android.app.Activity;
import android.content.Intent;

import com.almetix.kgocr.ui.Liveness2Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solverel.entity.FaceEntity;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Face check for binding a card: runs the liveness screen, then has the verification service
 * compare the liveness record with the person named (name and ID number). The listener gets the
 * verify score, which the caller holds against its threshold, or a message when the check could
 * not be done.
 */
public class FaceDetectUtil {

    /** The request code BindCardActivity waits for. */
    private static final int REQUEST_CODE = 1002;
    /**
     * Endpoint that receives the multipart form built in verify.
     */
    private static final String VERIFY_URL = "https://face.app.example/verify";
    /** Motions asked for, in order. */
    private static final String MOTIONS = "BLINK MOUTH NOD YAW";

    public interface FaceInter {
        void setVerify(String verifyValue);

        void showMessage(String message);
    }

    private final Activity activity;
    private final String name;
    private final String idNum;
    /**
     * Left null by the constructor and used without a null check in every branch below.
     */
    private FaceInter listener;

    public FaceDetectUtil(Activity activity, String name, String idNum, List<FaceEntity> checkList) {
        this.activity = activity;
        this.name = name;
        this.idNum = idNum;
    }

    public void setFaceValueListener(FaceInter listener) {
        this.listener = listener;
    }

    public void startLiveness() {
        Intent intent = new Intent(activity, Liveness2Activity.class);
        intent.putExtra(Liveness2Activity.EXTRA_MOTION_SEQUENCE, MOTIONS);
        // The output directory is the app's private files directory plus "liveness", ending in a
        // separator.
        intent.putExtra(Liveness2Activity.EXTRA_RESULT_PATH,
                activity.getFilesDir().getAbsolutePath() + File.separator + "liveness" + File.separator);
        intent.putExtra(Liveness2Activity.SOUND_NOTICE, true);
        // The result returns through the activity's onActivityResult under REQUEST_CODE, and the
        // activity must pass it on to dealDetectResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void dealDetectResult(Intent data, int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // On success this extra is what verify opens as the liveness file.
                verify(data.getStringExtra(Liveness2Activity.KEY_DETECT_LIVENESS_ENCRYPT_RESULT));
                break;
            case Liveness2Activity.RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED:
                listener.showMessage("相机无法打开，请检查相机权限");
                break;
            case Liveness2Activity.RESULT_SDK_INIT_FAIL_APPLICATION_ID_ERROR:
            case Liveness2Activity.RESULT_SDK_INIT_FAIL_OUT_OF_DATE:
                listener.showMessage("活体检测授权无效");
                break;
            case Liveness2Activity.RESULT_INTERNAL_ERROR:
            case Liveness2Activity.RESULT_CREATE_HANDLE_ERROR:
                listener.showMessage("活体检测出错，请重试");
                break;
            default:
                // data can be null here, as on a cancel, so the extra is read only when present;
                // otherwise the fixed cancel notice is shown.
                listener.showMessage(data != null && data.getStringExtra("result") != null
                        ? data.getStringExtra("result") : "活体检测被取消!");
                break;
        }
    }

    /** Sends the liveness record; the answer's data.verify_score goes to the listener. */
    private void verify(String resultPath) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("idnumber", idNum);
        try {
            // RequestParams throws here when the file is missing, so the check ends with a
            // read-failure message and no request is sent.
            params.put("liveness_data_file", new File(resultPath));
        } catch (Exception e) {
            listener.showMessage("活体检测结果读取失败");
            return;
        }
        // Each check uses a fresh client, so no state is shared between checks.
        new AsyncHttpClient().post(VERIFY_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optString turns a numeric 1001 into "1001" as well, so a number or a string both
                // count as success.
                if ("1001".equals(response.optString("status"))) {
                    JSONObject data = response.optJSONObject("data");
                    // A missing data object, or a missing verify_score, both give an empty score
                    // rather than null.
                    listener.setVerify(data == null ? "" : data.optString("verify_score"));
                } else {
                    listener.showMessage(response.optString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body and a plain-text one (below) both show the same retry message.
                listener.showMessage("网络不给力，请重试。");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.showMessage("网络不给力，请重试。");
            }
        });
    }
}
