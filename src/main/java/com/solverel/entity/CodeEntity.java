/*
 * Holds the two strings of a code redemption reply: its code type and a message.
 */
package com.solverel.entity;

/**
 * Result of redeeming a promotion code (JewelBoxAPI/ExchangeCode).
 */
public class CodeEntity {
    private String codeType;
    private String msg;

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
