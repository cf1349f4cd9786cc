package com.solverel.utility;

public class PwdUtils {

    /** Letters and digits only, with at least one of each. */
    public static boolean isLetterDigit(String str) {
        return str.matches("^[a-zA-Z0-9]+$") && str.matches(".*[0-9].*") && str.matches(".*[a-zA-Z].*");
    }

    /** Index of the last character that is not an ASCII letter or digit, or -1 when there is none. */
    public static int lastNotLetterDigit(CharSequence s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z')) {
                return i;
            }
        }
        return -1;
    }
}
