/*
 * Holds a user's profile as Strings: uid, nick, phone, several count fields, integral, face,
 * method and c. Every field is null until its setter runs, and no accessor validates or converts
 * anything. The userFace field matches UPHeadimgBean's, but a value held there is not reflected
 * here unless it is copied in with setUserFace.
 */
package com.global.times.beans;

public class UserBean {
	
	private String uid;

	private String userNick;

	private String userPhone;

	/**
	 * The four count fields (userCCount, userSCount, userPCount and userWCount) are all text; for
	 * example, "5" must be parsed before adding one to it.
	 */
	private String userCCount;

	private String userSCount;

	private String userPCount;

	private String userIntegral;

	private String userFace;

	private String method;
	
	private String userWCount;
	
	private String c;
	
	
	
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserWCount() {
		return userWCount;
	}

	public void setUserWCount(String userWCount) {
		this.userWCount = userWCount;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getUserNick() {
		return userNick;
	}


	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserPhone() {
		return userPhone;
	}


	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}


	public String getUserIntegral() {
		return userIntegral;
	}


	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
	}


	public String getUserFace() {
		return userFace;
	}


	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}


	public String getMethod() {
		return method;
	}


	public void setMethod(String method) {
		this.method = method;
	}
	
	

	
	public String getUserCCount() {
		return userCCount;
	}


	public void setUserCCount(String userCCount) {
		this.userCCount = userCCount;
	}


	public String getUserSCount() {
		return userSCount;
	}


	public void setUserSCount(String userSCount) {
		this.userSCount = userSCount;
	}


	public String getUserPCount() {
		return userPCount;
	}


	public void setUserPCount(String userPCount) {
		this.userPCount = userPCount;
	}



}
