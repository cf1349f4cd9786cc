package com.solverel.utility;

public class PwdUtils {

    /** Letters and digits only, with at least one of each. */
    public static boolean isLetterDigit(String str) {
        return str.matches("^[a-zA-Z0-9]+$") && str.matches(".*[0-9].*") && str.matches(".*[a-zA-Z].*");
    }
}
