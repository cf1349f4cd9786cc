/*
 * Carries the string fields of a pick-up order request, which are set through the constructor or
 * setters and read back through getters. Most getters pass the field to ExampleUtil.isEmpty; when
 * it reports the value empty, they store "" in the field before returning it, so a read can change
 * the object. The getters for pickName, pickIdNo, bankName and openBank return the field as it is
 * stored. The constructor fills fifteen of the eighteen fields, and deviceId, pickName and
 * pickIdNo stay null until their setters run.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class ZpickOrderParm {

	/**
	 * Every field starts null. The class declares only the fifteen-argument constructor, so there
	 * is no no-argument constructor.
	 */
	private String uid;
	private String phone;
	private String order_id;
	private String deviceId;
	private String goldshopid;
	private String addressid;
	private String fapiao;
	private String comments;
	private String payPwd;
	private String user_name;
	private String bank_card;
	private String pic_url;
	private String address;
	private String type;
	private String openBank;
	private String bankName;
	private String pickName;
	private String pickIdNo;



	/**
	 * Unlike most getters here, this one returns the field unchanged, so it can return null.
	 */
	public String getPickName() {
		return pickName;
	}

	public void setPickName(String pickName) {
		this.pickName = pickName;
	}

	public String getPickIdNo() {
		return pickIdNo;
	}

	public void setPickIdNo(String pickIdNo) {
		this.pickIdNo = pickIdNo;
	}

	/**
	 * bankName and openBank are set by the constructor, but their getters do not replace an empty
	 * value with "".
	 */
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getOpenBank() {
		return openBank;
	}

	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}

	public String getUid() {
		// When ExampleUtil.isEmpty reports uid empty, "" is written back into the field. The
		// getter therefore has a side effect, and later reads also see "". The normalising getters
		// below follow the same pattern.
		uid = (ExampleUtil.isEmpty(uid))?"":uid;
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		phone = (ExampleUtil.isEmpty(phone))?"":phone;
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		type = (ExampleUtil.isEmpty(type))?"":type;
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder_id() {
		order_id = (ExampleUtil.isEmpty(order_id))?"":order_id;
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getGoldshopid() {
		goldshopid = (ExampleUtil.isEmpty(goldshopid))?"":goldshopid;
		return goldshopid;
	}

	public void setGoldshopid(String goldshopid) {
		this.goldshopid = goldshopid;
	}

	public String getAddressid() {
		addressid = (ExampleUtil.isEmpty(addressid))?"":addressid;
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getFapiao() {
		fapiao = (ExampleUtil.isEmpty(fapiao))?"":fapiao;
		return fapiao;
	}

	public void setFapiao(String fapiao) {
		this.fapiao = fapiao;
	}

	public String getComments() {
		comments = (ExampleUtil.isEmpty(comments))?"":comments;
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getUser_name() {
		user_name = (ExampleUtil.isEmpty(user_name))?"":user_name;
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}


	public String getBank_card() {
		bank_card = (ExampleUtil.isEmpty(bank_card))?"":bank_card;
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getPic_url() {
		pic_url = (ExampleUtil.isEmpty(pic_url))?"":pic_url;
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getAddress() {
		address = (ExampleUtil.isEmpty(address))?"":address;
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	
	
	
	public String getPayPwd() {
		payPwd = (ExampleUtil.isEmpty(payPwd))?"":payPwd;
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
	
	public String getDeviceId() {
		// deviceId is not a constructor argument, so setDeviceId is the only way it gets a value.
		deviceId = (ExampleUtil.isEmpty(deviceId))?"":deviceId;
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}



	/**
	 * The parameter order differs from the field order: type comes third and bankName comes before
	 * openBank. Callers must pass arguments in this signature's order, not the field list's.
	 */
	public ZpickOrderParm(String uid, String phone, String type,
			String order_id, String goldshopid, String addressid,
			String fapiao, String comments, String user_name,
			String bank_card, String bankName, String openBank,
			String pic_url, String address, String payPwd) {
		super();
		this.uid = uid;
		this.phone = phone;
		this.type = type;
		this.order_id = order_id;
		this.payPwd = payPwd;
		this.goldshopid = goldshopid;
		this.user_name = user_name;
		this.addressid = addressid;
		this.fapiao = fapiao;
		this.comments = comments;
		this.bank_card = bank_card;
		this.pic_url = pic_url;
		this.address = address;
		this.openBank=openBank;
		this.bankName=bankName;
	}
	
	
	
	
	
}
