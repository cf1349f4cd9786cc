/*
 * Holds the fields of a payment request or result as strings, each with a plain getter and setter.
 * Only two getters change what they return. When ExampleUtil.isEmpty reports them empty, kb_ticket
 * reads back as "" and chongzhi_chnl reads back as "0", and each getter stores that replacement in
 * its field.
 */
package com.solverel.env;

import com.solverel.jpush.ExampleUtil;

public class ComPayParam {
	
	/**
	 * Every field starts null. The class declares no constructor, so it gets the default one and
	 * all values come from setters.
	 */
	private String UserId;
	private String OrderCode;//订单号
	private String ThOrderCode;//支付网关流水号
	private String MerchantNo;
	private String ReturnCode; //响应码
	private String ReturnDesc;
	private String Status;
	private String Token; //唯一标识
	private String MoneyOrder; //交易金额
	private String bank_code;
	private String bank_name;
	private String ResultPay;
	private String chongzhi_chnl;//支付通道，默认为0
	private String kb_ticket;
	private String card_type;
	private String OrderTime;

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getKb_ticket() {
		// The "" replacement is written back, so after this call the field itself holds "" instead
		// of its earlier empty value.
		kb_ticket = (ExampleUtil.isEmpty(kb_ticket))? "":kb_ticket;
		return kb_ticket;
	}

	public void setKb_ticket(String kb_ticket) {
		this.kb_ticket = kb_ticket;
	}

	public String getChongzhi_chnl() {
		// The default channel "0" is stored in the field on read. A non-empty value such as "2" is
		// returned unchanged.
		chongzhi_chnl =  (ExampleUtil.isEmpty(chongzhi_chnl))? "0":chongzhi_chnl;
		return chongzhi_chnl;
	}

	public void setChongzhi_chnl(String chongzhi_chnl) {
		this.chongzhi_chnl = chongzhi_chnl;
	}

	public String getResultPay() {
		return ResultPay;
	}

	public void setResultPay(String resultPay) {
		ResultPay = resultPay;
	}

	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public String getThOrderCode() {
		return ThOrderCode;
	}
	public void setThOrderCode(String thOrderCode) {
		ThOrderCode = thOrderCode;
	}
	public String getMerchantNo() {
		return MerchantNo;
	}
	public void setMerchantNo(String merchantNo) {
		MerchantNo = merchantNo;
	}
	public String getReturnCode() {
		return ReturnCode;
	}
	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}
	public String getReturnDesc() {
		return ReturnDesc;
	}
	public void setReturnDesc(String returnDesc) {
		ReturnDesc = returnDesc;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getMoneyOrder() {
		return MoneyOrder;
	}
	public void setMoneyOrder(String moneyOrder) {
		MoneyOrder = moneyOrder;
	}

}
