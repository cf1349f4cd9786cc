/*
 * Holds one order's fields as plain strings with matching getters and setters: amounts, fees,
 * dates, pickup and shipping data, and agreement state. It implements Serializable. No getter
 * substitutes a default, so any string field never set reads back as null. xieyi_state, the only
 * primitive field, reads 0 until set. Some fields (xieyi_pic, uuid) are declared among the
 * accessors rather than at the top, which Java allows without changing behaviour.
 */
package com.solverel.entity;

import java.io.Serializable;

public class ZGoldOrderBean implements Serializable {
    private String status;//订单
    private String ke;
    private String money;
    private String end_time;
    private String buy_num;//数量
    private String days_limit;//期限
    private String buy_guige;//避险金
    private String dapan_price;
    private String fee_sale;//销售手续费
    private String baoxian_money;//保险费用
    private String name;
    private String create_time;
    private String pickid;//提货单号
    private String is_pick_time;
    private String yun_money;//运费
    /**
     * Passed through as given. This bean does not compute it from money, fee_sale, baoxian_money
     * or yun_money, so a caller changing any of those must set heji too.
     */
    private String heji;//合计
    private String user_name;//收货人
    private String bank_card;//收款人账号
    private String comments;
    private String yunhuo_sn;//物流
    /**
     * Kept as a string, so callers compare it against "1" or "2" as text. getTh_type returns it
     * with no default.
     */
    private String th_type;//提货方式 1自提，2快递
    /**
     * Stored separately from create_time. The bean derives neither from the other, so both must be
     * set to stay consistent.
     */
    private String create_time_short;

    /**
     * Primitive int, so an order whose data never sets it reports 0 rather than null. Callers
     * cannot tell an unset state from an explicit 0.
     */
    private int xieyi_state;

    /**
     * Stored and returned exactly as given; nothing here checks that it holds a well-formed
     * address.
     */
    private String e_contract_url;

    public String getE_contract_url() {
        return e_contract_url;
    }

    public void setE_contract_url(String e_contract_url) {
        this.e_contract_url = e_contract_url;
    }

    public int getXieyi_state() {
        return xieyi_state;
    }

    public void setXieyi_state(int xieyi_state) {
        this.xieyi_state = xieyi_state;
    }

    public String getXieyi_pic() {
        return xieyi_pic;
    }

    public void setXieyi_pic(String xieyi_pic) {
        this.xieyi_pic = xieyi_pic;
    }

    /**
     * Declared after its own getter and setter. Java resolves the field regardless of where it is
     * declared in the class body.
     */
    private String xieyi_pic;


    public String getCreate_time_short() {
        return create_time_short;
    }

    public void setCreate_time_short(String create_time_short) {
        this.create_time_short = create_time_short;
    }

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPickid() {
        return pickid;
    }

    public void setPickid(String pickid) {
        this.pickid = pickid;
    }

    public String getIs_pick_time() {
        return is_pick_time;
    }

    public void setIs_pick_time(String is_pick_time) {
        this.is_pick_time = is_pick_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getKe() {
        return ke;
    }

    public void setKe(String ke) {
        this.ke = ke;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBuy_guige() {
        return buy_guige;
    }

    public void setBuy_guige(String buy_guige) {
        this.buy_guige = buy_guige;
    }

    public String getDapan_price() {
        return dapan_price;
    }

    public void setDapan_price(String dapan_price) {
        this.dapan_price = dapan_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDays_limit() {
        return days_limit;
    }

    public void setDays_limit(String days_limit) {
        this.days_limit = days_limit;
    }

    public String getBaoxian_money() {
        return baoxian_money;
    }

    public void setBaoxian_money(String baoxian_money) {
        this.baoxian_money = baoxian_money;
    }

    public String getYun_money() {
        return yun_money;
    }

    public void setYun_money(String yun_money) {
        this.yun_money = yun_money;
    }

    public String getHeji() {
        return heji;
    }

    public void setHeji(String heji) {
        this.heji = heji;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getYunhuo_sn() {
        return yunhuo_sn;
    }

    public void setYunhuo_sn(String yunhuo_sn) {
        this.yunhuo_sn = yunhuo_sn;
    }

    public String getFee_sale() {
        return fee_sale;
    }

    public void setFee_sale(String fee_sale) {
        this.fee_sale = fee_sale;
    }

    public String getTh_type() {
        return th_type;
    }

    public void setTh_type(String th_type) {
        this.th_type = th_type;
    }

    /**
     * Returns the raw status string. An order built without one yields null here, so comparisons
     * should start from a constant to avoid a NullPointerException.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
