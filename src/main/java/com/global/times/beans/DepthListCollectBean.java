/*
 * Holds the same six string fields as DepthListBean: ID, photo sizes, title, price and time.
 * CollectBean keeps one of these as its depthData payload. There is no logic, and each field is
 * null until it is set.
 */
package com.global.times.beans;

public class DepthListCollectBean {
	private String depthID;
	private String depthImageMin;
	private String depthImageMax;
	private String depthTitle;
	private String depthPrice;
	private String depthTime;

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

	public String getDepthTime() {
		return depthTime;
	}

	public void setDepthTime(String depthTime) {
		this.depthTime = depthTime;
	}

}
