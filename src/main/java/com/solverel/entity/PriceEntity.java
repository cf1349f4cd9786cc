/*
 * Holds gold and silver prices and trading flags as strings. The flag getters default an empty
 * flag to "1" and store it. The price getters either default to "0" or turn commas into dots, and
 * store the result. The market price comes back raw.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class PriceEntity {
	private String gold;//黄金价格
	private String silver;//白银价格
	private String gold_price_market;//黄金的市场价
	private String gold_stop;//黄金是否交易，0是停盘，1是交易
	private String silver_stop;//白银是否交易，0是停盘，1是交易
	
	public String getGold_stop() {
		// A default of "1" means a missing flag reads as trading, per the field comment, rather
		// than halted.
		if(ExampleUtil.isEmpty(gold_stop)){
			gold_stop = "1";
		}
		return gold_stop;
	}
	public void setGold_stop(String gold_stop) {
		this.gold_stop = gold_stop;
	}
	public String getSilver_stop() {
		if(ExampleUtil.isEmpty(silver_stop)){
			silver_stop = "1";
		}
		return silver_stop;
	}
	public void setSilver_stop(String silver_stop) {
		this.silver_stop = silver_stop;
	}
	/**
	 * A missing silver price reads "0", as does a missing gold price.
	 * Every comma becomes a dot and is stored back, e.g. "3,520" becomes "3.520".
	 */
	public String getSilver() {
		if(ExampleUtil.isEmpty(silver)){
			silver = "0";
		}else if(silver.contains(",")){
			silver = silver.replace(",", ".");
		}
		return silver;
	}
	public void setSilver(String silver) {
		this.silver = silver;
	}
	public String getGold() {
		if(ExampleUtil.isEmpty(gold)){
			gold = "0";
		}else if(gold.contains(",")){
			// Gold gets the same comma-to-dot rewrite as silver, and the rewritten text is kept in
			// the field.
			gold = gold.replace(",", ".");
		}
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public String getGold_price_market() {
		return gold_price_market;
	}
	public void setGold_price_market(String gold_price_market) {
		this.gold_price_market = gold_price_market;
	}
	
}
