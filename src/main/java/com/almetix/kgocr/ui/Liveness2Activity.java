/*
 * Runs a face liveness check: a FaceOverlapFragment does the detection and reports each event
 * through livenessCallback, which passes it to onLivenessResult on the UI thread. The launching
 * intent supplies the motion sequence, output directory, sound flag and which results to return;
 * onCreate parses these into actionOrder and motionOrder and opens in a waiting state. A wait-end
 * event hides the wait notice and replays the first motion as step 1. Each motion event updates
 * the prompt text, countdown and audio cue, while tracking loss or timeout restarts detection. On
 * success the encrypted data and optional video are written under the result directory and their
 * paths are returned to the caller.
 */
package com.almetix.kgocr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetix.kgocr.R;
import com.almetix.kgocr.util.KGMediaPlayer;
import com.almetix.kgocr.util.KGReturnResult;
import com.almetix.kgocr.util.KGSensorManager;
import com.almetix.kgocr.util.LivenessUtils;
import com.almetix.kgocr.view.CircleTimeView;
import com.almetix.kgocr.view.LinkfaceAlertDialog;
import com.almetix.kgocr.view.TimeViewContoller;
import com.linkface.liveness.LFLivenessSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 活体检测界面
 *
 */
@SuppressLint("NewApi")
public class Liveness2Activity extends Activity {

    /**
     * Intent extra keys read by onCreate and saveFinalEncrytFile; the motion sequence extra is
     * parsed twice, once into action names and once into SDK motions.
     */
    public static final String EXTRA_INFO = "com.almetix.liveness.info";

    public static final String EXTRA_MOTION_SEQUENCE = "com.almetix.liveness.motionSequence";

    /**
     * Not final: onCreate first uses it as the key of the path extra, then stores the resolved
     * output directory in it, and every later save or delete uses that directory.
     */
    public static String EXTRA_RESULT_PATH = "com.almetix.liveness.resultPath";

    public static final int RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED = 2;//摄像头初始化错误（没权限或者被其他应用占用）alert
    public static final int RESULT_CREATE_HANDLE_ERROR = 1001;
    public static final int RESULT_SDK_INIT_FAIL_APPLICATION_ID_ERROR = 4; // 传入的应用包名和 SDK 授权的不一致
    public static final int RESULT_SDK_INIT_FAIL_OUT_OF_DATE = 5; // 应用授权过期
    public static final int RESULT_INTERNAL_ERROR = 3;

    public static final String UIID = "uiid";
    public static final String COMPLEXITY = "complexity";
    public static final String KEY_DETECT_LIVENESS_ENCRYPT_RESULT = "key_livenessEncrypt_result";
    public static final String KEY_DETECT_VIDEO_RESULT = "key_detect_video_result";
    public static final String KEY_DETECT_IMAGE_RESULT = "key_detect_image_result";
    /**
     * Filled in onCreate from the extra stored under OUTTYPE; it is static, so it holds the value
     * from the most recently created instance.
     */
    public static String OUTPUT_TYPE = "";
    public static final String OUTTYPE = "outType";

    public static final String SOUND_NOTICE = "soundNotice";

    public static String SEQUENCE_JSON = "sequence_json";


    private TextView noteText;// 描述文字
    private CircleTimeView timeView;


    /**
     * Last step shown by showStep: stepIndex is 1-based, so step 1 is the first entry of
     * actionOrder.
     */
    private int stepIndex;
    private int noteResId;

    private int waitTime;
    private boolean waiting = false;
    private boolean soundEnabled = true;// 默认开启声音
    private KGMediaPlayer mediaPlayer = new KGMediaPlayer();
    private TimeViewContoller timeViewController;

    private RelativeLayout waitTimeNotice;// 等待时间描述
    private LinearLayout noticeLayout;//
    private View animFrame;// 加载框


    private Context context;

    private LinkfaceAlertDialog alertDialog;


    /**
     * Action names from the motion sequence, compared against the localized blink, nod, mouth and
     * yaw strings to pick a sound file.
     */
    private String[] actionOrder = null;

