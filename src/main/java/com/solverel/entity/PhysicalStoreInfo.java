/*
 * Serializable record for one store, with string fields whose getters fall into three groups. The
 * is_ flag getters turn null into "0", and the text getters turn null into "". Address, shop_type
 * and pic_big_url come back raw. Only getId stores its fallback; the others return it without
 * touching the field. equals and hashCode read the fields directly over the same eleven fields and
 * leave out gg_url, is_huigou and pic_big_url, so two stores that differ only in those fields
 * count as equal.
 */
package com.solverel.entity;

import java.io.Serializable;

public class PhysicalStoreInfo implements Serializable{
	private String region;
	private String id;
	private String phone;
	private String address;
	private String shop_type;
	private String pic_url;
	private String cname;
	private String is_cunjin;
	private String is_tijin;
	private String is_huangou;
	private String is_weibao;
	private String gg_url;
	private String is_huigou;
	public String getIs_huigou() {
		// Only null gets "0"; an empty string set through the setter is returned unchanged, unlike
		// the isEmpty-based defaults in PdtDetails.
		if(is_huigou==null){
			return "0";
		}
		return is_huigou;
	}
	public void setIs_huigou(String is_huigou) {
		this.is_huigou = is_huigou;
	}
	public String getGg_url() {
		if(gg_url==null){
			return "";
		}
		return gg_url;
	}
	public void setGg_url(String gg_url) {
		this.gg_url = gg_url;
	}
	public String getIs_huangou() {
		if(is_huangou==null){
			return "0";
		}
		return is_huangou;
	}
	public void setIs_huangou(String is_huangou) {
		this.is_huangou = is_huangou;
	}
	public String getRegion() {
		if(region==null){
			return "";
		}
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getId() {
		if(id==null){
			// Unlike the other getters, this one writes "" into the field, and equals then sees
			// that value. A store with a null id and one with an id of "" are unequal until getId
			// is called on the null one; after that, both hold "".
			id = "";
		}
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		if(phone==null){
			return "";
		}
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		// No null fallback here, so callers may receive null even though address takes part in
		// equals and hashCode.
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getShop_type() {
		return shop_type;
	}
	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}
	public String getPic_url() {
		if(pic_url==null){
			return "";
		}
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getCname() {
		if(cname==null){
			return "";
		}
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getIs_cunjin() {
		if(is_cunjin==null){
			return "0";
		}
		return is_cunjin;
	}
	public void setIs_cunjin(String is_cunjin) {
		this.is_cunjin = is_cunjin;
	}
	public String getIs_tijin() {
		if(is_tijin==null){
			return "0";
		}
		return is_tijin;
	}
	public void setIs_tijin(String is_tijin) {
		this.is_tijin = is_tijin;
	}
	public String getIs_weibao() {
		if(is_weibao==null){
			return "0";
		}
		return is_weibao;
	}
	public void setIs_weibao(String is_weibao) {
		this.is_weibao = is_weibao;
	}
	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier combination over the eleven compared fields in alphabetical
		// order; a null field contributes 0, and int overflow simply wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((cname == null) ? 0 : cname.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((is_cunjin == null) ? 0 : is_cunjin.hashCode());
		result = prime * result + ((is_huangou == null) ? 0 : is_huangou.hashCode());
		result = prime * result + ((is_tijin == null) ? 0 : is_tijin.hashCode());
		result = prime * result + ((is_weibao == null) ? 0 : is_weibao.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		result = prime * result + ((pic_url == null) ? 0 : pic_url.hashCode());
		result = prime * result + ((region == null) ? 0 : region.hashCode());
		result = prime * result + ((shop_type == null) ? 0 : shop_type.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		// Compares raw fields rather than getter results, so a null region and an empty region are
		// unequal even though getRegion returns "" for both.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using getClass rather than instanceof means a subclass instance never equals a
		// PhysicalStoreInfo, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		PhysicalStoreInfo other = (PhysicalStoreInfo) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (cname == null) {
			if (other.cname != null)
				return false;
		} else if (!cname.equals(other.cname))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (is_cunjin == null) {
			if (other.is_cunjin != null)
				return false;
		} else if (!is_cunjin.equals(other.is_cunjin))
			return false;
		if (is_huangou == null) {
			if (other.is_huangou != null)
				return false;
		} else if (!is_huangou.equals(other.is_huangou))
			return false;
		if (is_tijin == null) {
			if (other.is_tijin != null)
				return false;
		} else if (!is_tijin.equals(other.is_tijin))
			return false;
		if (is_weibao == null) {
			if (other.is_weibao != null)
				return false;
		} else if (!is_weibao.equals(other.is_weibao))
			return false;
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		if (pic_url == null) {
			if (other.pic_url != null)
				return false;
		} else if (!pic_url.equals(other.pic_url))
			return false;
		if (region == null) {
			if (other.region != null)
				return false;
		} else if (!region.equals(other.region))
			return false;
		if (shop_type == null) {
			if (other.shop_type != null)
				return false;
		} else if (!shop_type.equals(other.shop_type))
			return false;
		return true;
	}
	
	/**
	 * Its getter returns the value raw, with no empty-string fallback, unlike pic_url.
	 */
	private String pic_big_url;

	public String getPic_big_url() {
		return pic_big_url;
	}
	public void setPic_big_url(String pic_big_url) {
		this.pic_big_url = pic_big_url;
	}
	
	@Override
	public String toString() {
		// Lists every field except is_huigou and prints raw values, so unset fields show as "null"
		// rather than the getters' defaults.
		return "PhysicalStoreInfo [region=" + region + ", id=" + id + ", phone=" + phone + ", address=" + address
				+ ", shop_type=" + shop_type + ", pic_url=" + pic_url + ", cname=" + cname + ", is_cunjin="
				+ is_cunjin + ", is_tijin=" + is_tijin + ", is_huangou=" + is_huangou + ", is_weibao=" + is_weibao
				+ ", gg_url=" + gg_url + ", pic_big_url=" + pic_big_url + "]";
	}
	
}
