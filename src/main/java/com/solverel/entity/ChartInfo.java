/*
 * Holds a code and its status as two plain strings. Nothing here checks that the status is one of
 * the two values the field comment lists.
 */
package com.solverel.entity;

public class ChartInfo {
    private String chartCode;//特征码
    private String chartCodeStatus;//0为未激活，1为激活

    public String getChartCode() {
        return chartCode;
    }

    public void setChartCode(String chartCode) {
        this.chartCode = chartCode;
    }

    public String getChartCodeStatus() {
        return chartCodeStatus;
    }

    public void setChartCodeStatus(String chartCodeStatus) {
        this.chartCodeStatus = chartCodeStatus;
    }
}
