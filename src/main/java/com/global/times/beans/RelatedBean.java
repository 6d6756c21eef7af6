/*
 * Groups related content for a news detail: a relatedType String and two lists, one of NewsBean
 * and one of SurveyBean. Nothing here ties relatedType to which list is filled, and either list
 * may be null.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class RelatedBean {

	private String relatedType;

	private ArrayList<NewsBean> relatedData;
	
	private ArrayList<SurveyBean> relatedDC;

	

	public ArrayList<SurveyBean> getRelatedDC() {
		return relatedDC;
	}

	public void setRelatedDC(ArrayList<SurveyBean> relatedDC) {
		this.relatedDC = relatedDC;
	}

	public String getRelatedType() {
		return relatedType;
	}

	public void setRelatedType(String relatedType) {
		this.relatedType = relatedType;
	}

	public ArrayList<NewsBean> getRelatedData() {
		return relatedData;
	}

	public void setRelatedData(ArrayList<NewsBean> relatedData) {
		this.relatedData = relatedData;
	}

}
