/*
 * Holds a special topic with its articles: the same six String fields as SubjectBean plus
 * specialNewsList of NewsBean. It does not extend SubjectBean, so code handling both copies each
 * field itself.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class SubjectDetailBean {

	private String specialID;

	private String specialTitle;

	private String specialRemark;

	private String specialTime;

	private String specialImageMin;

	private String specialImageMax;

	/**
	 * The list setter stores the caller's reference and the getter returns it, so edits to the
	 * returned list change this bean; the list is null until set.
	 */
	private ArrayList<NewsBean> specialNewsList;

	public String getSpecialID() {
		return specialID;
	}

	public void setSpecialID(String specialID) {
		this.specialID = specialID;
	}

	public String getSpecialTitle() {
		return specialTitle;
	}

	public void setSpecialTitle(String specialTitle) {
		this.specialTitle = specialTitle;
	}

	public String getSpecialRemark() {
		return specialRemark;
	}

	public void setSpecialRemark(String specialRemark) {
		this.specialRemark = specialRemark;
	}

	public String getSpecialTime() {
		return specialTime;
	}

	public void setSpecialTime(String specialTime) {
		this.specialTime = specialTime;
	}

	public String getSpecialImageMin() {
		return specialImageMin;
	}

	public void setSpecialImageMin(String specialImageMin) {
		this.specialImageMin = specialImageMin;
	}

	public String getSpecialImageMax() {
		return specialImageMax;
	}

	public void setSpecialImageMax(String specialImageMax) {
		this.specialImageMax = specialImageMax;
	}

	public ArrayList<NewsBean> getSpecialNewsList() {
		return specialNewsList;
	}

	public void setSpecialNewsList(ArrayList<NewsBean> specialNewsList) {
		this.specialNewsList = specialNewsList;
	}
}
