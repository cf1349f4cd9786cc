/*
 * Holder for the user's name, balance text and whether a payment password is set; money stays a
 * string, and payPwdStatus is false until set.
 */
package com.solverel.entity;

/**
 * Pay-gate info of the user (More/checkUser).
 */
public class UserPrivate {
    private String name;
    private String money;
    private boolean payPwdStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean getPayPwdStatus() {
        return payPwdStatus;
    }

    public void setPayPwdStatus(boolean payPwdStatus) {
        this.payPwdStatus = payPwdStatus;
    }
}
