package com.solverel.entity;

import java.util.List;

/**
 * One page of gold/silver orders (main/GetMadeOrderList): total grams and the rows.
 */
public class GoldOrder {
    private String count;
    private List<OrderData> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<OrderData> getList() {
        return list;
    }

    public void setList(List<OrderData> list) {
        this.list = list;
    }
}
