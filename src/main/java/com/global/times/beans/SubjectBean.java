/*
 * Holds a special topic's summary: an ID, title, remark, time and a small and large image
 * reference, all Strings that stay null until set. SubjectDetailBean repeats these six fields and
 * adds the topic's news list, but the two classes share no type, so copying between them is field
 * by field.
 */
package com.global.times.beans;

public class SubjectBean {


	private String specialID;

	private String specialTitle;

	private String specialRemark;

	private String specialTime;

	private String specialImageMin;

	private String specialImageMax;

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
}
