/*
 * Holds one featured product from a server data payload as strings, read and written through plain
 * getters and setters. Most getters supply a default when the field is unset. Some test for null
 * only, others test through ExampleUtil.isEmpty, and most store the default back into the field so
 * later reads and serialization see it. getGold_price is the exception: it leaves the field
 * untouched and rewrites commas as dots.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

/**
*index_show_products_data, 接口中的 data 中的数据 entity类
* @ClassName: GoodProduct
* @Description: TODO(精选产品 的entity)
*
*/
public class GoodProduct implements Serializable{
	
	private String productname;
	private String productname_nick;//天数
	private String product_zhouqi;//周期
	private String product_info_pic;
	private String product_big_pic;
	private String url_for_desc;
	private String interest_ke;//可兑换金额
	private String product_total_ke;//总权益
	private String product_ke;//当前权益
	
	private String uuid; //产品id
	private String gold_price;//购价
	private String is_show_yuanjia;//原价隐藏
	
	public String getIs_show_yuanjia() {
		return is_show_yuanjia;
	}

	public void setIs_show_yuanjia(String is_show_yuanjia) {
		this.is_show_yuanjia = is_show_yuanjia;
	}

	/**
	 * Returns 280.00 while unset, without storing it. Otherwise every comma becomes a dot, so
	 * 285,50 reads back as 285.50 while the field keeps its comma.
	 */
	public String getGold_price() {
		if (gold_price == null) {
			return "280.00";
		}
		return gold_price.replace(",", ".");
	}

	public void setGold_price(String gold_price) {
		this.gold_price = gold_price;
	}

	public String getProduct_zhouqi() {
		// Unlike the null-only checks further down, this goes through ExampleUtil.isEmpty, so
		// whatever that method counts as empty is replaced by the fixed period text and stored.
		if (ExampleUtil.isEmpty(product_zhouqi)) {
			product_zhouqi = "半年";
		}
		return product_zhouqi;
	}

	public void setProduct_zhouqi(String product_zhouqi) {
		this.product_zhouqi = product_zhouqi;
	}

	public String getUuid() {
		if (uuid == null) {
			uuid = "";
		}
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProduct_ke() {
		if (product_ke == null) {
			product_ke = "0";
		}
		return product_ke;
	}

	public void setProduct_ke(String product_ke) {
		this.product_ke = product_ke;
	}

	public String getProduct_total_ke() {
		if (product_total_ke == null) {
			product_total_ke = "0";
		}
		return product_total_ke;
	}

	public void setProduct_total_ke(String product_total_ke) {
		this.product_total_ke = product_total_ke;
	}

	public String getInterest_ke() {
		if (interest_ke == null) {
			interest_ke = "0";
		}
		return interest_ke;
	}

	public void setInterest_ke(String interest_ke) {
		this.interest_ke = interest_ke;
	}

	public String getUrl_for_desc() {
		if (ExampleUtil.isEmpty(url_for_desc)) {
			url_for_desc = "";
		}
		return url_for_desc;
	}

	public void setUrl_for_desc(String url_for_desc) {
		this.url_for_desc = url_for_desc;
	}

	/**
	 * An unset picture falls back to a fixed image address, which is then stored in the field.
	 */
	public String getProduct_big_pic() {
		if (ExampleUtil.isEmpty(product_big_pic)) {
			product_big_pic = "https://pic.app.example/tree/Uploads/img_product/020190225_161656__VDCI00.png";
		}
		return product_big_pic;
	}

	public void setProduct_big_pic(String product_big_pic) {
		this.product_big_pic = product_big_pic;
	}

	/**
	 * No default here, so an unset info picture is returned as it is, null included.
	 */
	public String getProduct_info_pic() {
		return product_info_pic;
	}

	public void setProduct_info_pic(String product_info_pic) {
		this.product_info_pic = product_info_pic;
	}

	public String getProductname_nick() {
		if (productname_nick == null) {
			productname_nick ="";
		}
		return productname_nick;
	}

	public void setProductname_nick(String productname_nick) {
		this.productname_nick = productname_nick;
	}

	public String getProductname() {
		if (productname == null) {
			productname ="";
		}
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

}
