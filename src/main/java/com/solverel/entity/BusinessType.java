/*
 * Container pairing a count string and a show flag with a list of ServiceEntry items. All
 * accessors are plain and supply no defaults.
 */
package com.solverel.entity;

import java.util.List;

public class BusinessType {

    private String num;
    private String IsShow;
    private List<ServiceEntry> businesstype;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIsShow() {
        return IsShow;
    }

    /**
     * The parameter is isShow while the field is IsShow, so the names differ and the assignment
     * needs no this. qualifier.
     */
    public void setIsShow(String isShow) {
        IsShow = isShow;
    }

    public List<ServiceEntry> getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(List<ServiceEntry> businesstype) {
        this.businesstype = businesstype;
    }
}
