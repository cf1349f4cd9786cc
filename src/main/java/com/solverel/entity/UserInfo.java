/*
 * Holds a user profile and fills in missing values on read, writing each default back into its
 * field. id, id_device, deviceId, uid and yq_code become the empty string, and is_don becomes "1",
 * only when null. bank_card, level_vip, create_time, isBindCard and vip_name are replaced whenever
 * ExampleUtil.isEmpty reports them empty. toString reads the fields directly, so it shows a
 * default only after the matching getter has run.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class UserInfo {
    private String name;
    private String phone;
    private String idNum;
    private String bank_card;
    private String level_vip;
    private String create_time;
    private String isBindCard;
    private String vip_name;
    private String uid;
    private String yq_code;
    private String is_don;
    private String deviceId;
    private String id;
    private String id_device;

    /**
     * is_new is a primitive declared below its accessors, so it is false unless setIs_new is
     * called.
     */
    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    private boolean is_new;


    /**
     * Checks only for null, so an empty string set through setId comes back unchanged, unlike the
     * isEmpty-based getters further down.
     */
    public String getId() {
        if (id == null){
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId_device() {
        if (id_device == null){
            id_device = "";
        }
        return id_device;
    }

    public void setId_device(String id_device) {
        this.id_device = id_device;
    }


    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getYq_code() {
        if (yq_code == null) {
            yq_code = "";
        }
        return yq_code;
    }

    public void setYq_code(String yq_code) {
        this.yq_code = yq_code;
    }

    /**
     * Only a null is_don becomes "1"; an empty string is returned as it is.
     */
    public String getIs_don() {
        if (is_don == null) {
            is_don = "1";
        }
        return is_don;
    }

    public void setIs_don(String is_don) {
        this.is_don = is_don;
    }

    /**
     * No fallback: the idNum, name and phone getters return exactly what was set, null included.
     */
    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getBank_card() {
        if (ExampleUtil.isEmpty(bank_card)){
            bank_card = "";
        }
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getLevel_vip() {
        if (ExampleUtil.isEmpty(level_vip)){
            level_vip = "0";
        }
        return level_vip;
    }

    public void setLevel_vip(String level_vip) {
        this.level_vip = level_vip;
    }

    /**
     * Falls back to a fixed date literal and stores it, so an unset creation time reads as that
     * literal from then on rather than as empty.
     */
    public String getCreate_time() {
        if (ExampleUtil.isEmpty(create_time)){
            create_time = "2017-05-07";
        }
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIsBindCard() {
        if (ExampleUtil.isEmpty(isBindCard)){
            isBindCard = "0";
        }
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    /**
     * An empty vip_name is replaced with a fixed Chinese label, which is kept in the field.
     */
    public String getVip_name() {
        if (ExampleUtil.isEmpty(vip_name)) {
            vip_name = "轻量级会员";
        }
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Sets only name and phone; every other string starts null and is_new starts false, and each
     * defaulted field gets its value on the first call to its getter.
     */
    public UserInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    /**
     * Leaves every field at its Java default until setters or the defaulting getters fill it.
     */
    public UserInfo() {

    }

    @Override
    public String toString() {
        // For example, new UserInfo("a", "b") prints name='a', phone='b' and uid='null'; after
        // getUid() is called, the same object prints uid=''.
        return "UserInfo{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", idNum='" + idNum + '\'' +
                ", bank_card='" + bank_card + '\'' +
                ", level_vip='" + level_vip + '\'' +
                ", create_time='" + create_time + '\'' +
                ", isBindCard='" + isBindCard + '\'' +
                ", vip_name='" + vip_name + '\'' +
                ", uid='" + uid + '\'' +
                ", yq_code='" + yq_code + '\'' +
                ", is_don='" + is_don + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", id='" + id + '\'' +
                ", id_device='" + id_device + '\'' +
                '}';
    }
}
