/*
 * Holds one order record as a serializable set of string fields, with no logic beyond getting and
 * setting. Many getters normalize on read. When the field is null, or is rejected by
 * ExampleUtil.isEmpty, they write a fixed default into the field and return it. The first read
 * therefore changes the object's state, and every later read or serialized copy sees the default.
 * Getters without such a check return null for unset fields, so callers must check those. Setters
 * store values unchanged and never touch another field.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.StringUtils;

import java.io.Serializable;

public class GemstOrderEntity implements Serializable {
    private String id_shop_tihuo;
    private String uuid;
    private String emerald_code;
    private String status_order;
    private String statusOrderKey;
    private String emerald_id;
    private String cname;
    private String phone;
    private String address;
    private String days;

    /**
     * end_time and now_time are plain strings with no default. The class neither parses nor
     * compares them, so their format and order are up to whoever fills them.
     */
    private String end_time;
    private String now_time;

    /**
     * Defaults to "0" when ExampleUtil.isEmpty rejects the stored value, and writes that "0" back.
     * After one call, a null field stays "0" until setEmerald_money_desc replaces it.
     */
    public String getEmerald_money_desc() {
        if(ExampleUtil.isEmpty(emerald_money_desc)){
            emerald_money_desc="0";
        }
        return emerald_money_desc;
    }

    public void setEmerald_money_desc(String emerald_money_desc) {
        this.emerald_money_desc = emerald_money_desc;
    }

    private String emerald_money_desc;
    private String emerald_desc;
    private String emerald_name;
    private String emerald_category;
    private String emerald_type;
    private String emerald_url_pic_list;
    private String emerald_uuid;
    /**
     * money_total and money_dingjin default differently: getMoney_total turns an empty value into
     * "", while getMoney_dingjin turns it into "0". Code that parses both as numbers must allow
     * for the empty total.
     */
    private String money_total;//订单总价
    private String money_dingjin;//订单定金

    public String getEmerald_uuid() {
        return emerald_uuid;
    }

    public void setEmerald_uuid(String emerald_uuid) {
        this.emerald_uuid = emerald_uuid;
    }

    private String id_shop;//店铺ID

    /**
     * Only null is replaced here, by "". Any non-null value, including an empty or blank one, is
     * returned as stored, unlike the getters that consult ExampleUtil.isEmpty.
     */
    public String getStatusOrderKey() {
        if(statusOrderKey==null){
           statusOrderKey="";
        }
        return statusOrderKey;
    }

    public void setStatusOrderKey(String statusOrderKey) {
        this.statusOrderKey = statusOrderKey;
    }

    public String getId_shop_tihuo() {
        return id_shop_tihuo;

    }

    public void setId_shop_tihuo(String id_shop_tihuo) {
        this.id_shop_tihuo = id_shop_tihuo;
    }

    private String ti_method;//提货方式

    /**
     * Once the field is normalized to "", a caller cannot tell an unset code from an empty one,
     * because the field itself is overwritten.
     */
    public String getEmerald_code() {
        if(ExampleUtil.isEmpty(emerald_code)){
            emerald_code="";
        }
        return emerald_code;
    }

    public void setEmerald_code(String emerald_code) {
        this.emerald_code = emerald_code;
    }

    /**
     * statusOrder and status_order are separate fields with separate accessors. This getter fills
     * in "11" when its own field is empty and stores it, while getStatus_order returns its field
     * untouched, possibly null. Setting one never changes the other.
     */
    public String getStatusOrder() {
        if(ExampleUtil.isEmpty(statusOrder)){
           statusOrder="11";
        }
        return statusOrder;
    }

    public void setStatusOrder(String statusOrder) {
        this.statusOrder = statusOrder;
    }

    private String statusOrder;

    public String getExpress_number() {
        return express_number;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    private String express_number;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }


    /**
     * worktime_begin and worktime_end each normalize to "" on their own, so a record can report a
     * begin time with an empty end time. Nothing checks that the two form a range.
     */
    public String getWorktime_begin() {
        if(ExampleUtil.isEmpty(worktime_begin)){
            worktime_begin="";
        }
        return worktime_begin;
    }

    public void setWorktime_begin(String worktime_begin) {
        this.worktime_begin = worktime_begin;
    }

    public String getWorktime_end() {
        if(ExampleUtil.isEmpty(worktime_end)){
            worktime_end="";
        }
        return worktime_end;
    }

    public void setWorktime_end(String worktime_end) {
        this.worktime_end = worktime_end;
    }

    private String worktime_begin;
    private String worktime_end;


    /**
     * uuid is normalized to "" on read. Because the default is stored back, code that checks for
     * null after calling this getter never sees it.
     */
    public String getUuid() {
        if(ExampleUtil.isEmpty(uuid)){
            uuid="";
        }
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStatus_order() {
        return status_order;
    }

    public void setStatus_order(String status_order) {
        this.status_order = status_order;
    }

    public String getEmerald_id() {
        return emerald_id;
    }

    public void setEmerald_id(String emerald_id) {
        this.emerald_id = emerald_id;
    }

    public String getMoney_total() {
        if(ExampleUtil.isEmpty(money_total)){
           money_total="";
        }
        return money_total;
    }

    public void setMoney_total(String money_total) {
        this.money_total = money_total;
    }

    public String getMoney_dingjin() {
        if(ExampleUtil.isEmpty(money_dingjin)){
            money_dingjin="0";
        }
        return money_dingjin;
    }

    public void setMoney_dingjin(String money_dingjin) {
        this.money_dingjin = money_dingjin;
    }

    /**
     * money_weikuan has no default and is not computed from money_total and money_dingjin; it
     * returns whatever was set, or null.
     */
    public String getMoney_weikuan() {
        return money_weikuan;
    }

    public void setMoney_weikuan(String money_weikuan) {
        this.money_weikuan = money_weikuan;
    }

    private String money_weikuan;

    public String getId_shop() {
        return id_shop;
    }

    public void setId_shop(String id_shop) {
        this.id_shop = id_shop;
    }

    public String getTi_method() {
        return ti_method;
    }

    public void setTi_method(String ti_method) {
        this.ti_method = ti_method;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String user_id;

    /**
     * phone_shouhuo, name_shouhuo and address_youji all fall back to "" and store it, so after
     * these calls none of the three is null. An empty result cannot be told apart from missing
     * data.
     */
    public String getPhone_shouhuo() {
        if(ExampleUtil.isEmpty(phone_shouhuo)){
            phone_shouhuo="";
        }
        return phone_shouhuo;
    }

    public void setPhone_shouhuo(String phone_shouhuo) {
        this.phone_shouhuo = phone_shouhuo;
    }

    public String getName_shouhuo() {
        if(ExampleUtil.isEmpty(name_shouhuo)){
            name_shouhuo="";
        }
        return name_shouhuo;
    }

    public void setName_shouhuo(String name_shouhuo) {
        this.name_shouhuo = name_shouhuo;
    }

    public String getAddress_youji() {
        if(ExampleUtil.isEmpty(address_youji)){
            address_youji="";
        }
        return address_youji;
    }

    public void setAddress_youji(String address_youji) {
        this.address_youji = address_youji;
    }

    private String address_youji;
    private String phone_shouhuo;
    private String name_shouhuo;


    public String getTime_create() {
            return time_create;
    }

    public void setTime_create(String time_create) {
        this.time_create = time_create;
    }

    private String time_create;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }


    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getTime_tuihuo() {
        return time_tuihuo;
    }

    public void setTime_tuihuo(String time_tuihuo) {
        this.time_tuihuo = time_tuihuo;
    }

    public String getMoney_tuihuo() {
        return money_tuihuo;
    }

    public void setMoney_tuihuo(String money_tuihuo) {
        this.money_tuihuo = money_tuihuo;
    }

    private String time_from;
    private String time_tuihuo;
    private String money_tuihuo;


    /**
     * A null description becomes the literal "123". A non-null one, even an empty one, is passed
     * through StringUtils.replaceBlank on every call and the result is stored, so each read
     * reprocesses text that was already processed.
     */
    public String getEmerald_desc() {
        if(emerald_desc==null){
            emerald_desc="123";
        }else{
            emerald_desc=StringUtils.replaceBlank(emerald_desc);
        }
        return emerald_desc;
    }

    public void setEmerald_desc(String emerald_desc) {
        this.emerald_desc = emerald_desc;
    }

    public String getEmerald_name() {
        if(ExampleUtil.isEmpty(emerald_name)){
            emerald_name="";
        }
        return emerald_name;
    }

    public void setEmerald_name(String emerald_name) {
        this.emerald_name = emerald_name;
    }

    public String getEmerald_category() {
        return emerald_category;
    }

    public void setEmerald_category(String emerald_category) {
        this.emerald_category = emerald_category;
    }

    public String getEmerald_type() {
        return emerald_type;
    }

    public void setEmerald_type(String emerald_type) {
        this.emerald_type = emerald_type;
    }

    public String getEmerald_url_pic_list() {
        return emerald_url_pic_list;
    }

    public void setEmerald_url_pic_list(String emerald_url_pic_list) {
        this.emerald_url_pic_list = emerald_url_pic_list;
    }

    /**
     * cname and address default to "" on read, while phone, next to them, returns null when unset.
     */
    public String getCname() {
        if(ExampleUtil.isEmpty(cname)){
            cname="";
        }
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        if(ExampleUtil.isEmpty(address)){
            address="";
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
