/*
 * Stand-in for the LinkFace face-liveness SDK (com.linkface.liveness), which is not served by any
 * public package registry. Written from what the app's liveness screen (Liveness2Activity and its
 * FaceOverlapFragment) needs, not from the vendor's code. There is no camera and no face
 * detector here: the device's motion sensors stand for the user moving, so a requested motion
 * counts as done once MOTION_MILLIS have passed since it was started with sensor samples coming
 * in meanwhile; without any, its countdown runs out (time-out). The result is a plain text record
 * of the motions done instead of the vendor's encrypted package.
 */
package com.linkface.liveness;

import java.io.Serializable;
import java.nio.charset.Charset;

public class LFLivenessSDK {

    /** Detection codes reported besides the motion values. */
    public static final int LIVENESS_SUCCESS = -2044447951;
    public static final int LIVENESS_TIME_OUT = -2044447949;

    /** How long the stand-in takes to "see" one motion. */
    public static final long MOTION_MILLIS = 1500L;

    public enum LFLivenessMotion {
        BLINK(0), MOUTH(1), NOD(2), YAW(3);

        private final int value;

        LFLivenessMotion(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** One picture taken while a motion was done; no camera here, so the image stays empty. */
    public static class LFLivenessImageResult implements Serializable {
        public final int motion;
        public final byte[] image;

        public LFLivenessImageResult(int motion, byte[] image) {
            this.motion = motion;
            this.image = image;
        }
    }

    private LFLivenessMotion[] motions = new LFLivenessMotion[0];
    private int index;
    private long motionStart;
    private int sensorSamples;
    /** sensorSamples when the current motion started. */
    private int motionSamples;

    /** Starts a run over the given motions, from the first one. */
    public void start(LFLivenessMotion[] motions, long nowMillis) {
        this.motions = motions;
        this.index = 0;
        this.sensorSamples = 0;
        this.motionSamples = 0;
        this.motionStart = nowMillis;
    }

    /** Starts the current motion over, e.g. after a time-out. */
    public void restartMotion(long nowMillis) {
        motionStart = nowMillis;
        motionSamples = sensorSamples;
    }

    public int getMotionIndex() {
        return index;
    }

    public LFLivenessMotion getCurrentMotion() {
        return index < motions.length ? motions[index] : null;
    }

    public boolean isFinished() {
        return index >= motions.length;
    }

    /**
     * Takes one preview frame; returns true when it completes the current motion (time passed and
     * the device moved), which then moves on to the next one.
     */
    public boolean detect(byte[] frame, long nowMillis) {
        if (isFinished() || sensorSamples == motionSamples || nowMillis - motionStart < MOTION_MILLIS) {
            return false;
        }
        index++;
        motionStart = nowMillis;
        motionSamples = sensorSamples;
        return true;
    }

    /** Device motion samples taken during the run. */
    public void addSequentialInfo(int sensorType, float[] values) {
        sensorSamples++;
    }

    /** The liveness record of a finished run. */
    public byte[] getLivenessResult() {
        StringBuilder sb = new StringBuilder("{\"motions\":[");
        for (int i = 0; i < index; i++) {
            sb.append(i == 0 ? "\"" : ",\"").append(motions[i].name()).append('"');
        }
        sb.append("],\"sensorSamples\":").append(sensorSamples).append('}');
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    public LFLivenessImageResult[] getImageResult() {
        LFLivenessImageResult[] results = new LFLivenessImageResult[index];
        for (int i = 0; i < index; i++) {
            results[i] = new LFLivenessImageResult(motions[i].getValue(), new byte[0]);
        }
        return results;
    }
}
