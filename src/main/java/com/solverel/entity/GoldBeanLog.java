/*
 * Plain holder for one log entry with a quantity, a creation time and a comment, all strings with
 * no defaults or checks; unlike most entities here it is not Serializable.
 */
package com.solverel.entity;

public class GoldBeanLog {
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTime_create() {
        return time_create;
    }

    public void setTime_create(String time_create) {
        this.time_create = time_create;
    }

    private String qty;//金豆数量
    private String time_create;//创建时间
    private String comments;
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
