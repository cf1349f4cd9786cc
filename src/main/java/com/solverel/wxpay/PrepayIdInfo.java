package com.solverel.wxpay;

/**
 * The WeChat prepay order the server returns for a rent payment.
 */
public class PrepayIdInfo {

    private String prepay_id;
    private String nonce_str;

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }
}
