package com.solverel.utils;

public class StringReplaceUtil {

    /**
     * Masks the middle of a number with '*', keeping the first front and the last end characters:
     * replace("13812345678", 3, 4) gives "138****5678". Shorter text is returned as it is.
     */
    public static String replace(String str, int front, int end) {
        if (str == null || str.length() <= front + end) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, front));
        for (int i = front; i < str.length() - end; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - end)).toString();
    }
}
