/*
 * Details one gold deposit application: three status codes, applicant and shop contact, product
 * kind, market price, schedule time, source and rejection reason. Most getters replace a value
 * that ExampleUtil.isEmpty reports empty with a default and keep it in the field. getDapan_price
 * and getTime_schedule return the raw value and may give null. Field declarations are spread among
 * the methods, so time_schedule, comments_approval and source_from appear further down.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class SaveGoldDetails {
	// 唯一标识
	private String uuid;
	private String ke;
	// 客户审核状态
	private String status_customer;
	// 金店审核状态
	private String status_goldshop;
	// 存金领取文档审核状态
	private String status_document;
	// 姓名
	private String name;
	// 电话
	private String phone;
	// 门店名称
	private String shopName;
	// 门店电话
	private String tel;
	// 门店地址
	private String address;
	private String dapan_price;
	private String productname; // 存金申请种类

	/**
	 * Returns the field declared just below, with no default.
	 */
	public String getTime_schedule() {
		return time_schedule;
	}

	public void setTime_schedule(String time_schedule) {
		this.time_schedule = time_schedule;
	}

	private String time_schedule;
	/**
	 * Returns the raw market price, whereas PurchaseInfo's getter of the same name defaults to
	 * "0.00".
	 */
	public String getDapan_price() {
		return dapan_price;
	}

	public void setDapan_price(String dapan_price) {
		this.dapan_price = dapan_price;
	}

	// 存金不通过原因
	private String comments_approval;

	/**
	 * An empty reason is replaced by a fixed rejection message, not by an empty string as in
	 * RecyCleOrderDetail.
	 */
	public String getComments_approval() {
		if (ExampleUtil.isEmpty(comments_approval)) {
			comments_approval = "存金申请未通过！";
		}
		return comments_approval;
	}

	public void setComments_approval(String comments_approval) {
		this.comments_approval = comments_approval;
	}

	private String source_from;

	public String getSource_from() {
		if (ExampleUtil.isEmpty(source_from)) {
			source_from = "暂无数据";
		}
		return source_from;
	}

	public void setSource_from(String source_from) {
		this.source_from = source_from;
	}

	public String getProductname() {

		if (ExampleUtil.isEmpty(productname)) {
			productname = "暂无数据";
		}
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getUuid() {

		if (ExampleUtil.isEmpty(uuid)) {
			uuid = "0";
		}
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getKe() {

		if (ExampleUtil.isEmpty(ke)) {
			ke = "0";
		}
		return ke;
	}

	public void setKe(String ke) {
		this.ke = ke;
	}

	public String getStatus_customer() {

		if (ExampleUtil.isEmpty(status_customer)) {
			status_customer = "2";
		}
		return status_customer;
	}

	public void setStatus_customer(String status_customer) {
		this.status_customer = status_customer;
	}

	public String getStatus_goldshop() {
		if (ExampleUtil.isEmpty(status_goldshop)) {
			status_goldshop = "0";
		}
		return status_goldshop;
	}

	public void setStatus_goldshop(String status_goldshop) {
		this.status_goldshop = status_goldshop;
	}

	/**
	 * The document status defaults to "0" like the shop status; only status_customer uses "2".
	 */
	public String getStatus_document() {
		if (ExampleUtil.isEmpty(status_document)) {
			status_document = "0";
		}
		return status_document;
	}

	public void setStatus_document(String status_document) {
		this.status_document = status_document;
	}

	public String getName() {

		if (ExampleUtil.isEmpty(name)) {
			name = "暂无数据";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		if (ExampleUtil.isEmpty(phone)) {
			phone = "0";
		}
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShopName() {
		if (ExampleUtil.isEmpty(shopName)) {
			shopName = "暂无数据";
		}
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTel() {
		if (ExampleUtil.isEmpty(tel)) {
			tel = "0";
		}
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		if (ExampleUtil.isEmpty(address)) {
			address = "暂无数据";
		}
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Covers ten fields and leaves out dapan_price, productname, time_schedule, comments_approval
	 * and source_from. It prints the raw fields, so any not yet read through a getter show as
	 * null.
	 */
	@Override
	public String toString() {
		return "SaveGoldDetails [uuid=" + uuid + ", ke=" + ke + ", status_customer=" + status_customer
				+ ", status_goldshop=" + status_goldshop + ", status_document=" + status_document + ", name=" + name
				+ ", phone=" + phone + ", shopName=" + shopName + ", tel=" + tel + ", address=" + address + "]";
	}

}
