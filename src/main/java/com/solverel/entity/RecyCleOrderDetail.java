/*
 * Describes one gold recycling order in detail: two status codes, creation time, shop and customer
 * contact, a rejection reason and the ke value. Every getter replaces a value that
 * ExampleUtil.isEmpty reports empty with a default and stores it in the field. The defaults are
 * "0" for ke, uuid, status_goldshop, tel and phone; "2" for status_customer; the placeholder text
 * "暂无数据" for time, shop name, address and name; and "" for the reason.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class RecyCleOrderDetail {
	private String ke;
	// 唯一标识
	private String uuid;
	// 客户状态
	private String status_customer;
	// 金店审批进度
	private String status_goldshop;
	// 申请时间
	private String time_create;
	// 门店名称
	private String shopName;
	// 门店电话
	private String tel;
	// 门店地址
	private String address;
	// 姓名
	private String name;
	// 电话
	private String phone;
	// 回收不通过原因
	private String comments_approval;
	
	public String getKe() {
		if (ExampleUtil.isEmpty(ke)) {
			ke = "0";
		}
		return ke;
	}
	public void setKe(String ke) {
		this.ke = ke;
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
	/**
	 * Only the customer status defaults to "2"; the shop status below defaults to "0".
	 */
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
	public String getTime_create() {
		if (ExampleUtil.isEmpty(time_create)) {
			time_create = "暂无数据";
		}
		return time_create;
	}
	public void setTime_create(String time_create) {
		this.time_create = time_create;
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
	/**
	 * Tel and phone fall back to "0" rather than the text placeholder used for name and address.
	 */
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
	public String getComments_approval() {
		if (ExampleUtil.isEmpty(comments_approval)) {
			comments_approval = "";
		}
		return comments_approval;
	}
	public void setComments_approval(String comments_approval) {
		this.comments_approval = comments_approval;
	}
	/**
	 * Reads the fields directly instead of calling the getters. Fields never read print as null,
	 * while those already read print their stored defaults.
	 */
	@Override
	public String toString() {
		return "RecyCleOrderDetail [ke=" + ke + ", uuid=" + uuid + ", status_customer=" + status_customer
				+ ", status_goldshop=" + status_goldshop + ", time_create=" + time_create + ", shopName=" + shopName
				+ ", tel=" + tel + ", address=" + address + ", name=" + name + ", phone=" + phone + ", comments_approval=" + comments_approval + "]";
	}
	
	
	
}
