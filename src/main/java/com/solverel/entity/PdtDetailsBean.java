/*
 * Serializable set of product fields with plain accessors and no defaults: every getter returns
 * exactly what the matching setter last stored, null included. The two list fields are stored and
 * handed out by reference, with no copying in this class. It shares its field names with
 * ProductBean, except that url_for_infos is a list here rather than a single string.
 */
package com.solverel.entity;

import java.io.Serializable;
import java.util.List;

public class PdtDetailsBean implements Serializable{
	private String uuid;
	private String name;
	private String ke;
	private String days_limit;
	private String discount;
	private String fee_jiagong;
	private String fee_sale;
	private String fee_ti;
	private String order_by;
	/**
	 * Kept as a string rather than a boolean; no value is checked here, so any text from the
	 * source is kept as given.
	 */
	private String is_inactive;
	private String url_for_desc;
	/**
	 * Holds several entries where ProductBean keeps one string under the same name, so mapping
	 * between the two classes needs a conversion for this field.
	 */
	private List<String> url_for_infos;
	private List<String> kes;
	private String comments;
	public List<String> getUrl_for_infos() {
		return url_for_infos;
	}
	public void setUrl_for_infos(List<String> url_for_infos) {
		this.url_for_infos = url_for_infos;
	}
	public List<String> getKes() {
		return kes;
	}
	public void setKes(List<String> kes) {
		this.kes = kes;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getKe() {
		return ke;
	}
	public void setKe(String ke) {
		this.ke = ke;
	}
	public String getDays_limit() {
		return days_limit;
	}
	public void setDays_limit(String days_limit) {
		this.days_limit = days_limit;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getFee_jiagong() {
		return fee_jiagong;
	}
	public void setFee_jiagong(String fee_jiagong) {
		this.fee_jiagong = fee_jiagong;
	}
	public String getFee_sale() {
		return fee_sale;
	}
	public void setFee_sale(String fee_sale) {
		this.fee_sale = fee_sale;
	}
	public String getFee_ti() {
		return fee_ti;
	}
	public void setFee_ti(String fee_ti) {
		this.fee_ti = fee_ti;
	}
	public String getOrder_by() {
		return order_by;
	}
	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}
	public String getIs_inactive() {
		return is_inactive;
	}
	public void setIs_inactive(String is_inactive) {
		this.is_inactive = is_inactive;
	}
	public String getUrl_for_desc() {
		return url_for_desc;
	}
	public void setUrl_for_desc(String url_for_desc) {
		this.url_for_desc = url_for_desc;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	
}
