/*
 * Serializable order record whose string fields mostly start as "" and whose getters patch empty
 * values on read. Most getters write a fixed fallback back into the field when ExampleUtil.isEmpty
 * reports it empty, so reading an order changes its state. getYunhuo_sn and getFapiao instead
 * return a fallback without storing it. guige and contacts have no fallback and come back as
 * stored.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

/**
 * 订单实体类
 */
public class PickUpOrder implements Serializable{
	// 订单状态 1 待支付 2由后台管理员根据是否支付金额给出。 5指订单被部分受领
	private String order_status;
	// 订单id
	private String order_id = "";
	// 订单编号
	private String order_sn = "";
	// 总克重
	private String ke = "";
	// 订单总金额
	private String money = "";
	// 黄金还是白银
	private String goods_type = "";
	// 商品类型名称
	private String gold_shop = "";
	// 商品规格 
	private String guige = "";
	// 联系人
	private String contacts = "";
	// 联系电话
	private String tel = "";
	// 联系地址
	private String address = "";
	// 尾款
	private String heji = "";
	//余额部分付款订单的商品属性行信息(用英文逗号分隔)
	private String comments;
	//领货单号
	private String yunhuo_sn;
	//用于支付
	private String phone;
	
	private String th_type;//完全退货类型0普通提货1金条定制2银条定制3银条
	
	public String getTh_type() {
		// A missing type reads as "1", not "0", the first value in the field comment.
		if(ExampleUtil.isEmpty(th_type)){
			th_type = "1";
		}
		return th_type;
	}
	public void setTh_type(String th_type) {
		this.th_type = th_type;
	}
	private String fapiao = "";//领货单是否开发票
	
	public String getFapiao() {
		// Only null is replaced. Any other value is trimmed on each read, but the field keeps its
		// surrounding spaces: " 1 " is returned as "1" and stays stored unchanged.
		if(fapiao==null){
			return "";
		}
		return fapiao.trim();
	}
	public void setFapiao(String fapiao) {
		this.fapiao = fapiao;
	}
	public String getHeji() {
		if(ExampleUtil.isEmpty(heji)){
			heji = "0";
		}
		return heji;
	}
	public void setHeji(String heji) {
		this.heji = heji;
	}
	public String getOrder_status() {
		// An unset status defaults to "2", so an order with no status reads as the admin-given
		// state rather than pending payment "1".
		if(ExampleUtil.isEmpty(order_status)){
			order_status = "2";
		}
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	
	public String getOrder_id() {
		// The id, serial number, total, money, goods_type and gold_shop getters all fall back to
		// "0", so callers get "0" rather than an empty value for these fields.
		if(ExampleUtil.isEmpty(order_id)){
			order_id = "0";
		}
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_sn() {
		if(ExampleUtil.isEmpty(order_sn)){
			order_sn = "0";
		}
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getKe() {
		if(ExampleUtil.isEmpty(ke)){
			ke = "0";
		}
		return ke;
	}
	public void setKe(String ke) {
		this.ke = ke;
	}
	public String getMoney() {
		if(ExampleUtil.isEmpty(money)){
			money = "0";
		}
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getGoods_type() {
		if(ExampleUtil.isEmpty(goods_type)){
			goods_type = "0";
		}
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getGold_shop() {
		if(ExampleUtil.isEmpty(gold_shop)){
			gold_shop = "0";
		}
		return gold_shop;
	}
	public void setGold_shop(String gold_shop) {
		this.gold_shop = gold_shop;
	}
	public String getGuige() {
		return guige;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getTel() {
		if(ExampleUtil.isEmpty(tel)){
			tel = "0";
		}
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		if(ExampleUtil.isEmpty(address)){
			// The address falls back to a fixed placeholder text instead of "0", so it reads as a
			// displayable message.
			address = "暂无数据";
		}
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getComments() {
		if(ExampleUtil.isEmpty(comments)){
			comments = "";
		}
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getYunhuo_sn() {
		// Returns "" without writing it back, so the field itself stays as it was set.
		if(ExampleUtil.isEmpty(yunhuo_sn)){
			return "";
		}
		return yunhuo_sn;
	}
	public void setYunhuo_sn(String yunhuo_sn) {
		this.yunhuo_sn = yunhuo_sn;
	}
	public String getPhone() {
		if(ExampleUtil.isEmpty(phone)){
			phone= "0";
		}
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	
	
}
