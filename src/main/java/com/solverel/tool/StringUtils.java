package com.solverel.tool;

public class StringUtils {

    /** Removes spaces, tabs and line breaks; null gives "". */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }
}
