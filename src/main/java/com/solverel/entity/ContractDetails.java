/*
 * Serializable contract record of nine string fields with plain accessors and no defaults or
 * validation. Amounts, weights and day counts are kept as text exactly as set.
 */
package com.solverel.entity;

import java.io.Serializable;

/**
 * 合同详情实体类
 *
 */

public class ContractDetails implements Serializable {
    private String type;//	品类
    private String ke;//	克重
    private String money;//	实克重
    private String time_from;//	签订日期
    /**
     * days_limit is stored on its own and is not computed from time_from and time_to, so nothing
     * here keeps the three consistent.
     */
    private String days_limit;//	租赁天数
    private String time_to;//	到期日期
    private String interest;//	代管费，按租期(预付)
    private String fee_ti;//	已付提货费
    private String total;//	合同账面总金额


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKe() {
        return ke;
    }

    public void setKe(String ke) {
        this.ke = ke;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getDays_limit() {
        return days_limit;
    }

    public void setDays_limit(String days_limit) {
        this.days_limit = days_limit;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getFee_ti() {
        return fee_ti;
    }

    public void setFee_ti(String fee_ti) {
        this.fee_ti = fee_ti;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order. String concatenation turns a null field into
        // the word null rather than throwing.
        return "ContractDetails [type=" + type + ", ke=" + ke + ", money="
                + money + ", time_from=" + time_from + ", days_limit="
                + days_limit + ", time_to=" + time_to + ", interest=" + interest
                + ", fee_ti=" + fee_ti + ", total=" + total + "]";
    }

}
