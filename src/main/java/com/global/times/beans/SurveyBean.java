/*
 * Holds one survey's summary: an ID, title, remark, small and large image references, a time and
 * an end value, all Strings. It has the same seven fields as SurveyListBean and is the element
 * type of RelatedBean's relatedDC list.
 */
package com.global.times.beans;

public class SurveyBean  {

	private String surveyID;

	private String surveyTitle;

	private String surveyRemark;

	private String surveyImageMin;

	private String surveyImageMax;

	private String surveyTime;

	/**
	 * surveyEnd is text, so any comparison with surveyTime or with the clock needs parsing by the
	 * caller.
	 */
	private String surveyEnd;

	

	public String getSurveyID() {
		return surveyID;
	}

	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
	}

	public String getSurveyTitle() {
		return surveyTitle;
	}

	public void setSurveyTitle(String surveyTitle) {
		this.surveyTitle = surveyTitle;
	}

	public String getSurveyRemark() {
		return surveyRemark;
	}

	public void setSurveyRemark(String surveyRemark) {
		this.surveyRemark = surveyRemark;
	}
	
	public String getSurveyImageMin() {
		return surveyImageMin;
	}

	public void setSurveyImageMin(String surveyImageMin) {
		this.surveyImageMin = surveyImageMin;
	}

	public String getSurveyImageMax() {
		return surveyImageMax;
	}

	public void setSurveyImageMax(String surveyImageMax) {
		this.surveyImageMax = surveyImageMax;
	}

	public String getSurveyTime() {
		return surveyTime;
	}

	public void setSurveyTime(String surveyTime) {
		this.surveyTime = surveyTime;
	}

	public String getSurveyEnd() {
		return surveyEnd;
	}

	public void setSurveyEnd(String surveyEnd) {
		this.surveyEnd = surveyEnd;
	}

}
