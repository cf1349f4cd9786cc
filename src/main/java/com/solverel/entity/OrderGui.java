/*
 * Holds two string values with plain accessors; toString prints both fields by name, and an unset
 * field shows as "null" through string concatenation.
 */
package com.solverel.entity;

public class OrderGui {
	private String pickke;//领取克数
	private String pickcou;//领取件数
	public String getPickke() {
		return pickke;
	}
	public void setPickke(String pickke) {
		this.pickke = pickke;
	}
	public String getPickcou() {
		return pickcou;
	}
	public void setPickcou(String pickcou) {
		this.pickcou = pickcou;
	}
	@Override
	public String toString() {
		return "OrderGui [pickke=" + pickke + ", pickcou=" + pickcou + "]";
	}
	
}
