/*
 * Describes one of the user's products currently listed for sale, covering several trade kinds in
 * one flat object whose fields are grouped by the kind they serve. Values stay as strings except
 * order_num, which is an int and so starts at 0. Many getters replace a missing value with a
 * default. Most of them store that default in the field, while getQty_surplus_str,
 * getActivity_status and getItem_category return theirs and leave the field null. The remaining
 * getters return what was set, null included.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

import java.io.Serializable;

/**
 * @ClassName: NewProduvtE
 * @Description: TODO(我的正在售的 产品entity)
 * 
 */
public class NewProduvtE implements Serializable {

	/**
	 * Per the field comment, 0 and 1 pick which group of fields below applies; the class itself
	 * never reads this value to choose.
	 */
	private String category;//交易类型  0 定义交易  1是N.T卖
	
	private String title; // 标题
	/**
	 * A primitive int, so an unset count reads as 0 rather than null.
	 */
	private int order_num;//订单数量
	private String profitName;
	// 定义交易
	private String number; // 出售数量
	/**
	 * The getter stores 0 when this is empty, which the comment lists as the cancelled state, so
	 * an unset status reads as cancelled.
	 */
	private String status; // 交易状态 0撤单，1交易中，2交易完成，3买家超时未打款，4卖家超时未收款
	private String qty_surplus; // cn.1
	// 根据标题 字段 标题 设置
	
	
	private String qty_surplus_str;
	private String url;
	private String uuid; // 产品id
	private String productname; // 产品名称
	private String producttype; // 产品名称对应的id 1为新商品,2为低值.
	private String productname_nick;
	private String days_limit; // 天数
	private String cj_status;
	private String cj_url;
	
	
	private String fee_ti;
	private String fee_sale ;//手续费,交易费
	 
	private String url_for_desc; // 定义交易描述
	private String purchase_at_least; // 定义交易, 价格底
	private String qty_limit; // 购买上限
	private String comments;
	private String id; // 产品id
	// N.T卖
	private String qty_top; // 量 大
	private String qty_bought; // 已购
	private String date_upto; // 最后时间
	private String price_begin; // 售价高
	private String price_end; // 售价低
	private String profit_lower; // 盈利 低值
	private String profit_upper; // 盈利 高值
	private String status_item; // 交易状态// 1:正常2：锁定交易 3:成交4：流拍 5、回吐6、系统回吐 7、强制匹配（一买一卖） 8、超额回吐
								// 9、小额回吐 10、临近到期日收盘清仓
	// 金康产品
	private String item_category;
	private String activity_status;
	private String profit;
	private String progress;
	
	private String interest_year;//周期内利息，
	private String price_buy;//金康产品 现价
	
	public String getProfitName() {
		return profitName;
	}

