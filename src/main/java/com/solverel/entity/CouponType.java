/*
 * Coupon record of nine string fields with plain accessors. Nothing is parsed or defaulted, so
 * expiry time, item value, day count and exchange quantity stay text, and unset fields read null.
 */
package com.solverel.entity;

/**
 * 领取到的礼品券实体类
 */
public class CouponType {

    /**
     * The expiry is a raw string, so any comparison with the current time needs the caller to
     * parse it first.
     */
    private String user_coupon_totime;//	过期时间
    private String coupon_uuid;//	礼品券uuid
    private String coupon_item_type;//	物品类型
    private String coupon_item_name;//	物品名称
    private String coupon_amt_benefit;//	物品价值
    private String coupon_for_days;//	证书可租天数
    /**
     * Held as text, so a count used in arithmetic must be converted by the caller, and a
     * non-numeric value fails only at that point.
     */
    private String coupon_qty_exchange;//	兑换券个数
    private String coupon_comments;//	礼券说明
    /**
     * coupon_type and coupon_item_type are independent strings; this class does not tie one to the
     * other.
     */
    private String coupon_type;//	礼券类型


    public String getCoupon_uuid() {
        return coupon_uuid;
    }

    public void setCoupon_uuid(String coupon_uuid) {
        this.coupon_uuid = coupon_uuid;
    }

    public String getUser_coupon_totime() {
        return user_coupon_totime;
    }

    public void setUser_coupon_totime(String user_coupon_totime) {
        this.user_coupon_totime = user_coupon_totime;
    }

    public String getCoupon_item_type() {
        return coupon_item_type;
    }

    public void setCoupon_item_type(String coupon_item_type) {
        this.coupon_item_type = coupon_item_type;
    }

    public String getCoupon_item_name() {
        return coupon_item_name;
    }

    public void setCoupon_item_name(String coupon_item_name) {
        this.coupon_item_name = coupon_item_name;
    }

    public String getCoupon_amt_benefit() {
        return coupon_amt_benefit;
    }

    public void setCoupon_amt_benefit(String coupon_amt_benefit) {
        this.coupon_amt_benefit = coupon_amt_benefit;
    }

    public String getCoupon_for_days() {
        return coupon_for_days;
    }

    public void setCoupon_for_days(String coupon_for_days) {
        this.coupon_for_days = coupon_for_days;
    }

    public String getCoupon_qty_exchange() {
        return coupon_qty_exchange;
    }

    public void setCoupon_qty_exchange(String coupon_qty_exchange) {
        this.coupon_qty_exchange = coupon_qty_exchange;
    }

    public String getCoupon_comments() {
        return coupon_comments;
    }

    public void setCoupon_comments(String coupon_comments) {
        this.coupon_comments = coupon_comments;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }
}
