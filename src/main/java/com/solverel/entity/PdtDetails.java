/*
 * Serializable holder for one product's display values, all kept as strings except one list. Most
 * getters substitute a fixed default when ExampleUtil.isEmpty reports the field empty, and they
 * write that default back. The first read therefore changes the stored state, and later reads skip
 * the substitution. Setters store whatever they are given, including null, and the next getter
 * call replaces it again.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;
import java.util.List;

public class PdtDetails implements Serializable{
	private String uuid;
	private String productname;
	private String productname_nick;
	private String product_ke;
	private String product_zhouqi;
	private String interest_ke;
	private String product_total_ke;
	private String url_for_desc;
	private String is_show_yuanjia;
	// 产品大图
	private String product_big_pic;
	/**
	 * Unlike the string fields, this list has no fallback, so callers get null when nothing was
	 * set.
	 */
	private List<String> product_info_pic;
	public String getIs_show_yuanjia() {
		return is_show_yuanjia;
	}
	public void setIs_show_yuanjia(String is_show_yuanjia) {
		this.is_show_yuanjia = is_show_yuanjia;
	}

	public String getProduct_zhouqi() {
		// The default is written into the field, so an instance serialized after this call carries
		// the fallback text rather than the empty value it was given.
		if(ExampleUtil.isEmpty(product_zhouqi)){
			product_zhouqi = "半年";
		}
		return product_zhouqi;
	}

	public void setProduct_zhouqi(String product_zhouqi) {
		this.product_zhouqi = product_zhouqi;
	}

	public String getUuid() {
		if(ExampleUtil.isEmpty(uuid)){
			// An empty id becomes "0", so a caller comparing ids cannot tell an unset id from one
			// that was set to "0".
			uuid = "0";
		}
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProductname() {
		if(ExampleUtil.isEmpty(productname)){
			// The fallback here is "1", unlike the "0" used for uuid and the "0.00" used for the
			// numeric-looking fields below.
			productname = "1";
		}
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductname_nick() {
		if(ExampleUtil.isEmpty(productname_nick)){
			productname_nick = "定制金条";
		}
		return productname_nick;
	}

	public void setProductname_nick(String productname_nick) {
		this.productname_nick = productname_nick;
	}

	public String getProduct_ke() {
		if(ExampleUtil.isEmpty(product_ke)){
			// This field and the next two fall back to "0.00", keeping two decimal places in the
			// text that callers receive.
			product_ke = "0.00";
		}
		return product_ke;
	}

	public void setProduct_ke(String product_ke) {
		this.product_ke = product_ke;
	}

	public String getInterest_ke() {
		if(ExampleUtil.isEmpty(interest_ke)){
			interest_ke = "0.00";
		}
		return interest_ke;
	}

	public void setInterest_ke(String interest_ke) {
		this.interest_ke = interest_ke;
	}

	public String getProduct_total_ke() {
		if(ExampleUtil.isEmpty(product_total_ke)){
			product_total_ke = "0.00";
		}
		return product_total_ke;
	}

	public void setProduct_total_ke(String product_total_ke) {
		this.product_total_ke = product_total_ke;
	}

	public String getUrl_for_desc() {
		if(ExampleUtil.isEmpty(url_for_desc)){
			// An empty value is replaced by an empty string and stored, so if isEmpty counts null
			// as empty, a null field reads as "" from the first call on.
			url_for_desc = "";
		}
		return url_for_desc;
	}

	public void setUrl_for_desc(String url_for_desc) {
		this.url_for_desc = url_for_desc;
	}

	public String getProduct_big_pic() {
		if(ExampleUtil.isEmpty(product_big_pic)){
			product_big_pic = "";
		}
		return product_big_pic;
	}

	public void setProduct_big_pic(String product_big_pic) {
		this.product_big_pic = product_big_pic;
	}

	public List<String> getProduct_info_pic() {
		return product_info_pic;
	}

	public void setProduct_info_pic(List<String> product_info_pic) {
		this.product_info_pic = product_info_pic;
	}

	
}