    /**
     * SDK motions from the same sequence; hideWaitNotice uses the first entry to start the
     * prompts.
     */
    private LFLivenessSDK.LFLivenessMotion[] motionOrder = null;

    /**
     * Step number of the motion now prompted (detector index plus one), used by restartLiveness to
     * replay the matching sound.
     */
    private int actionIndex = 0;

    private FaceOverlapFragment overlapFragment;


    private int initialStep = 1;

    /**
     * Only forwards to onLivenessResult, which moves the work onto the UI thread before any view
     * is touched.
     */
    private FaceOverlapFragment.OnLivenessCallBack livenessCallback = new FaceOverlapFragment.OnLivenessCallBack() { // 活体检测回调

        @Override
        public void onLivenessDetect(final int motion, final int index, final byte[] bytes,
                                     final byte[] video, LFLivenessSDK.LFLivenessImageResult[] lfLivenessImageResults) {
            Log.i("LivenessActivity", "onLivenessDetect***value***" + motion);
            onLivenessResult(motion, index, bytes, video, lfLivenessImageResults);
        }

    };

    private KGSensorManager sensorManager;

    /**
     * Decodes a raw resource with RGB_565, two bytes per pixel, to use less memory for the
     * full-screen mask; the stream is closed in finally even when decoding throws, and a failed
     * close is ignored.
     */
    static public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private int dpToPx(float dp) {
        // Scales by the ratio of screen density to the 160 dpi baseline; for example at 320 dpi
        // the ratio is 2, so 8 dp becomes 16 px.
        return (int) (dp * (getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * 通过ID获取对应的字符串内容
     */
    private String getStringById(int id) {
        return getResources().getString(id);
    }

    private void initViews() {
        // 描述文字
        noteText = (TextView) findViewById(R.id.noteText);
        timeView = (CircleTimeView) findViewById(R.id.time_view);
        timeViewController = new TimeViewContoller(timeView);
        overlapFragment = (FaceOverlapFragment) getFragmentManager().findFragmentById(R.id.overlapFragment);
        overlapFragment.registerLivenessDetectCallback(livenessCallback);

        ImageView maskImage = (ImageView) findViewById(R.id.image_mask);
        Bitmap bitmap = readBitMap(this, R.drawable.almetix_mask_background2);
        maskImage.setImageBitmap(bitmap);
    }

    /**
     * Records the step and updates the prompt; a countdown starts only when wait is non-zero, and
     * the sound is picked from stepIndex.
     */
    private void showStep(int noteRes, int wait, int stepIndex) {
        this.stepIndex = stepIndex;
        this.noteResId = noteRes;
        this.waitTime = wait;
        noteText.setText(getStringById(noteResId));
        if (wait != 0) {
            startTimer(wait);
        }
        playNoticeSound(stepIndex);
    }

    private void onLivenessResult(final int value, final int index, final byte[] bytes,
                                  final byte[] video, final LFLivenessSDK.LFLivenessImageResult[] lfLivenessImageResults) {
        // runOnUiThread runs the block at once on the UI thread or posts it there, so views and
        // fields are only changed from that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The detector index is 0-based; adding one gives the step number, so index 0
                // shows step 1 and plays the cue for actionOrder[0].
                actionIndex = index + 1;
                if (value == LFLivenessSDK.LFLivenessMotion.BLINK.getValue()) { // 睁眨眼
                    Log.i("LivenessActivity", "onLivenessDetect***BLINKS***");

                    showStep(R.string.note_blink_2,
                            R.raw.raw_liveness_detect_blink,
                            index + 1);
                } else if (value == LFLivenessSDK.LFLivenessMotion.MOUTH.getValue()) { // 张嘴
                    Log.i("LivenessActivity", "onLivenessDetect***MOUTH***");

                    showStep(R.string.note_mouth_2,
                            R.raw.raw_liveness_detect_mouth,
                            index + 1);
                } else if (value == LFLivenessSDK.LFLivenessMotion.NOD.getValue()) { // 点头
                    Log.i("LivenessActivity", "onLivenessDetect***NOD***");

                    showStep(R.string.note_nod_2,
                            R.raw.raw_liveness_detect_nod,
                            index + 1);
                } else if (value == LFLivenessSDK.LFLivenessMotion.YAW.getValue()) { // 摇头
                    Log.i("LivenessActivity", "onLivenessDetect***YAW***");

                    showStep(R.string.note_yaw_2,
                            R.raw.raw_liveness_detect_yaw,
                            index + 1);
                } else if (value == LFLivenessSDK.LIVENESS_SUCCESS) {  // 所有活体动作都完成
                    Log.i("LivenessActivity", "onLivenessDetect***LIVENESS_SUCCESS***");
                    saveFinalEncrytFile(bytes, video, lfLivenessImageResults);
                } else if (value == -2044447950) { // 人脸丢失
                    Log.i("LivenessActivity", "onLivenessDetect***LIVENESS_TRACKING_MISSED***");
                    if (null != overlapFragment) {
                        overlapFragment.registerLivenessDetectCallback(livenessCallback);
                        restartLiveness();
                    } else {
                        // 保存文件
                        LivenessUtils.saveFile(
                                bytes, EXTRA_RESULT_PATH,
                                LIVENESS_FILE_NAME);
                    }
                } else if (value == LFLivenessSDK.LIVENESS_TIME_OUT) { // 活体检测超时
                    Log.i("LivenessActivity", "onLivenessDetect***LIVENESS_TIME_OUT***");

                    if (null != overlapFragment) {
                        overlapFragment.registerLivenessDetectCallback(livenessCallback);
                        restartLiveness();
                    } else {
                        // 保存文件
                        LivenessUtils.saveFile(
                                bytes, EXTRA_RESULT_PATH,
                                LIVENESS_FILE_NAME);
                    }
                } else if (value == 5000) { // 等待开始
                    Log.i("LivenessActivity", "onLivenessDetect***DETECT_BEGIN_WAIT***");
                    showWaitNotice();
                } else if (value == 5001) { // 等待结束
                    Log.i("LivenessActivity", "onLivenessDetect***DETECT_END_WAIT***");
                    hideWaitNotice();
                }
            }
        });
    }

