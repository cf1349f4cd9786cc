/*
 * Represents one order record as strings, with getters that fill in defaults and store them so
 * every later read agrees. The checks differ by field: some test for null only, others go through
 * ExampleUtil.isEmpty, and getBuy_num also treats 0 as missing.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;

import java.io.Serializable;

public class OrderData  implements Serializable{
	private String productname_nick; //天数
	
	private String keyword;
	
	private String dapan_price;
	
	private String pic_url;
	
	private String buy_num; //数量
	
	private String days_limit; //天数
	
	public String getCreate_time() {
		if (create_time == null) {
			create_time = "";
		}
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	private String create_time;
	
	public String getPic_url() {
		if (ExampleUtil.isEmpty(pic_url)) {
			pic_url = "https://pic.app.example/tree/Uploads/img_product_type/20170526-093736-633-ZGCF7SIITD.jpg";
		}
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getBuy_num() {
		// Both an empty value and the exact string 0 become 1 and are stored, so a stored 0 reads
		// back as 1. A value of 00 is kept as it is.
		if (ExampleUtil.isEmpty(buy_num) || "0".equals(buy_num)) {
			buy_num = "1";
		}
		return buy_num;
	}
	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}
	/**
	 * Reads day_limt, the same field that setDay_limt writes. The two accessor names differ, so
	 * tools that pair getters with setters by name see two separate properties.
	 */
	public String getDay_limit() {
		if (day_limt == null) {
			day_limt = "1";
		}
		return day_limt;
	}
	public void setDay_limt(String day_limt) {
		this.day_limt = day_limt;
	}
	private String day_limt; //金额数
	
	public String getDays_limit() {
		// AppUtil.replaceAll is applied only for the emptiness test. When its result is not empty,
		// the original days_limit is returned unchanged; when it is empty, 0天 is stored.
		if (ExampleUtil.isEmpty(AppUtil.replaceAll(days_limit))) {
			days_limit = "0天";
		}
		return days_limit;
	}
	public void setDays_limit(String days_limit) {
		this.days_limit = days_limit;
	}
	/**
	 * Null becomes 285.00 and is stored. An empty string is kept, since only null is tested.
	 */
	public String getDapan_price() {
		if (dapan_price == null) {
			dapan_price = "285.00";
		}
		return dapan_price;
	}
	public void setDapan_price(String dapan_price) {
		this.dapan_price = dapan_price;
	}
	public String getKeyword() {
		if (keyword == null) {
			keyword = "";
		}
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getUuid() {
		if (uuid == null) {
			uuid = "";
		}
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getProductname_nick() {
		if (productname_nick == null) {
			productname_nick ="";
		}
		return productname_nick;
	}
	public void setProductname_nick(String productname_nick) {
		this.productname_nick = productname_nick;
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
	public String getMoney() {
		if (money == null) {
			money ="0";
		}
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getType() {
		if (type == null) {
			type = "1";
		}
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * A missing order type is stored and returned as 1; the field comment lists 1 and 3 as its
	 * values.
	 */
	public String getOrder_type() {
		if (order_type == null) {
			order_type = "1"; //申请中
		}
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getIs_ding() {
		if (is_ding == null) {
			is_ding = "2"; //历史
		}
		return is_ding;
	}
	public void setIs_ding(String is_ding) {
		this.is_ding = is_ding;
	}
	public String getEnd_time() {
		if (end_time == null) {
			end_time = "";
		}
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	private String uuid; //类型
	private String ke; //数量
	private String money;//金额
	
	/**
	 * When this is null, the getter stores 1, which this comment names as the equity choice.
	 */
	private String type; // 0 金额, 1 权益
	private String order_type; //1已下单.3已取消
	
	private String is_ding;  //2:历史   6:现货
	private String end_time;
	
	
}
