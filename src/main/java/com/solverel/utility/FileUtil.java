package com.solverel.utility;

public class FileUtil {

    /** The text after the last '.', or the whole name when it has none. */
    public static String getExtensionName(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot > -1 && dot < filename.length() - 1 ? filename.substring(dot + 1) : filename;
    }
}