    public static final String LIVENESS_FILE_NAME = "livenessResult";

    public static final String LIVENESS_VIDEO_NAME = "livenessVideoResult.mp4";


    /**
     * Does nothing once onDestroy has cleared overlapFragment, so late calls cannot reach a
     * released fragment.
     */
    private void setLivenessPaused(boolean paused) {
        if (null == overlapFragment) {
            return;
        }
        if (paused) {
            overlapFragment.stopLiveness();
        } else {
            overlapFragment.startLiveness();
        }
    }

    private void showWaitNotice() {
        waitTimeNotice.setVisibility(View.VISIBLE);
        // Clearing the timer callback keeps a running countdown from calling
        // overlapFragment.onTimeEnd while the user is still getting ready; onResume reads this
        // flag to restart detection.
        waiting = true;
        if (null != timeViewController) {
            timeViewController.setCallBack(null);
        }

        // 隐藏动作提示
        noticeLayout.setVisibility(View.INVISIBLE);
    }

    //开始倒计时
    private void startTimer(int delay) {
        // A normal step does not start the countdown while an alert dialog is open;
        // restartLiveness passes -1 to skip this check and always restart it.
        if (delay != -1 && isAlertShowing()) {
            return;
        }
        timeViewController.start();
        // When the countdown runs out the fragment is told, so the detector can report its
        // timeout, which loops back through restartLiveness.
        timeViewController.setCallBack(new TimeViewContoller.CallBack() {
            @Override
            public void onTimeEnd() {
                overlapFragment.onTimeEnd();
            }
        });
    }

