/*
 * Carries the result of one purchase: buyer, product, amount and term, whether it won a prize and
 * its message, share-page text, and a few trade figures. Several getters replace a value that
 * ExampleUtil.isEmpty reports empty with a fixed default and write it back to the field, so the
 * object changes on first read. The remaining getters return the field as is and may yield null.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

public class PurchaseInfo implements Serializable {
    // 用户ID
	private String uid;
	// 产品名称
	private String productName;
	// 购买日期
	private String buyTime;
	// 金额
	private String money;
	// 期限
	private String daysLimit;
	// 是否中奖
	private boolean iswinning;
	// 中奖提示信息
	private String message;
	// 分享标题
    private String title_share;
	// 分享内容
    private String comments_share;
	// 分享链接
    private String url_share;
	// 大盘指数
    private String dapan_price;
    // 累计收益
    private String interest;
    //到期时间
    private String end_time;
    // 交易记录ID
    private String trade_log_id;
    // 红包类型
    private String hongbao_type;
    
	public String getDaysLimit() {
		return daysLimit;
	}

	public void setDaysLimit(String daysLimit) {
		this.daysLimit = daysLimit;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The flag is primitive, so an unset value reads as false.
	 */
	public boolean isIswinning() {
		return iswinning;
	}

	public void setIswinning(boolean iswinning) {
		this.iswinning = iswinning;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}


	/**
	 * Assigns the default to the field as well as returning it, so later reads and serialisation
	 * see "" instead of null.
	 */
	public String getTitle_share() {
		if (ExampleUtil.isEmpty(title_share)) {
			title_share = "";
		}
		return title_share;
	}

	public void setTitle_share(String title_share) {
		this.title_share = title_share;
	}

	public String getComments_share() {
		if (ExampleUtil.isEmpty(comments_share)) {
			comments_share = "";
		}
		return comments_share;
	}

	public void setComments_share(String comments_share) {
		this.comments_share = comments_share;
	}

	public String getUrl_share() {
		return url_share;
	}

	public void setUrl_share(String url_share) {
		this.url_share = url_share;
	}

	/**
	 * Defaults to "0.00", the same two-decimal form that getMoney uses below.
	 */
	public String getDapan_price() {
		if (ExampleUtil.isEmpty(dapan_price)) {
			dapan_price = "0.00";
		}
		return dapan_price;
	}

	public void setDapan_price(String dapan_price) {
		this.dapan_price = dapan_price;
	}

	public String getMoney() {
		if (ExampleUtil.isEmpty(money)) {
			money = "0.00";
		}
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}


	public String getInterest() {
		if (ExampleUtil.isEmpty(interest)) {
			interest = "0";
		}
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	/**
	 * An empty end time is replaced by the literal "2020" and kept in the field.
	 */
	public String getEnd_time() {
		if (ExampleUtil.isEmpty(end_time)) {
			end_time = "2020";
		}
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTrade_log_id() {
		return trade_log_id;
	}

	public void setTrade_log_id(String trade_log_id) {
		this.trade_log_id = trade_log_id;
	}

	/**
	 * An unset type becomes "2" and stays so after this call.
	 */
	public String getHongbao_type() {
		if (ExampleUtil.isEmpty(hongbao_type)) {
			hongbao_type = "2";
		}
		return hongbao_type;
	}

	public void setHongbao_type(String hongbao_type) {
		this.hongbao_type = hongbao_type;
	}
	
	
}
