/*
 * Serializable holder for a shop contract's descriptive values, all kept as strings under
 * capitalized field names. Every accessor reads or writes its field directly, except getDays,
 * which replaces an empty value.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes it, and previously serialized instances can then no longer be read
 * back.
 */
public class ShopContract implements Serializable{
    private String Name;
    private String Code;
    private String Money;
    private String Ti_Desc;
    private String Order_uuid;
    private String SignShop;
    private String SignDate;

    /**
     * When ExampleUtil.isEmpty reports Days empty, the field is overwritten with the empty string
     * and that value is returned. A later serialization therefore carries the rewritten value.
     */
    public String getDays() {
        if (ExampleUtil.isEmpty(Days)){
            Days = "";
        }
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    /**
     * Declared below its own accessors; Money, Code and the other fields get no such replacement
     * and are returned exactly as set.
     */
    private String Days;
    public String getTi_Desc() {
        return Ti_Desc;
    }

    public void setTi_Desc(String ti_Desc) {
        Ti_Desc = ti_Desc;
    }

    public String getSignShop() {
        return SignShop;
    }

    public void setSignShop(String signShop) {
        SignShop = signShop;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getOrder_uuid() {
        return Order_uuid;
    }

    public void setOrder_uuid(String order_uuid) {
        Order_uuid = order_uuid;
    }
}
