/*
 * Serializable settings holder whose getters for most text fields substitute a built-in value when
 * ExampleUtil.isEmpty reports the stored one empty. The substitute is written back into the field,
 * not just returned, so after the first get the object holds it and later serialization carries
 * it. creatTime and mvpDj have no fallback and return whatever was set, and the primitive
 * bank-card flag reads false until set.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

public class AppConfig implements Serializable{
    private String returnRate;//首页回金率
    private String ruleTrade;//首页诚信交易规则
    private String help;//帮助中心
    private String knowUs;
    private String servicePhone;
    private String phone;
    private String creatTime;
    private boolean isBindBankCard;
    private String mvpDj;
    private String mvpDjRule;//mvp等级规则

    public String getServicePhone() {
        // Because the fallback is stored, a later setServicePhone with an empty value clears it
        // again, and the next get puts it back.
        if(ExampleUtil.isEmpty(servicePhone)){
            servicePhone="400-000-0000";
        }
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getKnowUs() {
        if(ExampleUtil.isEmpty(knowUs)){
            knowUs="https://m.vendor.example/html/Common/1minknowus.html";
        }
        return knowUs;
    }

    public void setKnowUs(String knowUs) {
        this.knowUs = knowUs;
    }

    public String getMvpDjRule() {
        if(ExampleUtil.isEmpty(mvpDjRule)){
            mvpDjRule="https://events.vendor.example/tree/html/user_level/index.html";
        }
        return mvpDjRule;
    }

    public void setMvpDjRule(String mvpDjRule) {
        this.mvpDjRule = mvpDjRule;
    }

    /**
     * Falls back to the empty string rather than a fixed text, as getReturnRate and getRuleTrade
     * do.
     */
    public String getPhone() {
        if(ExampleUtil.isEmpty(phone)){
            phone="";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreatTime() {

        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    /**
     * The bean-style name is getIsBindBankCard rather than isBindBankCard, and the field is a
     * primitive, so an unset flag reads false.
     */
    public boolean getIsBindBankCard() {
        return isBindBankCard;
    }

    public void setIsBindBankCard(boolean isBindBankCard) {
        this.isBindBankCard = isBindBankCard;
    }


    public String getMvpDj() {
        return mvpDj;
    }

    public void setMvpDj(String mvpDj) {
        this.mvpDj = mvpDj;
    }

    public String getReturnRate() {
        if(ExampleUtil.isEmpty(returnRate)){
            returnRate="";
        }
        return returnRate;
    }

    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
    }

    public String getRuleTrade() {
        if(ExampleUtil.isEmpty(ruleTrade)){
            ruleTrade="";
        }
        return ruleTrade;
    }

    public void setRuleTrade(String ruleTrade) {
        this.ruleTrade = ruleTrade;
    }

    public String getHelp() {
        if(ExampleUtil.isEmpty(help)){
            help="https://m.vendor.example/html/Common/buyrule.html";
        }
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }
}
