/*
 * Holds a surveyID string, a string c and a list of JsonItemBean in datas, each through a plain
 * getter and setter with a null default.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class JsonBean {
	private String surveyID;
	private String c;
	private ArrayList<JsonItemBean> datas;

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getSurveyID() {
		return surveyID;
	}

	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
	}

	public ArrayList<JsonItemBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<JsonItemBean> datas) {
		this.datas = datas;
	}

}
