/*
 * Holds the full detail of one order as strings, with a list of GuiGeEntity entries. It shares
 * most fields with ZGoldOrderBean but lacks create_time_short, xieyi_state, xieyi_pic and
 * e_contract_url. It adds recipient fields (uname, uphone, uaddress), sender fields (jname,
 * jphone, jaddress), invoice, processing fee, a separate price, bank name and ID card. Every
 * getter returns the stored reference unchanged, so unset strings read as null and getGuige_num
 * hands out the very list that was set. Default Java serialization of this bean succeeds only if
 * that list and its GuiGeEntity elements are serializable as well.
 */
package com.solverel.entity;

import java.io.Serializable;
import java.util.List;

public class ZOrderDetailBean implements Serializable {
    private String status;//订单
    private String ke;
    private String money;
    private String end_time;
    private String buy_num;
    private String days_limit;
    private String buy_guige;
    private String dapan_price;
    private String fee_sale;
    private String baoxian_money;
    private String name;
    private String create_time;
    private String pickid;//提货单号
    private String is_pick_time;
    private String yun_money;
    private String heji;//合计
    private String user_name;
    private String bank_card;
    private String comments;
    private String yunhuo_sn;
    private String th_type;
    private String uuid;

    private String uname;//收件人
    private String uphone;//收件电话
    private String uaddress;//收件地址
    /**
     * Unrelated in code to bankname and bank_card despite the prefix; it has its own accessors at
     * the end of the class.
     */
    private String bank_addr;//物流地址

    private String url_for_desc;

    private String jname;//发货地点
    private String jphone;//发货人电话
    private String jaddress;//发货地址
    private String fapiao;

    /**
     * Kept apart from fee_sale and heji. The bean sums nothing, so heji is only what the caller
     * set.
     */
    private String fee_jiagong;//加工费


    /**
     * Separate from dapan_price. Nothing here relates the two, so each must be set on its own, and
     * either may be null.
     */
    private String dapan_price_ti;//大盘价格

    public String getShenfenzheng() {
        return shenfenzheng;
    }

    public void setShenfenzheng(String shenfenzheng) {
        this.shenfenzheng = shenfenzheng;
    }

    /**
     * Declared after its accessors, as are bankname and guige_num. Field placement does not affect
     * behaviour.
     */
    private String shenfenzheng;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    private String bankname;

    public String getDapan_price_ti() {
        return dapan_price_ti;
    }

    public void setDapan_price_ti(String dapan_price_ti) {
        this.dapan_price_ti = dapan_price_ti;
    }

    /**
     * Returns the stored list itself, not a copy, so additions or removals by a caller change this
     * bean's contents. The list is null until setGuige_num is called.
     */
    public List<GuiGeEntity> getGuige_num() {
        return guige_num;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getGuige_num.
     * Passing null clears it.
     */
    public void setGuige_num(List<GuiGeEntity> guige_num) {
        this.guige_num = guige_num;
    }

    private List<GuiGeEntity> guige_num;

    public String getFapiao() {
        return fapiao;
    }

    public void setFapiao(String fapiao) {
        this.fapiao = fapiao;
    }

    public String getFee_jiagong() {
        return fee_jiagong;
    }

    public void setFee_jiagong(String fee_jiagong) {
        this.fee_jiagong = fee_jiagong;
    }

    public String getJname() {
        return jname;
    }

    public void setJname(String jname) {
        this.jname = jname;
    }

    public String getJphone() {
        return jphone;
    }

    public void setJphone(String jphone) {
        this.jphone = jphone;
    }

    public String getJaddress() {
        return jaddress;
    }

    public void setJaddress(String jaddress) {
        this.jaddress = jaddress;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getUrl_for_desc() {
        return url_for_desc;
    }

    public void setUrl_for_desc(String url_for_desc) {
        this.url_for_desc = url_for_desc;
    }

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

    /**
     * Returned exactly as set. No total is computed here from money, fee_sale, fee_jiagong,
     * baoxian_money or yun_money, so updating any of those leaves heji unchanged.
     */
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

    /**
     * Plain string with no default or validation. Any code branching on the delivery type must
     * handle null and unexpected values itself.
     */
    public String getTh_type() {
        return th_type;
    }

    public void setTh_type(String th_type) {
        this.th_type = th_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Last field pair in the class; like every accessor here, it stores and returns the reference
     * with no default, so null stays null.
     */
    public String getBank_addr() {
        return bank_addr;
    }

    public void setBank_addr(String bank_addr) {
        this.bank_addr = bank_addr;
    }
}
