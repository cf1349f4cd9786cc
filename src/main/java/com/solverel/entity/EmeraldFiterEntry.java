/*
 * Filter entry holding a key and a value, each in a shown form and a returned form, as four plain
 * strings with accessors and a toString.
 */
package com.solverel.entity;

public class EmeraldFiterEntry {
    private String key_show;
    private String key_return;
    private String vals_show;//展示
    private String vals_return;//返回

    public String getKey_show() {
        return key_show;
    }

    public void setKey_show(String key_show) {
        this.key_show = key_show;
    }

    public String getKey_return() {
        return key_return;
    }

    public void setKey_return(String key_return) {
        this.key_return = key_return;
    }

    public String getVals_show() {
        return vals_show;
    }

    public void setVals_show(String vals_show) {
        this.vals_show = vals_show;
    }

    public String getVals_return() {
        return vals_return;
    }

    public void setVals_return(String vals_return) {
        this.vals_return = vals_return;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null field prints as 'null' and cannot be
        // told apart from the literal text null.
        return "EmeraldFiterEntry{" +
                "key_show='" + key_show + '\'' +
                ", key_return='" + key_return + '\'' +
                ", vals_show='" + vals_show + '\'' +
                ", vals_return='" + vals_return + '\'' +
                '}';
    }
}
