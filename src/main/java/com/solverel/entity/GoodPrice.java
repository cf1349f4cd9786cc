/*
 * Pairs a display flag and a count with a ServiceEntry, all stored and returned without checks or
 * defaults; unlike most entities here it is not Serializable.
 */
package com.solverel.entity;

public class GoodPrice {
    public String getIsShow() {
        return IsShow;
    }

    public void setIsShow(String isShow) {
        IsShow = isShow;
    }

    public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public ServiceEntry getJinyinjia() {
		return jinyinjia;
	}
	public void setJinyinjia(ServiceEntry jinyinjia) {
		this.jinyinjia = jinyinjia;
	}
	private  String IsShow;
	private String num;
    private ServiceEntry jinyinjia;
    
}
