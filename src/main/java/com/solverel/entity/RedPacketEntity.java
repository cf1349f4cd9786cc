/*
 * Mutable holder for one red packet entry, with every field kept as the string it was set to,
 * including the gram amount, both times and the status. Nothing is parsed here, so the amount can
 * go straight into ArithmeticUtil.
 */
package com.solverel.entity;

/**
 * A red packet of gold grams (Main/GetRedPackageList).
 */
public class RedPacketEntity {
    private String uuid;
    /**
     * Gram amount as text; ArithmeticUtil reads a null or blank value as 0, while any other
     * non-numeric text makes its BigDecimal conversion throw.
     */
    private String ke_ling;
    private String createTime;
    private String endTime;
    private String status_ling;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getKe_ling() {
        return ke_ling;
    }

    public void setKe_ling(String ke_ling) {
        this.ke_ling = ke_ling;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus_ling() {
        return status_ling;
    }

    public void setStatus_ling(String status_ling) {
        this.status_ling = status_ling;
    }
}