	public void setProfitName(String profitName) {
		this.profitName = profitName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * When ExampleUtil.isEmpty reports cj_status empty, 0 is stored and returned. Any other value,
	 * such as 1, comes back unchanged.
	 */
	public String getCj_status() {
		if (ExampleUtil.isEmpty(cj_status)) {
			cj_status = "0";
		}
		return cj_status;
	}

	public void setCj_status(String cj_status) {
		this.cj_status = cj_status;
	}

	public String getCj_url() {
		return cj_url;
	}

	public void setCj_url(String cj_url) {
		this.cj_url = cj_url;
	}

	public String getNumber() {
		if (ExampleUtil.isEmpty(number)) {
			number = "0";
		}
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * An empty title is replaced by a fixed default label and stored, so later reads return that
	 * label until setTitle changes it.
	 */
	public String getTitle() {
		if (ExampleUtil.isEmpty(title)) {
			title = "黄金";
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		if (ExampleUtil.isEmpty(url)) {
			url = "";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatus() {
		if (ExampleUtil.isEmpty(status)) {
			status = "0";
		}
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Unset remaining quantity defaults to 1, not to 0 as number and days_limit do, and the 1 is
	 * stored.
	 */
	public String getQty_surplus() {
		if (ExampleUtil.isEmpty(qty_surplus)) {
			qty_surplus = "1";
		}
		return qty_surplus;
	}

	public void setQty_surplus(String qty_surplus) {
		this.qty_surplus = qty_surplus;
	}

	/**
	 * Returns an empty string for null without storing it, so the field stays null. Only null is
	 * replaced, not other empty values.
	 */
	public String getQty_surplus_str() {
		if (qty_surplus_str == null) {
			return "";
		}
		return qty_surplus_str;
	}

	public void setQty_surplus_str(String qty_surplus_str) {
		this.qty_surplus_str = qty_surplus_str;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductname_nick() {
		return productname_nick;
	}

	public void setProductname_nick(String productname_nick) {
		this.productname_nick = productname_nick;
	}

	public String getDays_limit() {
		if (ExampleUtil.isEmpty(days_limit)) {
			days_limit = "0";
		}
		return days_limit;
	}

	public void setDays_limit(String days_limit) {
		this.days_limit = days_limit;
	}

	public String getQty_limit() {
		return qty_limit;
	}

	public void setQty_limit(String qty_limit) {
		this.qty_limit = qty_limit;
	}

	public String getComments() {
		if (ExampleUtil.isEmpty(comments)) {
			comments = "";
		}
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getQty_top() {
		return qty_top;
	}

	public void setQty_top(String qty_top) {
		this.qty_top = qty_top;
	}

	public String getQty_bought() {
		return qty_bought;
	}

	public void setQty_bought(String qty_bought) {
		this.qty_bought = qty_bought;
	}

	public String getDate_upto() {
		return date_upto;
	}

	public void setDate_upto(String date_upto) {
		this.date_upto = date_upto;
	}

	public String getUrl_for_desc() {
		return url_for_desc;
	}

	public void setUrl_for_desc(String url_for_desc) {
		this.url_for_desc = url_for_desc;
	}

	public String getPurchase_at_least() {
		return purchase_at_least;
	}

	public void setPurchase_at_least(String purchase_at_least) {
		this.purchase_at_least = purchase_at_least;
	}

	public String getPrice_begin() {
		return price_begin;
	}

	public void setPrice_begin(String price_begin) {
		this.price_begin = price_begin;
	}

	public String getPrice_end() {
		return price_end;
	}

	public void setPrice_end(String price_end) {
		this.price_end = price_end;
	}

	public String getProfit_lower() {
		return profit_lower;
	}

	public void setProfit_lower(String profit_lower) {
		this.profit_lower = profit_lower;
	}

	public String getProfit_upper() {
		return profit_upper;
	}

	public void setProfit_upper(String profit_upper) {
		this.profit_upper = profit_upper;
	}

	public String getStatus_item() {
		return status_item;
	}

	public void setStatus_item(String status_item) {
		this.status_item = status_item;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * Null reads as 1 but the field is left null. An empty string is returned unchanged, since
	 * only null is tested.
	 */
	public String getActivity_status() {
		if (activity_status == null) {
			return "1";
		}
		return activity_status;
	}

	public void setActivity_status(String activity_status) {
		this.activity_status = activity_status;
	}

	/**
	 * Null reads as a single space, not an empty string, and is not stored. Callers that test for
	 * emptiness by length will see one character.
	 */
	public String getItem_category() {
		if (item_category == null) {
			return " ";
		}
		return item_category;
	}

	public void setItem_category(String item_category) {
		this.item_category = item_category;
	}

	/**
	 * An empty yearly interest is stored as 0.00, the same two-decimal form getPrice_buy uses.
	 */
	public String getInterest_year() {
		if (ExampleUtil.isEmpty(interest_year)) {
			interest_year = "0.00";
		}
		return interest_year;
	}

	public void setInterest_year(String interest_year) {
		this.interest_year = interest_year;
	}

	public String getFee_ti() {
		return fee_ti;
	}

	public void setFee_ti(String fee_ti) {
		this.fee_ti = fee_ti;
	}

	public String getFee_sale() {
		return fee_sale;
	}

	public void setFee_sale(String fee_sale) {
		this.fee_sale = fee_sale;
	}

	/**
	 * Both an empty value and the exact string 0 become 0.00 and are stored. A value of 0.0 fails
	 * the equals test and passes through as set.
	 */
	public String getPrice_buy() {
		if (ExampleUtil.isEmpty(price_buy) || "0".equals(price_buy)) {
			price_buy = "0.00";
		}
		return price_buy;
	}

	public void setPrice_buy(String price_buy) {
		this.price_buy = price_buy;
	}

	public int getOrder_num() {
		return order_num;
	}

	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}
	
}
