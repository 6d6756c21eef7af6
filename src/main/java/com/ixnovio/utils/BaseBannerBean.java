package com.ixnovio.utils;

/**
 * An item a banner can show: its id, image URL and title.
 */
public abstract class BaseBannerBean {

	public abstract String getBannerBeanID();

	public abstract String getBannerBeanImage();

	public abstract String getBannerBeanTitle();
}
