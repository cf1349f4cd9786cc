package com.almetix.kgocr.ui;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almetix.kgocr.util.LivenessUtils;
import com.linkface.liveness.LFLivenessSDK;

/**
 * Runs the liveness detection of Liveness2Activity through LFLivenessSDK and reports to
 * OnLivenessCallBack: 5000 / 5001 for the start / end of the preparation wait, the value of the
 * next motion (with its 0-based index) each time one is done, LIVENESS_SUCCESS with the result
 * once all motions are done, and LIVENESS_TIME_OUT when the countdown of a motion ends. Preview
 * frames are fed to the SDK on a timer, as there is no camera here.
 */
public class FaceOverlapFragment extends Fragment {

    public interface OnLivenessCallBack {
        void onLivenessDetect(int motion, int index, byte[] livenessResult, byte[] video,
                              LFLivenessSDK.LFLivenessImageResult[] imageResults);
    }

    private static final int DETECT_BEGIN_WAIT = 5000;
    private static final int DETECT_END_WAIT = 5001;
    /** Length of the preparation phase before the first motion. */
    private static final long WAIT_MILLIS = 2000L;
    /** Interval of the preview frames. */
    private static final long FRAME_MILLIS = 100L;

    private final LFLivenessSDK sdk = new LFLivenessSDK();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLivenessCallBack callBack;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // No camera, so there is no frame data to hand over.
            if (sdk.detect(null, SystemClock.uptimeMillis())) {
                if (sdk.isFinished()) {
                    // No camera, so there is no video either.
                    report(LFLivenessSDK.LIVENESS_SUCCESS, sdk.getMotionIndex(),
                            sdk.getLivenessResult(), null, sdk.getImageResult());
                    return;
                }
                report(sdk.getCurrentMotion().getValue(), sdk.getMotionIndex(), null, null, null);
            }
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stands where the camera preview would be.
        View preview = new View(getActivity());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String sequence = getActivity().getIntent().getStringExtra(Liveness2Activity.EXTRA_MOTION_SEQUENCE);
        sdk.start(LivenessUtils.getMctionOrder(sequence), SystemClock.uptimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(DETECT_BEGIN_WAIT, 0, null, null, null);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                report(DETECT_END_WAIT, 0, null, null, null);
            }
        }, WAIT_MILLIS);
    }

    public void registerLivenessDetectCallback(OnLivenessCallBack callBack) {
        this.callBack = callBack;
    }

    /** Detects (again) from the current motion, whose time starts over. */
    public void startLiveness() {
        handler.removeCallbacks(frame);
        sdk.restartMotion(SystemClock.uptimeMillis());
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    public void stopLiveness() {
        handler.removeCallbacks(frame);
    }

    /** The countdown of the current motion ran out. */
    public void onTimeEnd() {
        stopLiveness();
        report(LFLivenessSDK.LIVENESS_TIME_OUT, sdk.getMotionIndex(), null, null, null);
    }

    public void addSequentialInfo(int sensorType, float[] values) {
        sdk.addSequentialInfo(sensorType, values);
    }

    private void report(int motion, int index, byte[] result, byte[] video,
                        LFLivenessSDK.LFLivenessImageResult[] images) {
        if (callBack != null) {
            callBack.onLivenessDetect(motion, index, result, video, images);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
