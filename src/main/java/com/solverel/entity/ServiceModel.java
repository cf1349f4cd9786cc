/*
 * Holds a composite service model of four nested values and a details URL, each with a plain
 * getter and setter. The details URL getter is the one exception: when the stored URL is empty, it
 * substitutes a fixed default link and keeps it.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.util.List;

public class ServiceModel {
    private GoodPrice jinyinjia;
    private BusinessType businesstype;
    private ReXiao rexiao;
    private String jewel_details_url;
    private List<GemstoneEntry> homePageJewel;
    public GoodPrice getJinyinjia() {
        return jinyinjia;
    }
    public void setJinyinjia(GoodPrice jinyinjia) {
        this.jinyinjia = jinyinjia;
    }
    public BusinessType getBusinesstype() {
        return businesstype;
    }
    public void setBusinesstype(BusinessType businesstype) {
        this.businesstype = businesstype;
    }
    public ReXiao getRexiao() {
        return rexiao;
    }
    public void setRexiao(ReXiao rexiao) {
        this.rexiao = rexiao;
    }

    /**
     * When ExampleUtil.isEmpty reports the field empty, this getter writes the fixed default URL
     * into the field itself. Later reads then return that default until setJewel_details_url
     * replaces it.
     */
    public String getJewel_details_url() {
        if (ExampleUtil.isEmpty(jewel_details_url)){
            jewel_details_url = "https://m.shop.example/Jewels/detailsH5";
        }
        return jewel_details_url;
    }

    public void setJewel_details_url(String jewel_details_url) {
        this.jewel_details_url = jewel_details_url;
    }

    public List<GemstoneEntry> getHomePageJewel() {
        return homePageJewel;
    }

    public void setHomePageJewel(List<GemstoneEntry> homePageJewel) {
        this.homePageJewel = homePageJewel;
    }
}
