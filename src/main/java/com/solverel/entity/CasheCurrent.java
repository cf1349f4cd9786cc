/*
 * Holds one cash history record as three strings, which CasheCurrentAdapter shows as the row's
 * keyword, time and amount.
 */
package com.solverel.entity;

/**
 * One row of the cash account history (More/user_czls_log).
 */
public class CasheCurrent {
    private String keyword;
    /**
     * Kept as text, and the adapter appends 元 to it without parsing it.
     */
    private String money;
    private String create_time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
