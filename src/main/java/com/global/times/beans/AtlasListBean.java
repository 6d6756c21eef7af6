/*
 * Carries the list-level fields of a photo entry, namely ID, title, time, photoImageMin and
 * photoImageMax, through plain getters and setters. It has the fields of AtlasInfoBean minus
 * photoForm and photoDatas, and CollectBean uses it as its photoData payload.
 */
package com.global.times.beans;

public class AtlasListBean {
	private String photoID;
	private String photoTitle;
	private String photoTime;
	private String photoImageMin;
	private String photoImageMax;

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public String getPhotoTitle() {
		return photoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		this.photoTitle = photoTitle;
	}

	public String getPhotoTime() {
		return photoTime;
	}

	public void setPhotoTime(String photoTime) {
		this.photoTime = photoTime;
	}

	public String getPhotoImageMin() {
		return photoImageMin;
	}

	public void setPhotoImageMin(String photoImageMin) {
		this.photoImageMin = photoImageMin;
	}

	public String getPhotoImageMax() {
		return photoImageMax;
	}

	public void setPhotoImageMax(String photoImageMax) {
		this.photoImageMax = photoImageMax;
	}

}
