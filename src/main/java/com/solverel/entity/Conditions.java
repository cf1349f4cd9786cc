/*
 * Serializable holder for a key and a value, each kept in a shown form and a returned form. The
 * four strings are plain, with no defaults.
 */
package com.solverel.entity;

import java.io.Serializable;

public class Conditions implements Serializable{
    private String key_show;//	物业名称（品类\形状\...）
    private String key_return;//	物业编码（有可能是uuid）
    /**
     * Same four fields as EmeraldFiterEntry, but this class is Serializable and has no toString.
     */
    private String vals_show;
    private String vals_return;

    public String getVals_return() {
        return vals_return;
    }

    public void setVals_return(String vals_return) {
        this.vals_return = vals_return;
    }

    public String getKey_return() {
        return key_return;
    }

    public void setKey_return(String key_return) {
        this.key_return = key_return;
    }


    public String getKey_show() {
        return key_show;
    }

    public void setKey_show(String key_show) {
        this.key_show = key_show;
    }

    public String getVals_show() {
        return vals_show;
    }

    public void setVals_show(String vals_show) {
        this.vals_show = vals_show;
    }
}
