package com.solverel.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Dates, amounts and e-mail checks. Times passed in are milliseconds.
 */
public class DataUtils {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /** An amount with two decimals, rounded half up: "12.5" gives "12.50". */
    public static String formatAmount(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDateYymmddhhmmss() {
        return format(YMDHMS, new Date().getTime());
    }

    public static String getCurrentDateYymmddhhmmss(long time) {
        return format(YMDHMS, time);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDateYyyymmdd() {
        return format("yyyy-MM-dd", new Date().getTime());
    }

    public static String getDateToStringYYYYMMDDHHMM(Long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getDateToString_YY_MM_DD(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** A yyyy-MM-dd HH:mm:ss date as a Unix timestamp in seconds. */
    public static String getTime(String date) throws ParseException {
        return String.valueOf(new SimpleDateFormat(YMDHMS, Locale.CHINA).parse(date).getTime() / 1000);
    }

    /** A file name that doesn't repeat: the time to the millisecond and four random digits. */
    public static String getOssFilname() {
        return format("yyyyMMddHHmmssSSS", new Date().getTime()) + (1000 + new Random().nextInt(9000));
    }

    public static boolean verifyEmailFormat(String email) {
        return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
