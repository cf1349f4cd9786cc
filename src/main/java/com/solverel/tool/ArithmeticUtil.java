/*
 * Strings pass through new BigDecimal and doubles through BigDecimal.valueOf, so 0.1 enters as 0.1
 * rather than its binary expansion. Results come back as plain strings without exponent notation,
 * or as doubles where the return type says so. Text that is neither blank nor a number makes new
 * BigDecimal throw NumberFormatException. Methods that take no scale return the exact result.
 */
package com.solverel.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on money and gram strings. Rounding is half-up unless the name says floor;
 * an empty or null number counts as 0.
 */
public class ArithmeticUtil {

    private static BigDecimal big(String s) {
        // Trimmed first, so " 1.5 " reads as 1.5.
        return s == null || s.trim().length() == 0 ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    private static BigDecimal big(double d) {
        return BigDecimal.valueOf(d);
    }

    private static String round(BigDecimal b, int scale) {
        // HALF_UP: 2.345 at scale 2 gives 2.35, and -2.345 gives -2.35.
        return b.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private static String floor(BigDecimal b, int scale) {
        // DOWN cuts toward zero, so -1.239 at scale 2 gives -1.23, not -1.24.
        return b.setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    public static double addNormal(double a, String b) {
        return big(a).add(big(b)).doubleValue();
    }

    public static String addNormal(String a, String b) {
        return big(a).add(big(b)).toPlainString();
    }

    public static String strAdd(String a, String b, int scale) {
        return round(big(a).add(big(b)), scale);
    }

    /** a + b cut (not rounded) to scale decimals. */
    public static String strfloorAdd(String a, String b, int scale) {
        return floor(big(a).add(big(b)), scale);
    }

    public static double doubleSub(double a, double b, int scale) {
        // e.g. (1.005, 0.002, 2): 1.003 rounds to 1.00 and returns as the double 1.0.
        return big(a).subtract(big(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String sub(String a, String b, int scale) {
        return round(big(a).subtract(big(b)), scale);
    }

    public static String strSub(String a, String b, int scale) {
        // Same computation as sub.
        return round(big(a).subtract(big(b)), scale);
    }

    public static String subStr(String a, String b) {
        return big(a).subtract(big(b)).toPlainString();
    }

    public static double subDouble(String a, String b) {
        return big(a).subtract(big(b)).doubleValue();
    }

    public static double mul2(double a, double b, int scale) {
        return big(a).multiply(big(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static Double mul3(double a, double b, int scale) {
        // Same as mul2 but returned boxed as a Double.
        return big(a).multiply(big(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String mulNormal(String a, String b) {
        return big(a).multiply(big(b)).toPlainString();
    }

    public static String mulStr(String a, String b, int scale) {
        // e.g. ("2.5", "3.333", 2): the product 8.3325 rounds half up to "8.33".
        return round(big(a).multiply(big(b)), scale);
    }

    public static String roundStr(double a, int scale) {
        return round(big(a), scale);
    }

    public static String strRound(String a, int scale) {
        return round(big(a), scale);
    }

    /** The number cut (not rounded) to scale decimals, e.g. ("12.3456", 3) gives "12.345". */
    public static String floor(String a, int scale) {
        return floor(big(a), scale);
    }

    public static String floorStr(double a, int scale) {
        // valueOf goes through Double.toString, so (2.999, 2) gives "2.99".
        return floor(big(a), scale);
    }

    /** a > b */
    public static boolean strcompareTo(String a, String b) {
        // compareTo ignores scale, so ("2.50", "2.5") gives false.
        return big(a).compareTo(big(b)) > 0;
    }

    /** a >= b */
    public static boolean strcompareTo2(String a, String b) {
        return big(a).compareTo(big(b)) >= 0;
    }

    /** a == b in value, e.g. "1.0" equals "1". */
    public static boolean strcompareTo3(String a, String b) {
        return big(a).compareTo(big(b)) == 0;
    }
}
