/*
 * Describes one saved item: collectID, collectType and collectTime strings plus three payload
 * fields of different types, a NewsBean, an AtlasListBean and a DepthListCollectBean. No code here
 * links collectType to a payload. Each getter just returns its field, which is null if it was
 * never set.
 */
package com.global.times.beans;

public class CollectBean {
	private String collectID;
	private String collectType;
	private String collectTime;
	private NewsBean newsData;
	private AtlasListBean photoData;
	private DepthListCollectBean depthData;

	public String getCollectID() {
		return collectID;
	}

	public void setCollectID(String collectID) {
		this.collectID = collectID;
	}

	public String getCollectType() {
		return collectType;
	}

	public void setCollectType(String collectType) {
		this.collectType = collectType;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}

	public NewsBean getNewsData() {
		return newsData;
	}

	public void setNewsData(NewsBean newsData) {
		this.newsData = newsData;
	}

	public AtlasListBean getPhotoData() {
		return photoData;
	}

	public void setPhotoData(AtlasListBean photoData) {
		this.photoData = photoData;
	}

	public DepthListCollectBean getDepthData() {
		return depthData;
	}

	public void setDepthData(DepthListCollectBean depthData) {
		this.depthData = depthData;
	}

}
