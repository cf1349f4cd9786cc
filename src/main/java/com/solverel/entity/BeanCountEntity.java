/*
 * Plain data holder for seven string fields, each with a getter and setter that use the same
 * underscore names. Nothing is parsed, checked or defaulted: quantities stay strings exactly as
 * set, and an unset field reads null.
 */
package com.solverel.entity;

public class BeanCountEntity {
    /**
     * Unlike the lazy-default getters in sibling entities, no accessor here substitutes a value.
     */
    private String uid;
    private String qty_total;
    private String qty_balance;
    private String qty_exchange;
    private String time_end;
    private String notice;
    private String click;

    public String getQty_exchange() {
        return qty_exchange;
    }

    public void setQty_exchange(String qty_exchange) {
        this.qty_exchange = qty_exchange;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQty_balance() {
        return qty_balance;
    }

    public void setQty_balance(String qty_balance) {
        this.qty_balance = qty_balance;
    }

    public String getQty_total() {
        return qty_total;
    }

    public void setQty_total(String qty_total) {
        this.qty_total = qty_total;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
