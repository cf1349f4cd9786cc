package com.almetix.kgocr.util;

import com.linkface.liveness.LFLivenessSDK;

import java.io.Serializable;

/**
 * Extra results of a liveness run handed back to the caller under KEY_DETECT_IMAGE_RESULT: the
 * pictures and the video path, each only when the caller asked for it.
 */
public class KGReturnResult implements Serializable {
    private LFLivenessSDK.LFLivenessImageResult[] imageResults;
    private String videoResultPath;

    public void setImageResults(LFLivenessSDK.LFLivenessImageResult[] imageResults) {
        this.imageResults = imageResults;
    }

    public void setVideoResultPath(String videoResultPath) {
        this.videoResultPath = videoResultPath;
    }
}
