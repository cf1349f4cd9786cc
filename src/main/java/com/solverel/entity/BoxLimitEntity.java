/*
 * Two-field limit record whose getters fill in defaults when ExampleUtil.isEmpty reports a field
 * empty: type becomes "1" and fee becomes "1400", each stored back into its field.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

/**
 * 箱子限制实体类
 */

public class BoxLimitEntity {
    //1为租箱未上传录像和证件照片
    //2为租满一年未交押金未换证
    private String type;
    //额度
    private String fee;


    public String getType() {
        if(ExampleUtil.isEmpty(type)){
            type="1";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFee() {
        if(ExampleUtil.isEmpty(fee)){
            fee="1400";
        }
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
