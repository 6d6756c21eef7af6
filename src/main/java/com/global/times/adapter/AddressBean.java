/*
 * Holds one address as nine strings, all null until their setters run, with no other logic. The
 * field names match the address fields of OrderJson one for one, so an address can be copied into
 * an order field by field through the getter and setter pairs.
 */
package com.global.times.adapter;

/**
 * One delivery address of the user.
 */
public class AddressBean {
	/**
	 * adID identifies the address itself and has no counterpart among the fields of OrderJson.
	 */
	private String adID;
	private String adName;
	private String adPhone;
	private String adEmail;
	private String adSheng;
	private String adShi;
	private String adQu;
	private String adDetail;
	private String adCode;

	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getAdPhone() {
		return adPhone;
	}

	public void setAdPhone(String adPhone) {
		this.adPhone = adPhone;
	}

	public String getAdEmail() {
		return adEmail;
	}

	public void setAdEmail(String adEmail) {
		this.adEmail = adEmail;
	}

	public String getAdSheng() {
		return adSheng;
	}

	public void setAdSheng(String adSheng) {
		this.adSheng = adSheng;
	}

	public String getAdShi() {
		return adShi;
	}

	public void setAdShi(String adShi) {
		this.adShi = adShi;
	}

	public String getAdQu() {
		return adQu;
	}

	public void setAdQu(String adQu) {
		this.adQu = adQu;
	}

	public String getAdDetail() {
		return adDetail;
	}

	public void setAdDetail(String adDetail) {
		this.adDetail = adDetail;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}
}
