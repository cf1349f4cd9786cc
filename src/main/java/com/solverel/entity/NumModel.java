/*
 * Holds an amount and a message as strings. Each getter replaces an empty value with a default,
 * 0.00 or an empty string, and stores it.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class NumModel {

	public String getMoney() {
		if (ExampleUtil.isEmpty(money)) {
			money = "0.00";
		}
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMsg() {
		if (ExampleUtil.isEmpty(msg)) {
			msg = "";
		}
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	private String msg;
	private String money;
}
