/*
 * Describes one purchasable product option with its identifiers, yearly interest, fee and lock
 * period. The getters for inter_desc, days_limit, productname and interest_year store a default
 * when ExampleUtil.isEmpty rejects the field. getFee_ti stores "1" only when the field is null,
 * and the remaining getters return fields unchanged.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

public class GoodBuyWay implements Serializable {
    private String inter_desc;

    public String getInter_desc() {
        if(ExampleUtil.isEmpty(inter_desc)){
            inter_desc="";
        }
        return inter_desc;
    }

    public void setInter_desc(String inter_desc) {
        this.inter_desc = inter_desc;
    }

    public String getProfit_desc() {
        return profit_desc;
    }

    public void setProfit_desc(String profit_desc) {
        this.profit_desc = profit_desc;
    }

    private String profit_desc;
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDays_limit() {
        if(ExampleUtil.isEmpty(days_limit)){

            days_limit="0";
        }
        return days_limit;
    }

    public void setDays_limit(String days_limit) {
        this.days_limit = days_limit;
    }

    /**
     * An empty product name is replaced by a fixed Chinese label, and that label is stored, so
     * from then on it reads like a name that was actually set.
     */
    public String getProductname() {
        if(ExampleUtil.isEmpty(productname)){

            productname="黄金树产品";
        }
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getInterest_year() {
        if(ExampleUtil.isEmpty(interest_year)){

            interest_year="0";
        }
        return interest_year;
    }

    public void setInterest_year(String interest_year) {
        this.interest_year = interest_year;
    }

    /**
     * An empty fee string is kept as is, because only null is tested.
     */
    public String getFee_ti() {
        if(fee_ti==null){
            fee_ti="1";
        }
        return fee_ti;
    }

    public void setFee_ti(String fee_ti) {
        this.fee_ti = fee_ti;
    }

    private String id;
    private String productname;
    private String interest_year;
    private String fee_ti;
    private String days_limit;

    /**
     * Prints raw fields, so fields not yet read show null, and it omits inter_desc and
     * profit_desc.
     */
    @Override
    public String toString() {
        return "GoodBuyWay [id=" + id + ", productname=" + productname + ", interest_year=" + interest_year
                + ", fee_ti=" + fee_ti + ", days_limit=" + days_limit + ", uuid=" + uuid + "]";
    }

}
