/*
 * Holds the same survey detail as SurveyDetailBean, with the summary fields, content and count as
 * Strings, but its items are NewsVoteDataBean objects. No method converts between the two classes,
 * so moving data from one to the other means copying each field and rebuilding the item list.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class SurveyDetialBean {

	private String surveyID;

	private String surveyTitle;

	private String surveyRemark;

	private String surveyImageMin;

	private String surveyImageMax;

	private String surveyTime;

	private String surveyEnd;

	private String surveyContent;

	/**
	 * The count is text; a value such as "12" must be parsed before any arithmetic.
	 */
	private String surveyCount;
	
	/**
	 * Each element carries a voteMust of "0" unless set otherwise, so a question with no explicit
	 * value reads as not required.
	 */
	private ArrayList<NewsVoteDataBean> surveyItems;

	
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

	public String getSurveyContent() {
		return surveyContent;
	}

	public void setSurveyContent(String surveyContent) {
		this.surveyContent = surveyContent;
	}

	public String getSurveyCount() {
		return surveyCount;
	}

	public void setSurveyCount(String surveyCount) {
		this.surveyCount = surveyCount;
	}

	public ArrayList<NewsVoteDataBean> getSurveyItems() {
		return surveyItems;
	}

	public void setSurveyItems(ArrayList<NewsVoteDataBean> surveyItems) {
		this.surveyItems = surveyItems;
	}

}
