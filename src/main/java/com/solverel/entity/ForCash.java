/*
 * Cash-withdrawal record with two constructors. Null handling is split: the setter for date_trans
 * replaces null with the no-data text, while the getters for time_request and amt_cash make the
 * same replacement. money gets no replacement.
 */
package com.solverel.entity;

/**
 * 申请提现实体类
 */

public class ForCash {
    private String date_trans;// 到账日期
    private String money;//金额
    private String time_request;//申请提现时间；
    private String amt_cash;//提现金额

    public String getDate_trans() {
        return date_trans;
    }

    public void setDate_trans(String date_trans) {
        // The replacement happens at set time and only for null. An object built by either
        // constructor without calling this setter still reads date_trans as null.
        this.date_trans = date_trans == null ? "无数据！" : date_trans;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime_request() {
        // Checks == null only, unlike the isEmpty-based getters elsewhere, so any non-null text,
        // even an empty one, passes through unchanged.
        if(time_request==null){
            time_request="无数据！";
        }
        return time_request;
    }

    public void setTime_request(String time_request) {
        this.time_request = time_request;
    }

    public String getAmt_cash() {
        if(amt_cash==null){
            amt_cash="无数据！";
        }
        return amt_cash;
    }

    public void setAmt_cash(String amt_cash) {
        this.amt_cash = amt_cash;
    }

    /**
     * Sets only the two fields whose getters already handle null; date_trans and money remain
     * null.
     */
    public ForCash(String time_request, String amt_cash) {
        this.time_request = time_request;
        this.amt_cash = amt_cash;
    }

    public ForCash() {
    }
}
