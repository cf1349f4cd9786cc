/*
 * Carries a user's identity and bound bank card details as strings, with extra title, desc and
 * card fields, and implements Serializable. The getters for name, phone, IdCard, Quotas, TypeChl,
 * BankCard and BankName turn a value that ExampleUtil.isEmpty reports as empty into an empty
 * string and store it back. getLitpic instead falls back to a fixed bank-logo image address. The
 * remaining getters return exactly what was set, so they can return null.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

public class VerifyBankInfo implements Serializable {
    private String name;
    private String phone;
    private String IdCard;
    private String Quotas;
    private String TypeChl;
    private String Litpic;
    /**
     * Held as a string flag with no getter default, so it reads null until setIsSetPayPassword
     * runs.
     */
    private String IsSetPayPassword;
    private String BindCardTipMessage;
    private String BankID;
    private String BankCard;
    private String BankName;
    private String BankJm;
    private String BankCode;
    private String coding;
    private String bankstatus;
    private String bankstatusmsg;

    private String title;
    private String desc;
    private String card;
    private String shenfenzheng;

    public String getShenfenzheng() {
        return shenfenzheng;
    }

    public void setShenfenzheng(String shenfenzheng) {
        this.shenfenzheng = shenfenzheng;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public String getBankstatus() {
        return bankstatus;
    }

    public void setBankstatus(String bankstatus) {
        this.bankstatus = bankstatus;
    }

    public String getBankstatusmsg() {
        return bankstatusmsg;
    }

    public void setBankstatusmsg(String bankstatusmsg) {
        this.bankstatusmsg = bankstatusmsg;
    }

    /**
     * If ExampleUtil.isEmpty treats the value as empty, "" is written back into name, so the field
     * keeps that empty string afterwards. setName can still overwrite it at any time.
     */
    public String getName() {
        if (ExampleUtil.isEmpty(name)){
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        if (ExampleUtil.isEmpty(phone)){
            phone = "";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        if (ExampleUtil.isEmpty(IdCard)){
            IdCard = "";
        }
        return IdCard;
    }

    /**
     * These capitalised fields are assigned without this. because the lowercase parameter name
     * differs from the field. Renaming the parameter to match the field would make the assignment
     * a no-op on the parameter.
     */
    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getQuotas() {
        if (ExampleUtil.isEmpty(Quotas)){
            Quotas = "";
        }
        return Quotas;
    }

    public void setQuotas(String quotas) {
        Quotas = quotas;
    }

    public String getTypeChl() {
        if (ExampleUtil.isEmpty(TypeChl)){
            TypeChl = "";
        }
        return TypeChl;
    }

    public void setTypeChl(String typeChl) {
        TypeChl = typeChl;
    }

    /**
     * Falls back to a fixed logo image address and stores it in the field, so a card without its
     * own picture still yields an image address. A later setLitpic replaces it.
     */
    public String getLitpic() {
        if (ExampleUtil.isEmpty(Litpic)){
            Litpic = "https://pic.bankimages.example//tree//Uploads//img_bank_logo//869654A4-F632-D6A5-35EF-B57CC523BC31.png";
        }
        return Litpic;
    }

    public void setLitpic(String litpic) {
        Litpic = litpic;
    }

    public String getIsSetPayPassword() {
        return IsSetPayPassword;
    }

    public void setIsSetPayPassword(String isSetPayPassword) {
        IsSetPayPassword = isSetPayPassword;
    }

    public String getBindCardTipMessage() {
        return BindCardTipMessage;
    }

    public void setBindCardTipMessage(String bindCardTipMessage) {
        BindCardTipMessage = bindCardTipMessage;
    }

    public String getBankID() {
        return BankID;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    /**
     * Normalised like the identity getters above. BankJm and BankCode further down get no default
     * and may return null.
     */
    public String getBankCard() {
        if (ExampleUtil.isEmpty(BankCard)){
            BankCard = "";
        }
        return BankCard;
    }

    public void setBankCard(String bankCard) {
        BankCard = bankCard;
    }

    public String getBankName() {
        if (ExampleUtil.isEmpty(BankName)){
            BankName = "";
        }
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankJm() {
        return BankJm;
    }

    public void setBankJm(String bankJm) {
        BankJm = bankJm;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }
}
