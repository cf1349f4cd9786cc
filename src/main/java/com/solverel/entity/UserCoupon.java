/*
 * Models one user coupon as string fields with accessors, some of which supply defaults. Temp,
 * base_currency, coupon_amt_lowest and able become "0", and coupon_item_name becomes a fixed
 * Chinese placeholder, whenever ExampleUtil.isEmpty reports them empty. Each of these defaults is
 * written back into its field on that read. getCoupon_type instead returns "1" only for null and
 * does not store it. toString reads twelve fields directly, so it shows a default only after the
 * matching getter has run.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so any field added or renamed here changes the
 * derived identifier and breaks reading older serialized coupons.
 */
public class UserCoupon implements Serializable {
    private String coupon_item_type;
    // 最低消费
    private String coupon_amt_lowest;
    // 优惠价
    private String coupon_amt_benefit;
    // 到期时间
    private String user_coupon_totime;
    // 条件
    private String coupon_comments;
    // uuid
    private String user_coupon_uuid;
    // 名
    private String coupon_item_name;
    // 优惠券是否使用
    private String user_coupon_used;

    private String disable;
    private String able;
    // 优惠券类型
    private String coupon_type;
    private String base_currency;
    private String user_coupon_couponid;
    private String hongbao;
    private String Desc;
    private String Sort;
    private String zhekou_desc;
    private String Temp;

    /**
     * Stores "0" into Temp when it is empty and returns it. For example, a coupon whose Temp was
     * never set reads "0" on this call and on every later call, until setTemp changes it.
     */
    public String getTemp() {
        if (ExampleUtil.isEmpty(Temp)){
            Temp = "0";
        }
        return Temp;
    }

    public void setTemp(String temp) {
        Temp = temp;
    }

    /**
     * zhekou_desc, Sort, Desc and hongbao have no defaults, so their getters can return null.
     */
    public String getZhekou_desc() {
        return zhekou_desc;
    }

    public void setZhekou_desc(String zhekou_desc) {
        this.zhekou_desc = zhekou_desc;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getHongbao() {
        return hongbao;
    }

    public void setHongbao(String hongbao) {
        this.hongbao = hongbao;
    }

    /**
     * Reads comments, a field separate from coupon_comments; the two are set and read
     * independently, and neither feeds the other.
     */
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCoupon_item_type_name() {
        return coupon_item_type_name;
    }

    public void setCoupon_item_type_name(String coupon_item_type_name) {
        this.coupon_item_type_name = coupon_item_type_name;
    }

    /**
     * comments and coupon_item_type_name are declared below the accessors and are not part of
     * toString.
     */
    private String comments;
    private String coupon_item_type_name;
    /**
     * An empty base_currency is replaced with "0" and kept, so the replacement also appears in
     * toString afterwards.
     */
    public String getBase_currency() {
        if (ExampleUtil.isEmpty(base_currency)){
            base_currency = "0";
        }
        return base_currency;
    }
    public void setBase_currency(String base_currency) {
        this.base_currency = base_currency;
    }
    public String getCoupon_item_type() {
        return coupon_item_type;
    }
    public void setCoupon_item_type(String coupon_item_type) {
        this.coupon_item_type = coupon_item_type;
    }
    /**
     * The same write-back rule applies here: an empty minimum becomes "0" in the field, not just
     * in the returned value.
     */
    public String getCoupon_amt_lowest() {
        if (ExampleUtil.isEmpty(coupon_amt_lowest)){
            coupon_amt_lowest = "0";
        }
        return coupon_amt_lowest;
    }
    public void setCoupon_amt_lowest(String coupon_amt_lowest) {
        this.coupon_amt_lowest = coupon_amt_lowest;
    }
    /**
     * Unlike the minimum above, the benefit amount has no fallback and is returned exactly as set,
     * null included.
     */
    public String getCoupon_amt_benefit() {
        return coupon_amt_benefit;
    }
    public void setCoupon_amt_benefit(String coupon_amt_benefit) {
        this.coupon_amt_benefit = coupon_amt_benefit;
    }
    public String getUser_coupon_totime() {
        return user_coupon_totime;
    }
    public void setUser_coupon_totime(String user_coupon_totime) {
        this.user_coupon_totime = user_coupon_totime;
    }
    public String getCoupon_comments() {
        return coupon_comments;
    }
    public void setCoupon_comments(String coupon_comments) {
        this.coupon_comments = coupon_comments;
    }
    public String getUser_coupon_uuid() {
        return user_coupon_uuid;
    }
    public void setUser_coupon_uuid(String user_coupon_uuid) {
        this.user_coupon_uuid = user_coupon_uuid;
    }
    /**
     * An empty name is replaced with a fixed Chinese placeholder text, which is then stored in
     * coupon_item_name.
     */
    public String getCoupon_item_name() {
        if (ExampleUtil.isEmpty(coupon_item_name)){
            coupon_item_name = "暂无数据";
        }
        return coupon_item_name;
    }
    public void setCoupon_item_name(String coupon_item_name) {
        this.coupon_item_name = coupon_item_name;
    }
    public String getUser_coupon_used() {
        return user_coupon_used;
    }
    public void setUser_coupon_used(String user_coupon_used) {
        this.user_coupon_used = user_coupon_used;
    }
    /**
     * disable has no fallback, while able below defaults to "0"; the two fields are set
     * independently and nothing here keeps them consistent with each other.
     */
    public String getDisable() {
        return disable;
    }
    public void setDisable(String disable) {
        this.disable = disable;
    }
    public String getAble() {
        if (ExampleUtil.isEmpty(able)){
            able = "0";
        }
        return able;
    }
    public void setAble(String able) {
        this.able = able;
    }
    /**
     * Checks only for null, so an empty string set through setCoupon_type is returned unchanged.
     * The "1" is never stored, so toString still shows null for an unset type even after this
     * call.
     */
    public String getCoupon_type() {
        if (coupon_type == null){
            return "1";
        }
        return coupon_type;
    }
    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getUser_coupon_couponid() {
        return user_coupon_couponid;
    }

    public void setUser_coupon_couponid(String user_coupon_couponid) {
        this.user_coupon_couponid = user_coupon_couponid;
    }

    /**
     * Lists twelve fields in declaration order and omits user_coupon_couponid, hongbao, Desc,
     * Sort, zhekou_desc, Temp, comments and coupon_item_type_name. For a fresh coupon it prints
     * coupon_amt_lowest=null; after getCoupon_amt_lowest() it prints coupon_amt_lowest=0.
     */
    @Override
    public String toString() {
        return "UserCoupon [coupon_item_type=" + coupon_item_type
                + ", coupon_amt_lowest=" + coupon_amt_lowest
                + ", coupon_amt_benefit=" + coupon_amt_benefit
                + ", user_coupon_totime=" + user_coupon_totime
                + ", coupon_comments=" + coupon_comments
                + ", user_coupon_uuid=" + user_coupon_uuid
                + ", coupon_item_name=" + coupon_item_name
                + ", user_coupon_used=" + user_coupon_used
                + ", disable=" + disable + ", able=" + able + ", coupon_type="
                + coupon_type + ", base_currency=" + base_currency + "]";
    }

}
