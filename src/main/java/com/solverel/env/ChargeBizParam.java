/*
 * Immutable set of five order strings fixed at construction, with getters only, so a changed order
 * needs a new instance. A getter-based serializer such as fastjson names the JSON keys after these
 * getters, e.g. oid_partner and money_order.
 */
package com.solverel.env;

/**
 * The order handed to the LianLian payer (utils.MobileSecurePayer) as JSON, built from the
 * server's ComPayParam.
 */
public class ChargeBizParam {

    private String oid_partner;
    private String user_id;
    private String token;
    private String no_order;
    private String money_order;

    /**
     * Arguments are stored as given, with no null or format check.
     */
    public ChargeBizParam(String oid_partner, String user_id, String token, String no_order, String money_order) {
        this.oid_partner = oid_partner;
        this.user_id = user_id;
        this.token = token;
        this.no_order = no_order;
        this.money_order = money_order;
    }

    public String getOid_partner() {
        return oid_partner;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getNo_order() {
        return no_order;
    }

    public String getMoney_order() {
        return money_order;
    }
}
