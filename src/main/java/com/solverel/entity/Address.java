/*
 * Holds one address record as the server sends it, with every field a string. It is Serializable,
 * so a record can be passed between screens in an Intent extra.
 */
package com.solverel.entity;

import java.io.Serializable;

/**
 * A mailing address of the user (more/site, CustomerAPI/GetDefaultAddress); status "1" = default.
 */
public class Address implements Serializable {
    private String id;
    private String name;
    private String address;
    private String dianhua;
    /**
     * Compared as text, so any value other than "1" means the address is not the default.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
