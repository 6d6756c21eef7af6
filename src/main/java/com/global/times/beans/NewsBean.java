package com.global.times.beans;

import com.ixnovio.utils.BaseBannerBean;

import java.util.ArrayList;

/**
 * One news item of a list; newsType "0" is an article, "1" a picture set. newsTime is epoch
 * milliseconds. As a banner item it shows its first picture and its title.
 */
public class NewsBean extends BaseBannerBean {
	private String newsID;
	private String newsTitle;
	private String newsRemark;
	/**
	 * The time stays text and must be parsed as a long before use. For example, "1000" is one
	 * second after the epoch.
	 */
	private String newsTime;
	private String newsType;
	private String newsCountry;
	private String newsBusiness;
	private ArrayList<NewsPicBean> newsPics;

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsRemark() {
		return newsRemark;
	}

	public void setNewsRemark(String newsRemark) {
		this.newsRemark = newsRemark;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getNewsCountry() {
		return newsCountry;
	}

	public void setNewsCountry(String newsCountry) {
		this.newsCountry = newsCountry;
	}

	public String getNewsBusiness() {
		return newsBusiness;
	}

	public void setNewsBusiness(String newsBusiness) {
		this.newsBusiness = newsBusiness;
	}

	public ArrayList<NewsPicBean> getNewsPics() {
		return newsPics;
	}

	public void setNewsPics(ArrayList<NewsPicBean> newsPics) {
		this.newsPics = newsPics;
	}

	@Override
	public String getBannerBeanID() {
		// The news id doubles as the banner id.
		return getNewsID();
	}

	/**
	 * The first picture, large if it has one; null when there is no picture.
	 */
	@Override
	public String getBannerBeanImage() {
		// A null picture list and an empty one both give null.
		if (newsPics == null || newsPics.size() == 0)
			return null;
		NewsPicBean pic = newsPics.get(0);
		// Falls back to the small picture only when the large one is null. An empty string is
		// returned as it is.
		return pic.getPictureMax() != null ? pic.getPictureMax() : pic.getPictureMin();
	}

	@Override
	public String getBannerBeanTitle() {
		return getNewsTitle();
	}
}
