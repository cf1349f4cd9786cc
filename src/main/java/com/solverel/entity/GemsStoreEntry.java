/*
 * Adds a shop's opening and closing times, kept as the server's strings, to the store fields it
 * inherits from PhysicalStoreInfo.
 */
package com.solverel.entity;

/**
 * A gem pick-up shop (Jewellery/GetShopEmerald): a physical store with opening hours.
 */
public class GemsStoreEntry extends PhysicalStoreInfo {
    private String worktime_begin;
    private String worktime_end;

    public String getWorktime_begin() {
        return worktime_begin;
    }

    public void setWorktime_begin(String worktime_begin) {
        this.worktime_begin = worktime_begin;
    }

    public String getWorktime_end() {
        return worktime_end;
    }

    public void setWorktime_end(String worktime_end) {
        this.worktime_end = worktime_end;
    }
}
