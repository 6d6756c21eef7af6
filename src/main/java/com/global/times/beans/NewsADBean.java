/*
 * Plain holder of four strings for an advert, all null until set; it has no logic, so any checking
 * of the picture or the link is left to the code that shows them.
 */
package com.global.times.beans;

/**
 * The advert block of an article: picture, link and title.
 */
public class NewsADBean {
	private String adID;
	private String adTitle;
	private String adImage;
	private String adUrl;

	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
