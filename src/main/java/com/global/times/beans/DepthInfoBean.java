/*
 * Carries the detail fields of one depth entry: ID, small and large image strings, title, price,
 * time, remark, a list of image strings and the ifCollect flag. Beyond the fields of DepthListBean
 * it adds depthRemark, depthImages and ifCollect. It has no logic: strings and the list default to
 * null and ifCollect to false.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class DepthInfoBean {
	private String depthID;
	private String depthImageMin;
	private String depthImageMax;
	private String depthTitle;
	private String depthPrice;
	private String depthTime;
	private String depthRemark;
	private boolean ifCollect;
	private ArrayList<String> depthImages;

	public boolean isIfCollect() {
		return ifCollect;
	}

	public void setIfCollect(boolean ifCollect) {
		this.ifCollect = ifCollect;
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

	public String getDepthTime() {
		return depthTime;
	}

	public void setDepthTime(String depthTime) {
		this.depthTime = depthTime;
	}

	public String getDepthRemark() {
		return depthRemark;
	}

	public void setDepthRemark(String depthRemark) {
		this.depthRemark = depthRemark;
	}

	/**
	 * Returns the list itself, not a copy, so callers share it with this bean.
	 */
	public ArrayList<String> getDepthImages() {
		return depthImages;
	}

	public void setDepthImages(ArrayList<String> depthImages) {
		this.depthImages = depthImages;
	}

}
