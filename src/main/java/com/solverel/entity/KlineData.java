/*
 * Holds one price point and its dates and time as unparsed strings, with no defaults or checks.
 */
package com.solverel.entity;

public class KlineData {
	private String date_work;
	private String time_work;
	private String price_item;
	private String date_modify;
	public String getDate_work() {
		return date_work;
	}
	public void setDate_work(String date_work) {
		this.date_work = date_work;
	}
	public String getTime_work() {
		return time_work;
	}
	public void setTime_work(String time_work) {
		this.time_work = time_work;
	}
	public String getPrice_item() {
		return price_item;
	}
	public void setPrice_item(String price_item) {
		this.price_item = price_item;
	}
	public String getDate_modify() {
		return date_modify;
	}
	public void setDate_modify(String date_modify) {
		this.date_modify = date_modify;
	}
	/**
	 * The explicit no-argument constructor sits beside the full one, so code can create an empty
	 * point and fill it through setters.
	 */
	public KlineData() {
		super();
	}
	/**
	 * Stores the four values exactly as given; nothing is trimmed or validated, so null stays
	 * null.
	 */
	public KlineData(String date_work, String time_work, String price_item,
			String date_modify) {
		super();
		this.date_work = date_work;
		this.time_work = time_work;
		this.price_item = price_item;
		this.date_modify = date_modify;
	}


	

}
