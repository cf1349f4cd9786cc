/*
 * Holds a switchable service entry: a switch value, an image link, a page link and a dismissed
 * flag. Each getter fills a value that ExampleUtil.isEmpty reports empty with the same defaults as
 * ReXiao: "3", fixed links and "0". It stores the default in the field, so one read changes the
 * object.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class ServiceEntry {
	// 开关
	private String content;
	// 图片地址
	private String pic_url;
	// 要跳转的URL
	private String h5_url;
	// 用户点击不再提示
	private String inactive;
	public String getContent() {
		if (ExampleUtil.isEmpty(content)) {
			content = "3";
		}
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPic_url() {
		if (ExampleUtil.isEmpty(pic_url)) {
			pic_url = "https://pic.app-host.example/tree/Uploads/img_app/app_bgx.png";
		}
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getH5_url() {
		if (ExampleUtil.isEmpty(h5_url)) {
			h5_url = "https://m.app-host.example/Promotion/bgIntroduce/";
		}
		return h5_url;
	}
	public void setH5_url(String h5_url) {
		this.h5_url = h5_url;
	}
	public String getInactive() {
		if (ExampleUtil.isEmpty(inactive)) {
			inactive = "0";
		}
		return inactive;
	}
	public void setInactive(String inactive) {
		this.inactive = inactive;
	}

	
}
