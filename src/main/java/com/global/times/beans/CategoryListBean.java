/*
 * Groups three lists of CategoryBean under countrys, business and subjects. Each getter returns
 * the stored list itself, so changes a caller makes show through this bean; a list that was never
 * set is null.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class CategoryListBean {
	private ArrayList<CategoryBean> countrys;
	private ArrayList<CategoryBean> business;
	private ArrayList<CategoryBean> subjects;

	public ArrayList<CategoryBean> getCountrys() {
		return countrys;
	}

	public void setCountrys(ArrayList<CategoryBean> countrys) {
		this.countrys = countrys;
	}

	public ArrayList<CategoryBean> getBusiness() {
		return business;
	}

	public void setBusiness(ArrayList<CategoryBean> business) {
		this.business = business;
	}

	public ArrayList<CategoryBean> getSubjects() {
		return subjects;
	}

	public void setSubjects(ArrayList<CategoryBean> subjects) {
		this.subjects = subjects;
	}

}
