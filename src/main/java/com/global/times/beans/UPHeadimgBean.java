/*
 * Carries only userFace, the same field name that UserBean uses.
 */
package com.global.times.beans;

public class UPHeadimgBean {

	private String userFace;
	
	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}
	
}
