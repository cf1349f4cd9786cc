/*
 * Summarises one gold deposit order for a list: three status codes, id, ke and the shop where the
 * gold is collected. Each getter replaces a value that ExampleUtil.isEmpty reports empty with a
 * default and stores it, so reading alters the object.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class SaveGoldOrder {
	// 金店审核情况
	private String status_goldshop;
	// 唯一标识
	private String uuid;
	// 客户信息审核状态
	private String status_customer;
	// 存金领取文档审核状态
	private String status_document;
	private String ke;
	// 存金领取门店
	private String shopName;

	public String getStatus_goldshop() {
		if (ExampleUtil.isEmpty(status_goldshop)) {
			status_goldshop = "0";
		}
		return status_goldshop;
	}

	public void setStatus_goldshop(String status_goldshop) {
		this.status_goldshop = status_goldshop;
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

	public String getStatus_customer() {
		if (ExampleUtil.isEmpty(status_customer)) {
			status_customer = "2";
		}
		return status_customer;
	}

	public void setStatus_customer(String status_customer) {
		this.status_customer = status_customer;
	}

	public String getStatus_document() {
		if (ExampleUtil.isEmpty(status_document)) {
			status_document = "0";
		}
		return status_document;
	}

	public void setStatus_document(String status_document) {
		this.status_document = status_document;
	}

	/**
	 * An unset ke becomes "2" here, while the recycle classes and SaveGoldDetails default ke to
	 * "0". Code comparing ke across these classes must not assume one default.
	 */
	public String getKe() {
		if (ExampleUtil.isEmpty(ke)) {
			ke = "2";
		}
		return ke;
	}

	public void setKe(String ke) {
		this.ke = ke;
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
	 * Prints the raw fields, so a value shows as null until its getter has filled in the default.
	 */
	@Override
	public String toString() {
		return "SaveGoldOrder [status_goldshop=" + status_goldshop + ", uuid=" + uuid + ", status_customer="
				+ status_customer + ", status_document=" + status_document + ", ke=" + ke + ", shopName=" + shopName
				+ "]";
	}

}
