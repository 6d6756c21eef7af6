/*
 * Pairs two String references for one picture, pictureMin and pictureMax, as the element type of
 * NewsDetialBean's newsPics list; both stay null until set.
 */
package com.global.times.beans;

public class NewsPicBean {
	
	private String pictureMin;

	private String pictureMax;

	public String getPictureMin() {
		return pictureMin;
	}

	public void setPictureMin(String pictureMin) {
		this.pictureMin = pictureMin;
	}

	public String getPictureMax() {
		return pictureMax;
	}

	public void setPictureMax(String pictureMax) {
		this.pictureMax = pictureMax;
	}

}
