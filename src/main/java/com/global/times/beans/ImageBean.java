package com.global.times.beans;

/**
 * One picture of a photo set: small and large image URL and its caption.
 */
public class ImageBean {
	/**
	 * The picture URLs are kept as sent. GralleryUI shows imageMax full size, with imageRemark as
	 * its caption.
	 */
	private String imageMin;
	private String imageMax;
	private String imageRemark;

	public String getImageMin() {
		return imageMin;
	}

	public void setImageMin(String imageMin) {
		this.imageMin = imageMin;
	}

	public String getImageMax() {
		return imageMax;
	}

	public void setImageMax(String imageMax) {
		this.imageMax = imageMax;
	}

	public String getImageRemark() {
		return imageRemark;
	}

	public void setImageRemark(String imageRemark) {
		this.imageRemark = imageRemark;
	}
}
