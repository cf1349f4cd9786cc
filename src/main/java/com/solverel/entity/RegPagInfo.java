/*
 * Holds the settings for the page shown after registration: whether to show the jump button, a
 * header image and a target link.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class RegPagInfo {

	// 是否显示跳转H5按钮，1显示，2不显示
	private String is_hidden;

	// 注册完成页活动图片
	private String header_img;

	// 注册完成页跳转URL
	private String finish_url;

	/**
	 * An unset flag becomes "2", which the field comment defines as not showing the button, and
	 * the value is saved in the field.
	 */
	public String getIs_hidden() {
		if (ExampleUtil.isEmpty(is_hidden)) {
			is_hidden = "2";
		}
		return is_hidden;
	}

	public void setIs_hidden(String is_hidden) {
		this.is_hidden = is_hidden;
	}

	/**
	 * The header image and the finish link have no fallback and may return null.
	 */
	public String getHeader_img() {
		return header_img;
	}

	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}

	public String getFinish_url() {
		return finish_url;
	}

	public void setFinish_url(String finish_url) {
		this.finish_url = finish_url;
	}
	
	

}
