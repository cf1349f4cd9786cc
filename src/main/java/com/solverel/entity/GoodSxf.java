/*
 * Carries fee figures and limits for one product as strings. Only getTotalke and getPoundage fill
 * in defaults, and both keep the default in the field, while every other getter returns exactly
 * what was set.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

/**
* @ClassName: GoodSxf
* @Description: TODO(手续费)
*
*/
public class GoodSxf {
	    private String poundage;  //手续费
	    private String productname; // "100g金条",
	    private String fee_ti; //提货费
	    private String fee_sale; //交易费
	    private String producttype; //"1000",
	    private String days_limit;//": "180",
	    private String interest_year; //": "1.00",
	    private String is_fixschedule;//是否修正默认数
	    //市场总ke
	    private String totalke;

	    
	    /**
	     * Whatever ExampleUtil.isEmpty reports as empty is replaced by 0 and stored, so later
	     * reads return 0 until setTotalke changes it.
	     */
	    public String getTotalke() {
		    	if (ExampleUtil.isEmpty(totalke)) {
				 totalke = "0";
			}
			return totalke;
		}

		public void setTotalke(String totalke) {
			this.totalke = totalke;
		}

		/**
		 * Null and the empty string both become 1.00 here, checked directly rather than through
		 * ExampleUtil. A value made of spaces fails the equals test and is returned unchanged.
		 */
		public String getPoundage() {
			if (poundage == null || "".equals(poundage)) {
				poundage = "1.00";
			}
			return poundage;
		}

		public void setPoundage(String poundage) {
			this.poundage = poundage;
		}

		public String getProductname() {
			return productname;
		}

		public void setProductname(String productname) {
			this.productname = productname;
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

		public String getProducttype() {
			return producttype;
		}

		public void setProducttype(String producttype) {
			this.producttype = producttype;
		}

		public String getDays_limit() {
			return days_limit;
		}

		public void setDays_limit(String days_limit) {
			this.days_limit = days_limit;
		}

		public String getInterest_year() {
			return interest_year;
		}

		public void setInterest_year(String interest_year) {
			this.interest_year = interest_year;
		}

		public String getIs_fixschedule() {
			return is_fixschedule;
		}

		public void setIs_fixschedule(String is_fixschedule) {
			this.is_fixschedule = is_fixschedule;
		}
	    
	    
		
		

}
