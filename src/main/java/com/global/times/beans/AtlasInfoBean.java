/*
 * Holds the fields of one photo entry as strings: ID, title, time, form, photoImageMin,
 * photoImageMax and photoDatas. It is a plain getter and setter bean with no logic, so every field
 * stays null until it is set.
 */
package com.global.times.beans;

public class AtlasInfoBean {
	private String photoID;
	private String photoTitle;
	private String photoTime;
	private String photoForm;
	private String photoImageMin;
	private String photoImageMax;
	/**
	 * Here photoDatas is a single String, unlike the ImageBean list that GralleryBean keeps under
	 * the same name.
	 */
	private String photoDatas;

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

	public String getPhotoDatas() {
		return photoDatas;
	}

	public void setPhotoDatas(String photoDatas) {
		this.photoDatas = photoDatas;
	}

}