    private void hideWaitNotice() {
        // 隐藏等待提示
        waitTimeNotice.setVisibility(View.GONE);
        setLivenessPaused(false);
        // 显示动作提示
        noticeLayout.setVisibility(View.VISIBLE);
        animFrame.setVisibility(View.VISIBLE);

        // Detection resumes first, then the first motion of the sequence is sent through the usual
        // path with index 0, so the first prompt appears as step 1 with its sound and timer.
        onLivenessResult(motionOrder[0].getValue(), 0, null, null, null);
    }

    private void playNoticeSound(int index) {
        // Index 0 plays nothing; a name that matches none of the four strings also plays nothing,
        // and with sound off each branch returns before a source is set.
        if (index > 0) {
            if (actionOrder[index - 1].equalsIgnoreCase(getString(R.string.blink))) {
                if (!soundEnabled) {
                    return;
                }
                mediaPlayer.setMediaSource(context, "linkface_notice_blink.mp3", true);
            } else if (actionOrder[index - 1].equalsIgnoreCase(getString(R.string.nod))) {
                if (!soundEnabled) {
                    return;
                }
                mediaPlayer.setMediaSource(context, "linkface_notice_nod.mp3", true);
            } else if (actionOrder[index - 1].equalsIgnoreCase(getString(R.string.mouth))) {
                if (!soundEnabled) {
                    return;
                }
                mediaPlayer.setMediaSource(context, "linkface_notice_mouth.mp3", true);
            } else if (actionOrder[index - 1].equalsIgnoreCase(getString(R.string.yaw))) {
                if (!soundEnabled) {
                    return;
                }
                mediaPlayer.setMediaSource(context, "linkface_notice_yaw.mp3", true);
            }
        }
    }

    /**
     * Resumes detection, deletes earlier output in the result directory so stale files are not
     * returned, restarts the countdown and replays the sound for actionIndex.
     */
    private void restartLiveness() {

        setLivenessPaused(false);

        LivenessUtils.deleteFiles(Liveness2Activity.EXTRA_RESULT_PATH);

        if (actionOrder.length >= 1) {
            for (int i = 0; i < actionOrder.length; i++) {
            }
        }

        startTimer(-1);
        // Releasing the player first stops any cue still playing before the current step's cue is
        // set.
        mediaPlayer.release();
        playNoticeSound(actionIndex);
    }

    private boolean isAlertShowing() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The caller receives RESULT_CANCELED with this message under the "result" key; the result
        // must be set before finishing so it reaches the caller.
        b.putString("result", "活体检测被取消!");
        intent.putExtras(b);
        this.setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
        Liveness2Activity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        // requestFeature has to run before setContentView, since Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.almetix_activity2_liveness);
        context = this;
        sensorManager = new KGSensorManager(this);
        Bundle extras = getIntent().getExtras();
        // Both arrays come from the same sequence string, so their entries line up one to one.
        actionOrder = LivenessUtils.getDetectActionOrder(extras.getString(EXTRA_MOTION_SEQUENCE));
        motionOrder = LivenessUtils.getMctionOrder(extras.getString(EXTRA_MOTION_SEQUENCE));

        EXTRA_RESULT_PATH = extras.getString(EXTRA_RESULT_PATH);
        // Without a path extra, output goes under app-private storage, and the trailing separator
        // lets file names be appended directly.
        if (null == EXTRA_RESULT_PATH) {
            // Without a path extra, output goes to a "liveness" folder under app-private storage,
            // ending in a separator so file names can be appended.
            EXTRA_RESULT_PATH = getFilesDir().getAbsolutePath()
                    + File.separator + "liveness" + File.separator;
        }

        //先创建目录
        File file = new File(EXTRA_RESULT_PATH);
        // mkdirs also creates missing parent folders, so later saves find the directory in place.
        if (!file.exists()) {
            file.mkdirs();
        }

        OUTPUT_TYPE = extras.getString(OUTTYPE);
        // getBoolean returns false when the extra is missing, so the field's default of true lasts
        // only until this line.
        soundEnabled = extras.getBoolean(SOUND_NOTICE);

