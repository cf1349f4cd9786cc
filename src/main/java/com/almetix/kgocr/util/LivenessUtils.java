package com.almetix.kgocr.util;

import com.linkface.liveness.LFLivenessSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the liveness screen: the motion sequence and the result files.
 */
public class LivenessUtils {

    /**
     * Motion names of a sequence such as "BLINK MOUTH NOD YAW"; commas, brackets and quotes are
     * read as separators too, so a JSON array of names works as well.
     */
    public static String[] getDetectActionOrder(String sequence) {
        return sequence.replaceAll("[\\[\\]\"']", " ").trim().split("[\\s,]+");
    }

    public static LFLivenessSDK.LFLivenessMotion[] getMctionOrder(String sequence) {
        String[] names = getDetectActionOrder(sequence);
        LFLivenessSDK.LFLivenessMotion[] motions = new LFLivenessSDK.LFLivenessMotion[names.length];
        for (int i = 0; i < names.length; i++) {
            motions[i] = LFLivenessSDK.LFLivenessMotion.valueOf(names[i].toUpperCase());
        }
        return motions;
    }

    /**
     * Writes data to dir/fileName and returns the file's path, or null when it cannot be written.
     */
    public static String saveFile(byte[] data, String dir, String fileName) {
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Deletes the files in dir (not the directory itself). */
    public static void deleteFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
