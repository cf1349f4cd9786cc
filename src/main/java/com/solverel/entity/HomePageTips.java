/*
 * Plain mutable holder for the home pop-up: each value is stored as the string given to its setter
 * and returned unchanged by its getter, and nothing is checked or converted, so an unset field
 * reads as null.
 */
package com.solverel.entity;

/**
 * The home pop-up (More/TanKuang_Index): picture, type (0 forced update, 2 page), link, re-login flag.
 */
public class HomePageTips {
    private String content;
    private String t_type;
    private String url;
    /**
     * The only field named with a capital first letter; its accessors keep that spelling, so
     * callers use getTankuang_Isrelogin and setTankuang_Isrelogin.
     */
    private String Tankuang_Isrelogin;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getT_type() {
        return t_type;
    }

    public void setT_type(String t_type) {
        this.t_type = t_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTankuang_Isrelogin() {
        return Tankuang_Isrelogin;
    }

    public void setTankuang_Isrelogin(String Tankuang_Isrelogin) {
        this.Tankuang_Isrelogin = Tankuang_Isrelogin;
    }
}
