/*
 * Serializable record of one box's details in which every getter applies the same rule. If
 * ExampleUtil.isEmpty reports the field empty, a fixed value is stored into the field and
 * returned. As a result a getter never hands back the unset value, and the first read fills the
 * field until a setter replaces it. Money fields fall back to "0.00", date fields to fixed date
 * strings, and status and label fields to fixed Chinese display text.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

public class BoxDetailsEntity implements Serializable{
    private String uuid;//商品编码
    private String id_xiangzi;//mac
    private String status_xiangzi;//箱子状态
    private String status_doc;//	审核状态
    private String qizu_day;//起租日期
    private String baoxian_extra;//是否是额外保险
    private String fee_deposit;//	押金
    private String date_to;//到期日期
    private String total_zhina;//到期应付金额
    private String fee_rent;//保证金
    private String name_org;//合同网点
    private String contract_type;//	租期
    private String open_door_method;//	合同表现形式


    public String getQizu_day() {
        if(ExampleUtil.isEmpty(qizu_day)){
            qizu_day="2019-11-01";
        }
        return qizu_day;
    }

    public void setQizu_day(String qizu_day) {
        this.qizu_day = qizu_day;
    }

    public String getTotal_zhina() {
        // The money getters (total_zhina, fee_rent and fee_deposit) fall back to the two-decimal
        // string "0.00". Code that parses them as numbers therefore gets numeric text instead of
        // an empty value.
        if(ExampleUtil.isEmpty(total_zhina)){
            total_zhina="0.00";
        }
        return total_zhina;
    }

    public void setTotal_zhina(String total_zhina) {
        this.total_zhina = total_zhina;
    }

    public String getFee_rent() {
        if(ExampleUtil.isEmpty(fee_rent)){
            fee_rent="0.00";
        }
        return fee_rent;
    }

    public void setFee_rent(String fee_rent) {
        this.fee_rent = fee_rent;
    }

    public String getName_org() {
        // Text fallbacks like this one are display labels, so a screen shows a word instead of a
        // blank when the field was never set or was set empty.
        if(ExampleUtil.isEmpty(name_org)){
            name_org="合同网点";
        }
        return name_org;
    }

    public void setName_org(String name_org) {
        this.name_org = name_org;
    }

    public String getContract_type() {
        if(ExampleUtil.isEmpty(contract_type)){
            contract_type="一年";
        }
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getFee_deposit() {
        if(ExampleUtil.isEmpty(fee_deposit)){
            fee_deposit="0.00";
        }
        return fee_deposit;
    }

    public void setFee_deposit(String fee_deposit) {
        this.fee_deposit = fee_deposit;
    }

    public String getDate_to() {
        if(ExampleUtil.isEmpty(date_to)){
            date_to="2019-10-31";
        }
        return date_to;
    }

    public void setDate_to(String date_to) {
        this.date_to = date_to;
    }

    public String getBaoxian_extra() {
        // Falls back to the affirmative text, so an unset insurance flag reads as yes.
        if(ExampleUtil.isEmpty(baoxian_extra)){
            baoxian_extra="是";
        }
        return baoxian_extra;
    }

    public void setBaoxian_extra(String baoxian_extra) {
        this.baoxian_extra = baoxian_extra;
    }

    public String getOpen_door_method() {
        if(ExampleUtil.isEmpty(open_door_method)){
            open_door_method="单人单开";
        }
        return open_door_method;
    }

    public void setOpen_door_method(String open_door_method) {
        this.open_door_method = open_door_method;
    }

    public String getUuid() {
        // Identifier fallbacks are fixed codes. Two entities with unset ids therefore report the
        // same uuid and the same box id.
        if(ExampleUtil.isEmpty(uuid)){
            uuid="BG000001";
        }
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId_xiangzi() {
        if(ExampleUtil.isEmpty(id_xiangzi)){
            id_xiangzi="1000001";
        }
        return id_xiangzi;
    }

    public void setId_xiangzi(String id_xiangzi) {
        this.id_xiangzi = id_xiangzi;
    }

    public String getStatus_xiangzi() {
        // Status fallbacks are fixed display texts, "in use" here and "under review" for
        // status_doc.
        if(ExampleUtil.isEmpty(status_xiangzi)){
            status_xiangzi="使用中";
        }
        return status_xiangzi;
    }

    public void setStatus_xiangzi(String status_xiangzi) {
        this.status_xiangzi = status_xiangzi;
    }

    public String getStatus_doc() {
        if(ExampleUtil.isEmpty(status_doc)){
            status_doc="审核中";
        }
        return status_doc;
    }

    public void setStatus_doc(String status_doc) {
        this.status_doc = status_doc;
    }
}
