/*
 * Holder for company and customer-service text. Only getCompanyExplain and getService supply a
 * fallback, a fixed page address stored into the field when ExampleUtil.isEmpty reports it empty.
 * The phone, QQ, web and WeChat getters return the raw value, which may be null.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class CompanyInfo {
    private String companyExplain;
    private String service;//服务条款
    private String servicePhone;
    private String serviceQQ;//	在线客服QQ
    private String serviceWeb;//在线客服网址
    private String serviceWechat;//	官方微信公众号
    public String getCompanyExplain() {
        // Same fallback address as AppConfig.getKnowUs, so both classes point at one page when
        // unset.
        if(ExampleUtil.isEmpty(companyExplain)){
            companyExplain="https://m.vendor.example/html/Common/1minknowus.html";
        }
        return companyExplain;
    }

    public void setCompanyExplain(String companyExplain) {
        this.companyExplain = companyExplain;
    }

    public String getService() {
        if(ExampleUtil.isEmpty(service)){
            service="https://m.vendor.example/AppUser/service_protocol";
        }
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * Unlike AppConfig.getServicePhone, this getter has no fallback and can return null.
     */
    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    public String getServiceWeb() {
        return serviceWeb;
    }

    public void setServiceWeb(String serviceWeb) {
        this.serviceWeb = serviceWeb;
    }

    public String getServiceWechat() {
        return serviceWechat;
    }

    public void setServiceWechat(String serviceWechat) {
        this.serviceWechat = serviceWechat;
    }
}
