/*
 * Holds one product record with amounts, dates, yield figures and lock-period data, all as
 * strings. Some getters return a default without storing it (getIs_ding, getItem_category), some
 * store a default on read, and the rest return the field untouched. getProduct_desc is the only
 * getter that draws on another field: it falls back to productname_nick and then to a fixed
 * Chinese label.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

public class GoldOrSivlerProperty implements Serializable {

    private String is_ding;
    /**
     * Returns "2" for null without writing it to the field, so is_ding stays null and a serialized
     * copy still carries null. An empty string is returned as is.
     */
    public String getIs_ding() {
        if(is_ding==null){
           return "2";
        }
        return is_ding;
    }

    public void setIs_ding(String is_ding) {
        this.is_ding = is_ding;
    }
    public String getEnd_time_desc() {
        return end_time_desc;
    }

    public void setEnd_time_desc(String end_time_desc) {
        this.end_time_desc = end_time_desc;
    }

    private String end_time_desc;

    /**
     * Reads the raw productname_nick field, not its getter, and stores the chosen fallback into
     * product_desc. For example, with an empty description and nick "A", it returns and stores
     * "A"; setting nick to "B" afterwards still yields "A".
     */
    public String getProduct_desc() {
        if(ExampleUtil.isEmpty(product_desc)){
            if(!ExampleUtil.isEmpty(productname_nick)){
                product_desc=productname_nick;
            }else{
                product_desc="实物产品";
            }

        }
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    private String product_desc;
    public String getIsXuCun() {
        return isXuCun;
    }

    public void setIsXuCun(String isXuCun) {
        this.isXuCun = isXuCun;
    }

    private String isXuCun;//是否可续存
    public String getProductname_nick() {
        if(ExampleUtil.isEmpty(productname_nick)){

            productname_nick="";
        }
        return productname_nick;
    }

    public void setProductname_nick(String productname_nick) {
        this.productname_nick = productname_nick;
    }

    private String productname_nick;
    /**
     * days_limit, type, end_time and interest all normalize empty values to "0" and store it. As a
     * result, end_time reads as "0" rather than a date when unset.
     */
    public String getDays_limit() {
        if(ExampleUtil.isEmpty(days_limit)){

            days_limit="0";
        }
        return days_limit;
    }

    public void setDays_limit(String days_limit) {
        this.days_limit = days_limit;
    }

    private String days_limit;//锁定期天数
    private String id;
    private String ke;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKe() {
        return ke;
    }

    public void setKe(String ke) {
        this.ke = ke;
    }

    public String getZhonglei() {
        return zhonglei;
    }

    public void setZhonglei(String zhonglei) {
        this.zhonglei = zhonglei;
    }

    public String getType() {
        if(ExampleUtil.isEmpty(type)){

            type="0";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String zhonglei;
    private String type;
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;
    public String getEnd_time() {
        if(ExampleUtil.isEmpty(end_time)){

            end_time="0";
        }
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    private String end_time;
    public String getInterest() {
        if(ExampleUtil.isEmpty(interest)){

            interest="0";
        }
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    private String interest;//我的收益
    public String getInterest_lv() {
        return interest_lv;
    }

    public void setInterest_lv(String interest_lv) {
        this.interest_lv = interest_lv;
    }

    private String interest_lv;
    public String getDapan_price() {
        return dapan_price;
    }

    public void setDapan_price(String dapan_price) {
        this.dapan_price = dapan_price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    private String dapan_price;
    private String money;
    private String profit;

    /**
     * Follows the same non-storing pattern as getIs_ding: null yields "0", but item_category
     * itself stays null.
     */
    public String getItem_category() {
        if(item_category==null){

            return "0";
        }
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    private String item_category;

    public String getPrice_end() {
        return price_end;
    }

    public void setPrice_end(String price_end) {
        this.price_end = price_end;
    }

    private String price_end;


}
