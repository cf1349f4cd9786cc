package com.solverel.utility;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;

/**
 * Tells its listener which festival today is: New Year's Day, the Spring Festival (first day of
 * the first lunar month) or a weekend day.
 */
public class FestivalUtils {

    public interface OnFestivalListener {
        void newYearFestival();

        void chineseNewYear();

        void weekDay();
    }

    private OnFestivalListener listener;

    public void setOnFestivalListener(OnFestivalListener listener) {
        this.listener = listener;
    }

    public void setFestivalDay() {
        Calendar today = Calendar.getInstance();
        int weekDay = today.get(Calendar.DAY_OF_WEEK);
        if (today.get(Calendar.MONTH) == Calendar.JANUARY && today.get(Calendar.DAY_OF_MONTH) == 1) {
            listener.newYearFestival();
        } else if (isSpringFestival()) {
            listener.chineseNewYear();
        } else if (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
            listener.weekDay();
        }
    }

    private boolean isSpringFestival() {
        // The lunar calendar comes with the platform from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ChineseCalendar lunar = new ChineseCalendar();
        return lunar.get(ChineseCalendar.MONTH) == 0 && lunar.get(ChineseCalendar.DAY_OF_MONTH) == 1
                && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0;
    }
}
