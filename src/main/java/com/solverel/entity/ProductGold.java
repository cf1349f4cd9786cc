/*
 * Holds one gold product's listing data as strings, serialisable, with a getter and a setter for
 * each field. Setters store the value unchanged. Every getter except getSchedule_add_interest_year
 * returns a fixed fallback when the field is null, so callers rarely see null. The fallback
 * differs by field: a single space, an empty string or "0". It is computed on each read and never
 * written back, so the field stays null until set. Only null is replaced; an empty or blank string
 * set by a caller comes back as is.
 */
package com.solverel.entity;

import java.io.Serializable;

public class ProductGold implements Serializable {
	private String number;
	private String comments;
	private String title;
	private String url_for_desc;
	private String url;
	private String purchase_at_least;
	private String price_begin;
	private String price_end;
	private String profit;
	private String progress;
	// 产品类型
	private String producttype;
	// 产品名称
	private String productname;
	// 唯一编码
	private String uuid;
	// 产品类别
	private String item_category;
	// 买入价
	private String price_buy;
	// 购买上限
	private String qty_limit;
	// 购买上限
	private String qty_top;
	// 剩余数量 数值类型
	private String qty_surplus;
	// 剩余数量 字符串，剩余百分比
	private String qty_surplus_str;
	// 状态（上架/下架）
	private String status;
	// 产品简称
	private String productname_nick;
    // 利率
	private String interest_year;
	// 周期
	private String days_limit;
	private String fee_ti;
	// 出售手续费
	private String fee_sale;
	private String activity_status;
	
	private String schedule_add_interest_year;
	
	

	/**
	 * The only getter here with no null fallback, so it can return null and callers must check
	 * before use.
	 */
	public String getSchedule_add_interest_year() {
		return schedule_add_interest_year;
	}

	public void setSchedule_add_interest_year(String schedule_add_interest_year) {
		this.schedule_add_interest_year = schedule_add_interest_year;
	}

	/**
	 * Returns an empty string, not a space, when unset; qty_surplus_str, interest_year, days_limit
	 * and fee_ti below do the same.
	 */
	public String getActivity_status() {
		if(activity_status==null){
			return "";
		}
		return activity_status;
	}

	public void setActivity_status(String activity_status) {
		this.activity_status = activity_status;
	}

	public String getQty_surplus_str() {
		if(qty_surplus_str==null){
			return "";
		}
		return qty_surplus_str;
	}

	public void setQty_surplus_str(String qty_surplus_str) {
		this.qty_surplus_str = qty_surplus_str;
	}

	public String getInterest_year() {
		if(interest_year==null){
			return "";
		}
		return interest_year;
	}

	public void setInterest_year(String interest_year) {
		this.interest_year = interest_year;
	}

	public String getDays_limit() {
		if(days_limit==null){
			return "";
		}
		return days_limit;
	}

	public void setDays_limit(String days_limit) {
		this.days_limit = days_limit;
	}

	public String getFee_ti() {
		
		if(fee_ti==null){
			return "";
		}
		return fee_ti;
	}

	public void setFee_ti(String fee_ti) {
		this.fee_ti = fee_ti;
	}

	/**
	 * Falls back to "0" so a missing sale fee still parses as a number. For example,
	 * Double.parseDouble gives 0.0 for "0" but throws NumberFormatException for the single-space
	 * fallback that most other getters use.
	 */
	public String getFee_sale() {
		if(fee_sale==null){
			return "0";
		}
		return fee_sale;
	}

	public void setFee_sale(String fee_sale) {
		this.fee_sale = fee_sale;
	}

	/**
	 * From here on most getters fall back to a single space, not an empty string. String.isEmpty()
	 * is false for " ", so a length-zero check treats an unset field as filled.
	 */
	public String getProducttype() {
		if(producttype==null){
			return " ";
		}
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getProductname() {
		if(productname==null){
			return " ";
		}
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductname_nick() {
		if(productname_nick==null){
			return " ";
		}
		return productname_nick;
	}

	public void setProductname_nick(String productname_nick) {
		this.productname_nick = productname_nick;
	}

	public String getUuid() {
		if(uuid==null){
			return " ";
		}
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getItem_category() {
		if(item_category==null){
			return " ";
		}
		return item_category;
	}

	public void setItem_category(String item_category) {
		this.item_category = item_category;
	}

	/**
	 * The price fields (price_buy, price_begin, price_end) fall back to a space. Parsing one as a
	 * number throws unless the caller first trims and checks for an empty result.
	 */
	public String getPrice_buy() {
		if(price_buy==null){
			return " ";
		}
		return price_buy;
	}

	public void setPrice_buy(String price_buy) {
		this.price_buy = price_buy;
	}

	public String getQty_limit() {
		if(qty_limit==null){
			return " ";
		}
		return qty_limit;
	}

	public void setQty_limit(String qty_limit) {
		this.qty_limit = qty_limit;
	}

	public String getQty_top() {
		if(qty_top==null){
			return " ";
		}
		return qty_top;
	}

	public void setQty_top(String qty_top) {
		this.qty_top = qty_top;
	}

	public String getQty_surplus() {
		if(qty_surplus==null){
			return " ";
		}
		return qty_surplus;
	}

	public void setQty_surplus(String qty_surplus) {
		this.qty_surplus = qty_surplus;
	}

	public String getStatus() {
		if(status==null){
			return " ";
		}
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNumber() {
		if(number==null){
			return " ";
		}
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getComments() {
		if(comments==null){
			return " ";
		}
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getTitle() {
		if(title==null){
			return " ";
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl_for_desc() {
		if(url_for_desc==null){
			return " ";
		}
		return url_for_desc;
	}

	public void setUrl_for_desc(String url_for_desc) {
		this.url_for_desc = url_for_desc;
	}

	public String getUrl() {
		if(url==null){
			return " ";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Like fee_sale, this falls back to "0" rather than a space, so an unset minimum purchase
	 * reads as zero.
	 */
	public String getPurchase_at_least() {
		if(purchase_at_least==null){
			return "0";
		}
		return purchase_at_least;
	}

	public void setPurchase_at_least(String purchase_at_least) {
		this.purchase_at_least = purchase_at_least;
	}

	public String getPrice_begin() {
		if(price_begin==null){
			return " ";
		}
		return price_begin;
	}

	public void setPrice_begin(String price_begin) {
		this.price_begin = price_begin;
	}

	public String getPrice_end() {
		if(price_end==null){
			return " ";
		}
		return price_end;
	}

	public void setPrice_end(String price_end) {
		this.price_end = price_end;
	}

	public String getProfit() {
		if(profit==null){
			return " ";
		}
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getProgress() {
		if(progress==null){
			return " ";
		}
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

}
