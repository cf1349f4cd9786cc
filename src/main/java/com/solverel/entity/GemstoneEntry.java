/*
 * Describes one gemstone item with its prices, codes, image list and the shop that holds it. Most
 * string getters substitute a literal default and store it, so reading the object changes it. The
 * price getters do this when ExampleUtil.isEmpty rejects the field; the others do it only on null.
 * toString reads fields directly, so it shows null for fields not yet read through their getters
 * and the defaults for those that were. Both nested types are non-static inner classes, so each
 * instance is bound to an enclosing GemstoneEntry.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GemstoneEntry implements Serializable {
    /**
     * The three price getters share one rule: an empty value becomes "0" and is stored. Callers
     * get a numeric string for unset prices, but any other stored text is returned unchanged.
     */
    public String getEmerald_money() {
        if(ExampleUtil.isEmpty(emerald_money)){
            emerald_money="0";
        }
        return emerald_money;
    }

    public void setEmerald_money(String emerald_money) {
        this.emerald_money = emerald_money;
    }

    public String getEmerald_money_desc() {
        if(ExampleUtil.isEmpty(emerald_money_desc)){
            emerald_money_desc="0";
        }
        return emerald_money_desc;
    }

    public void setEmerald_money_desc(String emerald_money_desc) {
        this.emerald_money_desc = emerald_money_desc;
    }

    public String getEmerald_money_original() {
        if(ExampleUtil.isEmpty(emerald_money_original)){
            emerald_money_original="0";
        }
        return emerald_money_original;
    }

    public void setEmerald_money_original(String emerald_money_original) {
        this.emerald_money_original = emerald_money_original;
    }

    private String emerald_money;
    private String emerald_money_desc;
    private String emerald_money_original;

    /**
     * The image list has no default, so getDetail_img_list returns null until setDetail_img_list
     * is called. The list passed in is kept by reference, not copied.
     */
    private List<Detail_img_list> detail_img_list;

    public List<Detail_img_list> getDetail_img_list() {
        return detail_img_list;
    }

    public void setDetail_img_list(List<Detail_img_list> detail_img_list) {
        this.detail_img_list = detail_img_list;
    }

    /**
     * Only null triggers the default "5000". An empty string is returned as stored, unlike the
     * price getters above, which check ExampleUtil.isEmpty.
     */
    public String getEmerald_money_book() {
        if(emerald_money_book==null){
            emerald_money_book = "5000";
        }
        return emerald_money_book;
    }

    public void setEmerald_money_book(String emerald_money_book) {
        this.emerald_money_book = emerald_money_book;
    }

    private String emerald_money_book;
    private String emerald_desc;

    /**
     * Uses the same rule as GemstOrderEntity. Null becomes "123"; otherwise
     * StringUtils.replaceBlank runs on each call and overwrites the field with its result.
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

    private String emerald_uuid;
    private String emerald_name;
    private String emerald_code;
    private String emerald_status;

    /**
     * uuid, name, code and cer_code each fall back to a fixed literal on null, so a missing value
     * cannot be told apart from a real item carrying that literal. emerald_status falls back to ""
     * instead.
     */
    public String getEmerald_uuid() {
        if(emerald_uuid==null){
            emerald_uuid="12345";
        }
        return emerald_uuid;
    }

    public void setEmerald_uuid(String emerald_uuid) {
        this.emerald_uuid = emerald_uuid;
    }

    public String getEmerald_name() {
        if(emerald_name==null){
            emerald_name="123";
        }
        return emerald_name;
    }

    public void setEmerald_name(String emerald_name) {
        this.emerald_name = emerald_name;
    }

    public String getEmerald_code() {
        if(emerald_code==null){
            emerald_code="123";
        }
        return emerald_code;
    }

    public void setEmerald_code(String emerald_code) {
        this.emerald_code = emerald_code;
    }

    public String getEmerald_status() {
        if(emerald_status==null){
            emerald_status="";
        }
        return emerald_status;
    }

    public void setEmerald_status(String emerald_status) {
        this.emerald_status = emerald_status;
    }

    public String getEmerald_cer_code() {
        if(emerald_cer_code==null){
            emerald_cer_code="123";
        }
        return emerald_cer_code;
    }

    public void setEmerald_cer_code(String emerald_cer_code) {
        this.emerald_cer_code = emerald_cer_code;
    }

    /**
     * A null category reads as "3", while emerald_type, just below, has no default and may return
     * null.
     */
    public String getEmerald_category() {
        if(emerald_category==null){
            emerald_category="3";
        }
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

    public String getEmerald_shop_id() {
        return emerald_shop_id;
    }

    public void setEmerald_shop_id(String emerald_shop_id) {
        this.emerald_shop_id = emerald_shop_id;
    }

    public String getEmerald_comefrom() {
        return emerald_comefrom;
    }

    public void setEmerald_comefrom(String emerald_comefrom) {
        this.emerald_comefrom = emerald_comefrom;
    }

    public String getEmerald_url_pic_list() {
        return emerald_url_pic_list;
    }

    public void setEmerald_url_pic_list(String emerald_url_pic_list) {
        this.emerald_url_pic_list = emerald_url_pic_list;
    }

    public String getEmerald_url_pic_detail() {
        return emerald_url_pic_detail;
    }

    public void setEmerald_url_pic_detail(String emerald_url_pic_detail) {
        this.emerald_url_pic_detail = emerald_url_pic_detail;
    }

    public String getEmerald_comments() {
        return emerald_comments;
    }

    public void setEmerald_comments(String emerald_comments) {
        this.emerald_comments = emerald_comments;
    }

    private String emerald_cer_code;
    private String emerald_category;
    private String emerald_type;
    private String emerald_shop_id;
    private String emerald_comefrom;
    private String emerald_url_pic_list;
    private String emerald_url_pic_detail;
    private String emerald_comments;

    private GoldShopInfo gold_shop_array;

    /**
     * Creates an empty GoldShopInfo on first read when none was set and keeps it, so this getter
     * never returns null. All fields of the new object are null, and as an inner class it is
     * created bound to this entry.
     */
    public GoldShopInfo getGold_shop_array() {
        if(gold_shop_array==null){

            gold_shop_array=new GoldShopInfo();
        }
        return gold_shop_array;
    }

    public void setGold_shop_array(GoldShopInfo gold_shop_array) {
        this.gold_shop_array = gold_shop_array;
    }

    /**
     * Lists the raw fields, not the getter results, and leaves out emerald_money,
     * emerald_money_desc and emerald_money_original. Nested values print through their own
     * toString, which GoldShopInfo does not override.
     */
    @Override
    public String toString() {
        return "GemstoneEntry [emerald_uuid=" + emerald_uuid + ", emerald_name=" + emerald_name + ", emerald_code="
                + emerald_code + ", emerald_status=" + emerald_status + ", emerald_cer_code=" + emerald_cer_code
                + ", emerald_category=" + emerald_category + ", emerald_type=" + emerald_type + ", emerald_shop_id="
                + emerald_shop_id + ", emerald_comefrom=" + emerald_comefrom + ", emerald_url_pic_list="
                + emerald_url_pic_list + ", emerald_url_pic_detail=" + emerald_url_pic_detail + ", emerald_comments="
                + emerald_comments + ", gold_shop_array=" + gold_shop_array + ", emerald_desc=" + emerald_desc
                + ", emerald_money_book=" + emerald_money_book + ", detail_img_list=" + detail_img_list + "]";
    }


    /**
     * Exposes shop details as public fields with no accessors or defaults. Because the class is
     * non-static, serializing it also serializes the enclosing GemstoneEntry, which is itself
     * Serializable.
     */
    public class GoldShopInfo implements Serializable  {
        public String id;
        public String cname;
        public String phone;
        public String address;
        public String worktime_begin;
        public String worktime_end;
        public String pic_url;
    }

    /**
     * Holds one detail image entry. Its toString is what GemstoneEntry.toString prints for each
     * element of detail_img_list.
     */
    public class Detail_img_list implements Serializable{
        private String url_pic;

        public String getUrl_pic() {
            return url_pic;
        }

        public void setUrl_pic(String url_pic) {
            this.url_pic = url_pic;
        }

        @Override
        public String toString() {
            return "Detail_img_list [url_pic=" + url_pic + "]";
        }
    }
}
