/*
 * Models one market product as strings, with getters that patch missing values and setters that
 * store whatever is given. The patching getters write their default into the field. Because
 * toString reads fields directly, it shows null for values never read and the defaults for values
 * already read through a getter. sellOrNoSell gets its value at construction instead of in a
 * getter, so it is not null unless a caller sets it to null.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

/**
* @ClassName: Goods
* @Description: TODO(市场 的产品  的entity)
*
*/
public class Goods implements Serializable{

	//id,重量, 盈利, 到期日(天数),
	private String dapan_price; //大盘价
	private String interest; //盈利
	private String interest_lv; //日利币
	
	private String type; //产品id
	private String money; //金额
	
	private String keyword; //keyword
	private String create_time; //创建时间
	
	private String productname_nick; //天数
	
	/**
	 * Initialised on construction, so a fresh object reads 1 and toString shows 1 even before any
	 * getter runs.
	 */
	private String sellOrNoSell = "1"; //默认可买  1: 可以买  0：不可以买
	private String id; //id
	private String ke;
	
	private String days_limit;//到期时间 天数
	
	private String zhonglei;
	
	public String getProductname_nick() {
		if (ExampleUtil.isEmpty(productname_nick)) {
			productname_nick ="";
		}
		return productname_nick;
	}

	public void setProductname_nick(String productname_nick) {
		this.productname_nick = productname_nick;
	}

	private String fee_ti;
	
	public String getFee_ti() {
		return fee_ti;
	}

	public void setFee_ti(String fee_ti) {
		this.fee_ti = fee_ti;
	}

	/**
	 * Only null gets the 365-day default. An empty string passes through, unlike getKe, which
	 * tests through ExampleUtil.isEmpty.
	 */
	public String getDays_limit() {
		if (days_limit == null) {
			days_limit = "365";
		}
		return days_limit;
	}

	public void setDays_limit(String days_limit) {
		this.days_limit = days_limit;
	}

	/**
	 * Null is replaced by a fixed text rather than a number, so callers parsing this as a rate
	 * must allow for that text.
	 */
	public String getInterest_lv() {
		if (interest_lv == null) {
			interest_lv = "息为零";
		}
		return interest_lv;
	}

	public void setInterest_lv(String interest_lv) {
		this.interest_lv = interest_lv;
	}

	public String getType() {
		if (type == null) {
			type = "空";
		}
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Like getType, this swaps null for the same placeholder text and keeps it, so a numeric parse
	 * of money must expect that text.
	 */
	public String getMoney() {
		if (money == null) {
			money = "空";
		}
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDapan_price() {
		return dapan_price;
	}

	public void setDapan_price(String dapan_price) {
		this.dapan_price = dapan_price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	
	public String getSellOrNoSell() {
		return sellOrNoSell;
	}

	public void setSellOrNoSell(String sellOrNoSell) {
		this.sellOrNoSell = sellOrNoSell;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getZhonglei() {
		if (zhonglei == null) {
			zhonglei = "";
		}
		return zhonglei;
	}

	public void setZhonglei(String zhonglei) {
		this.zhonglei = zhonglei;
	}

	private String end_time;
	
	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getType_1() {
		return type_1;
	}

	public void setType_1(String type_1) {
		this.type_1 = type_1;
	}

	private String type_1;
	
	/**
	 * Reads fields directly and leaves out productname_nick and fee_ti, so it shows what has been
	 * stored, not what the getters would return.
	 */
	@Override
	public String toString() {
		return "Goods [id=" + id + ", ke=" + ke + ", zhonglei=" + zhonglei
				+ ", end_time=" + end_time + ", type_1=" + type_1
				+ ", dapan_price=" + dapan_price + ", create_time="
				+ create_time + ", interest=" + interest + ", money=" + money
				+ ", keyword=" + keyword + ", type=" + type + ", interest_lv="
				+ interest_lv + ", days_limit=" + days_limit + ", sellOrNoSell="
				+ sellOrNoSell + "]";
	}	
	
	
}
