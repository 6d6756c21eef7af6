/*
 * Holds one photo entry with its ID, title, time, form, small and large image strings, an
 * ifCollect flag and a list of ImageBean in photoDatas. It matches AtlasInfoBean except that
 * photoDatas is a typed list instead of a string and ifCollect is added.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class GralleryBean {
	private String photoID;
	private String photoTitle;
	private String photoTime;
	private String photoForm;
	private String photoImageMin;
	private String photoImageMax;
	/**
	 * False until it is set.
	 */
	private boolean ifCollect;
	private ArrayList<ImageBean> photoDatas;

	public boolean isIfCollect() {
		return ifCollect;
	}

	public void setIfCollect(boolean ifCollect) {
		this.ifCollect = ifCollect;
	}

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

	public String getPhotoForm() {
		return photoForm;
	}

	public void setPhotoForm(String photoForm) {
		this.photoForm = photoForm;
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

	/**
	 * Returns the stored list itself, which is null if it was never set.
	 */
	public ArrayList<ImageBean> getPhotoDatas() {
		return photoDatas;
	}

	public void setPhotoDatas(ArrayList<ImageBean> photoDatas) {
		this.photoDatas = photoDatas;
	}

}
