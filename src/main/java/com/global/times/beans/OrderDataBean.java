/*
 * Describes one order line: an ID, two image references, a title, a price and a count, all
 * Strings, plus two boolean flags. The Strings stay null until set and the flags start false.
 * Price and count are text, so totals need parsing by the caller.
 */
package com.global.times.beans;

public class OrderDataBean {

	private String depthID;

	private String depthImageMin;

	private String depthImageMax;

	private String depthTitle;

	private String depthPrice;

	private String depthCount;
	
	/**
	 * The field names start with "is" and their accessors are isCheckd/setCheckd and
	 * isEdit/setEdit, so JavaBeans introspection sees properties named checkd and edit.
	 */
	private boolean isCheckd;
	
	private boolean isEdit;
	
	

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isCheckd() {
		return isCheckd;
	}

	public void setCheckd(boolean isCheckd) {
		this.isCheckd = isCheckd;
	}

	public String getDepthID() {
		return depthID;
	}

	public void setDepthID(String depthID) {
		this.depthID = depthID;
	}

	public String getDepthImageMin() {
		return depthImageMin;
	}

	public void setDepthImageMin(String depthImageMin) {
		this.depthImageMin = depthImageMin;
	}

	public String getDepthImageMax() {
		return depthImageMax;
	}

	public void setDepthImageMax(String depthImageMax) {
		this.depthImageMax = depthImageMax;
	}

	public String getDepthTitle() {
		return depthTitle;
	}

	public void setDepthTitle(String depthTitle) {
		this.depthTitle = depthTitle;
	}

	public String getDepthPrice() {
		return depthPrice;
	}

	public void setDepthPrice(String depthPrice) {
		this.depthPrice = depthPrice;
	}

	public String getDepthCount() {
		return depthCount;
	}

	public void setDepthCount(String depthCount) {
		this.depthCount = depthCount;
	}
}
