/*
 * Describes one product request with string fields. The title getter falls back to "" when null,
 * and the gold and silver getters fall back to "0", without writing the fallback into the field.
 * The other getters return the stored values unchanged, null included.
 */
package com.solverel.entity;

public class ProductEntity {
	private String title;
	private String goldOrsilver;//黄金还是白银，1是黄金，2是白银
	private String msg;//需要的克数只是数值
	/**
	 * The minimum of 1 noted here is not enforced by the setter; any string, including "0" or
	 * null, is stored.
	 */
	private String number;//申请购值的数量最小值是1
	private String type;//0申身购值，1是申请预定，2是赎回黄金
	private String typeRemarkStr;//申请购值=申请购值的数量
	private String gold;
	private String silver;
	public String getTitle() {
		if(title==null){
			return "";
		}
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getGoldOrsilver() {
		return goldOrsilver;
	}
	public void setGoldOrsilver(String goldOrsilver) {
		this.goldOrsilver = goldOrsilver;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeRemarkStr() {
		return typeRemarkStr;
	}
	public void setTypeRemarkStr(String typeRemarkStr) {
		this.typeRemarkStr = typeRemarkStr;
	}
	public String getGold() {
		// Only null triggers the "0"; an empty string passes through, unlike PriceEntity's isEmpty
		// check.
		if(gold==null){
			return "0";
		}
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public String getSilver() {
		if(silver==null){
			return "0";
		}
		return silver;
	}
	public void setSilver(String silver) {
		this.silver = silver;
	}
}
