package com.almetix.kgocr.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the spoken prompt of a liveness motion from the app's assets, one at a time.
 */
public class KGMediaPlayer {
    private MediaPlayer mediaPlayer;

    /** Plays the asset fileName, replacing the prompt playing now; loop repeats it. */
    public void setMediaSource(Context context, String fileName, boolean loop) {
        release();
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(fileName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // The prompt sound is missing from the assets: the motion goes on without sound.
            release();
        }
    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
