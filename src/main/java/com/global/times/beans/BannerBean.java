/*
 * Holds one banner's ID, title, type, content and image as strings, and exposes three of them
 * through the getters that BaseBannerBean declares. Those overrides only delegate to the
 * baner-named getters, so code working through BaseBannerBean reads the same values set here. Type
 * and content can be reached only through this class.
 */
package com.global.times.beans;

import com.ixnovio.utils.BaseBannerBean;

public class BannerBean extends BaseBannerBean {
	private String banerID;
	private String banerTitle;
	private String banerType;
	private String banerContent;
	private String banerImage;

	public String getBanerID() {
		return banerID;
	}

	public void setBanerID(String banerID) {
		this.banerID = banerID;
	}

	public String getBanerTitle() {
		return banerTitle;
	}

	public void setBanerTitle(String banerTitle) {
		this.banerTitle = banerTitle;
	}

	public String getBanerType() {
		return banerType;
	}

	public void setBanerType(String banerType) {
		this.banerType = banerType;
	}

	public String getBanerContent() {
		return banerContent;
	}

	public void setBanerContent(String banerContent) {
		this.banerContent = banerContent;
	}

	public String getBanerImage() {
		return banerImage;
	}

	public void setBanerImage(String banerImage) {
		this.banerImage = banerImage;
	}

	@Override
	public String getBannerBeanID() {
		return getBanerID();
	}

	@Override
	public String getBannerBeanImage() {
		return getBanerImage();
	}

	@Override
	public String getBannerBeanTitle() {
		return getBanerTitle();
	}
}
