/*
 * Holds one survey list entry: an ID, title, remark, small and large image references, a time and
 * an end value, all Strings that stay null until set. Its fields and accessors match SurveyBean
 * one for one, but the classes are unrelated types, so a list of one cannot be passed where a list
 * of the other is expected.
 */
package com.global.times.beans;

public class SurveyListBean  {

	private String surveyID;

	private String surveyTitle;

	private String surveyRemark;

	private String surveyImageMin;

	private String surveyImageMax;

	private String surveyTime;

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
