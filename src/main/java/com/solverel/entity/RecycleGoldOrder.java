/*
 * Summarises one gold recycling order for a list: shop status, shop name, id, creation time, ke
 * and customer status. Every getter except getTime_create replaces a value that
 * ExampleUtil.isEmpty reports empty with a default and keeps it in the field. getTime_create
 * returns the raw value, which can be null.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class RecycleGoldOrder {
	// 金店审核进度
	private String status_goldshop;
	// 店铺名称
	private String shopName;
	// 订单唯一标识
	private String uuid;
	// 申请时间
	private String time_create;
	private String ke;
	private String status_customer;

	public String getStatus_goldshop() {
		if (ExampleUtil.isEmpty(status_goldshop)) {
			status_goldshop = "0";
		}
		return status_goldshop;
	}

	public void setStatus_goldshop(String status_goldshop) {
		this.status_goldshop = status_goldshop;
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
	 * No fallback here, unlike RecyCleOrderDetail's getTime_create, which substitutes placeholder
	 * text.
	 */
	public String getTime_create() {
		return time_create;
	}

	public void setTime_create(String time_create) {
		this.time_create = time_create;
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

	/**
	 * Uses the raw fields, so the output depends on which getters have run: null before a getter
	 * is called, its default after.
	 */
	@Override
	public String toString() {
		return "RecycleGoldOrder [status_goldshop=" + status_goldshop + ", shopName=" + shopName + ", uuid=" + uuid
				+ ", time_create=" + time_create + ", ke=" + ke + ", status_customer=" + status_customer + "]";
	}

	

}
