/*
 * Order request built once through the fourteen-argument constructor. There are no setters, so a
 * field changes only when a getter replaces it. Four getters (goldshopid, addressid, fapiao and
 * photo) replace a value that ExampleUtil.isEmpty reports empty: goldshopid with "0", the others
 * with the empty string. Each replacement is stored into the field. The remaining getters return
 * the constructor arguments unchanged, nulls included.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class DeliveryOrder {
 private String uid;
 private String phone;
 private String type;
 private String ke;
 private String payPwd;
 //1 	自提
 //2 	送货
 //3 	送货且原箱打包回仓
 private int th_type;
 private String goldshopid;
 private String addressid;
 private String fapiao;
 private String comments;
 private String photo;
 private String guige;
 private String hq_ke;
 private String arr_dq;

    /**
     * @param ke        送货克重
     * @param hq_ke     合浆实克重
     * @param arr_dq    到达地区
     * @param comments  订单备注
     */
    public DeliveryOrder(String uid, String phone, String type, String ke, String payPwd,
                         int th_type, String goldshopid, String addressid, String fapiao,
                         String comments, String photo, String guige, String hq_ke, String arr_dq) {
        // Ten of the fourteen parameters before th_type and after it are Strings in sequence, so
        // swapping two arguments at the call site still compiles. th_type is stored unchecked, so
        // a code outside the listed ones passes through.
        this.uid = uid;
        this.phone = phone;
        this.type = type;
        this.ke = ke;
        this.payPwd = payPwd;
        this.th_type = th_type;
        this.goldshopid = goldshopid;
        this.addressid = addressid;
        this.fapiao = fapiao;
        this.comments = comments;
        this.photo = photo;
        this.guige = guige;
        this.hq_ke = hq_ke;
        this.arr_dq = arr_dq;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getKe() {
        return ke;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public int getTh_type() {
        return th_type;
    }

    public String getGoldshopid() {
        if(ExampleUtil.isEmpty(goldshopid)){
            // Falls back to "0" rather than the empty string, so the shop id stays numeric-looking
            // when none was given.
            goldshopid="0";
        }
        return goldshopid;
    }

    public String getAddressid() {
        if(ExampleUtil.isEmpty(addressid)){
            addressid="";
        }
        return addressid;
    }

    public String getFapiao() {
        if(ExampleUtil.isEmpty(fapiao)){
            fapiao="";
        }
        return fapiao;
    }

    public String getComments() {
        return comments;
    }

    public String getPhoto() {
        if(ExampleUtil.isEmpty(photo)){
            photo="";
        }
        return photo;
    }

    public String getGuige() {
        return guige;
    }

    public String getHq_ke() {
        return hq_ke;
    }

    public String getArr_dq() {
        return arr_dq;
    }
}
