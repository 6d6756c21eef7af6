/*
 * Holds one entry's lolID, lolLogo, lolName, lolWork, lolRemark, lolZhong, lolTime and lolContent
 * as strings through plain getters and setters. Its fields are those of MarketListBean plus
 * lolContent, and each stays null until it is set.
 */
package com.global.times.beans;

public class MarketDetialBean {
	private String lolID;
	private String lolLogo;
	private String lolName;
	private String lolWork;
	private String lolRemark;
	private String lolZhong;
	private String lolTime;
	/**
	 * Only this bean carries lolContent; MarketListBean has no such field.
	 */
	private String lolContent;

	public String getLolID() {
		return lolID;
	}

	public void setLolID(String lolID) {
		this.lolID = lolID;
	}

	public String getLolLogo() {
		return lolLogo;
	}

	public void setLolLogo(String lolLogo) {
		this.lolLogo = lolLogo;
	}

	public String getLolName() {
		return lolName;
	}

	public void setLolName(String lolName) {
		this.lolName = lolName;
	}

	public String getLolWork() {
		return lolWork;
	}

	public void setLolWork(String lolWork) {
		this.lolWork = lolWork;
	}

	public String getLolRemark() {
		return lolRemark;
	}

	public void setLolRemark(String lolRemark) {
		this.lolRemark = lolRemark;
	}

	public String getLolZhong() {
		return lolZhong;
	}

	public void setLolZhong(String lolZhong) {
		this.lolZhong = lolZhong;
	}

	public String getLolTime() {
		return lolTime;
	}

	public void setLolTime(String lolTime) {
		this.lolTime = lolTime;
	}

	public String getLolContent() {
		return lolContent;
	}

	public void setLolContent(String lolContent) {
		this.lolContent = lolContent;
	}

}