        // 设置返回按钮点击事件
        ImageButton returnBtn = (ImageButton) findViewById(R.id.linkface_return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (actionOrder.length >= 1) {
            for (int i = 0; i < actionOrder.length; i++) {
                TextView textView = new TextView(this);
                textView.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);
                textView.setEnabled(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
                lp.leftMargin = dpToPx(8);
            }
        }
        // 加载框
        animFrame = findViewById(R.id.anim_frame);
        // Views start in the preparation state: loading frame and action prompts hidden, wait
        // notice visible, until the wait-end event calls hideWaitNotice.
        animFrame.setVisibility(View.INVISIBLE);

        // Registers the detection callback on the fragment declared in the layout, so
        // setContentView must come first.
        initViews();

        // 准备阶段
        waitTimeNotice = (RelativeLayout) findViewById(R.id.wait_time_notice);
        waitTimeNotice.setVisibility(View.VISIBLE);

        // 动作描述
        noticeLayout = (LinearLayout) findViewById(R.id.noticeLinearLayout);
        noticeLayout.setVisibility(View.INVISIBLE);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering and dropping the fragment and timer callback keeps late detector or
        // countdown events from reaching a destroyed activity.
        if (null != overlapFragment) {
            overlapFragment.registerLivenessDetectCallback(null);
            overlapFragment = null;
        }
        if (null != timeViewController) {
            timeViewController.setCallBack(null);
            timeViewController = null;
        }
    }

    /**
     * The reason value is used directly as the activity result code, such as one of the RESULT_
     * constants above.
     */
    public void onErrorHappen(int reason) {
        setResult(reason);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor listening is paired with onResume so the fragment only receives sensor data while
        // the activity is in the foreground.
        sensorManager.unregisterListener(sensorListener);
        mediaPlayer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAlertShowing()) {
            mediaPlayer.stop();
        }
        sensorManager.registerListener(sensorListener);
        // After returning to the foreground, detection is restarted from the current step instead
        // of continuing a run that was interrupted.
        if (waiting) {
            overlapFragment.registerLivenessDetectCallback(livenessCallback);
            restartLiveness();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 保存相关数据到文件
     *
     * @param fileData
     */
    public void saveFinalEncrytFile(byte[] fileData, byte[] videoData, LFLivenessSDK.LFLivenessImageResult[] results) {
        Intent intent = new Intent();
        KGReturnResult imageResult = new KGReturnResult();

        //设置返回图片
        boolean isImageResult = getIntent().getBooleanExtra(KEY_DETECT_IMAGE_RESULT, false);
        // Image results are attached only when the caller asked for them with the image extra.
        if (isImageResult) {
            imageResult.setImageResults(results);
        }
        //设置返回视频
        if (null != videoData) {
            // Video data is always written when present, but its path is returned only if the
            // caller set the video extra.
            String videoPath = LivenessUtils.saveFile(videoData, Liveness2Activity.EXTRA_RESULT_PATH, LIVENESS_VIDEO_NAME);
            boolean isVideoResult = getIntent().getBooleanExtra(KEY_DETECT_VIDEO_RESULT, false);
            if (isVideoResult) {
                imageResult.setVideoResultPath(videoPath);
            }
        }
        //设置返回图片和路径
        intent.putExtra(KEY_DETECT_IMAGE_RESULT, imageResult);

        // Only with encrypted data present are RESULT_OK set and the activity finished; otherwise
        // it stays open and sets no result.
        if (fileData != null) {
            //返回文件路径字符串
            String filePath = LivenessUtils.saveFile(
                    fileData, Liveness2Activity.EXTRA_RESULT_PATH,
                    LIVENESS_FILE_NAME);
            intent.putExtra(KEY_DETECT_LIVENESS_ENCRYPT_RESULT, filePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }


    }

    SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Passes each sensor reading's type and values to the fragment; the listener runs only
            // between onResume and onPause.
            overlapFragment.addSequentialInfo(event.sensor.getType(), event.values);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
